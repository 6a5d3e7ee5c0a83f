// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    // Host constructor: attack damage bonus, tier repair material; swords attack at speed bonus -2.4.
    public SwordItem(double attackDamage, java.util.function.Supplier<Item> repairMaterial, Properties properties) {
        super(attackDamage, -2.4, repairMaterial, properties);
    }
}
