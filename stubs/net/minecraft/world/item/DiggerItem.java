// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.item;

// Pickaxes and axes.
public class DiggerItem extends TieredItem {
    public DiggerItem(double attackDamage, double attackSpeed, java.util.function.Supplier<Item> repairMaterial, Properties properties) {
        super(attackDamage, attackSpeed, repairMaterial, properties);
    }

    // Host: a tool digs every breakable block at one speed here (the stand-in has no block tags)
    @Override
    public float destroySpeed(ItemStack stack, net.minecraft.world.level.block.state.BlockState state) {
        return state.m_60800_(null, null) >= 0.0F ? 4.0F : 1.0F;
    }

    // Host: a block that takes time to break wears the tool by one; worn out, it breaks
    @Override
    public void mineBlock(ItemStack stack, net.minecraft.world.level.block.state.BlockState state) {
        if (state.m_60800_(null, null) == 0.0F) return;
        stack.m_41721_(stack.m_41773_() + 1);
        if (stack.m_41773_() >= stack.m_41776_()) stack.m_41774_(1);
    }
}
