// Stand-in for the Lost Cities mod's class of this name: only the members this mod calls.
package mcjty.lostcities.worldgen.lost.cityassets;

/** A part of a city building; its name is all the stand-in keeps. */
public interface IBuildingPart {
    String getName();
}
