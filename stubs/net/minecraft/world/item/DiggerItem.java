// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.item;

// Pickaxes and axes.
public class DiggerItem extends TieredItem {
    public DiggerItem(double attackDamage, double attackSpeed, Properties properties) {
        super(attackDamage, attackSpeed, properties);
    }
}
