// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// Shoots an arrow when its use is let go.
public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }

    // The draw's power rises with the ticks drawn, full after 20; below 0.1 nothing is shot. With
    // an arrow to spend, the shooter's arrow flies along its look at three times the power, joins
    // the level and one arrow is spent.
    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity user, int useTicks) {
        if (!(user instanceof Player player)) return;
        float t = useTicks / 20.0F;
        float power = Math.min((t * t + t * 2.0F) / 3.0F, 1.0F);
        ItemStack ammo = ammo(player.m_150109_());
        if (power < 0.1F || ammo.m_41619_()) return;
        Arrow arrow = new Arrow(level, player);
        Vec3 look = player.m_20154_();
        arrow.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, power * 3.0F, 1.0F);
        level.m_7967_(arrow);
        ammo.m_41774_(1);
    }

    // The arrows in the offhand, else the first ones in the inventory.
    private static ItemStack ammo(Inventory inventory) {
        if (inventory.m_8020_(Inventory.SLOT_OFFHAND).m_41720_() instanceof ArrowItem) return inventory.m_8020_(Inventory.SLOT_OFFHAND);
        for (int i = 0; i < Inventory.MAIN_SIZE; i++) {
            if (inventory.m_8020_(i).m_41720_() instanceof ArrowItem) return inventory.m_8020_(i);
        }
        return ItemStack.f_41583_;
    }
}
