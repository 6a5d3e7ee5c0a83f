// Stand-in for the Lost Cities mod's class of this name: only the members this mod calls.
package mcjty.lostcities.api;

import net.minecraft.world.level.Level;

public interface ILostCities {
    /** The city information of a level; null where Lost Cities does not generate. */
    ILostCityInformation getLostInfo(Level level);
}
