// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

// A stack lying in the world: it falls, a player within reach picks it up once the pickup delay
// is over (posting Forge's ItemPickupEvent), and it vanishes after five minutes.
public class ItemEntity extends net.minecraft.world.entity.Entity {
    private ItemStack item = ItemStack.f_41583_;
    // Host: ticks until a player may pick the item up.
    public int pickupDelay;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_7678_(x, y, z, 0.0F, 0.0F);
        this.item = stack;
    }

    // getItem()
    public ItemStack m_32055_() {
        return item;
    }

    @Override
    public void tick() {
        if (!isNoGravity()) m_20256_(m_20184_().m_82520_(0.0D, -0.04D, 0.0D));
        super.tick();
        if (pickupDelay > 0) pickupDelay--;
        if (++age >= 6000 || item.m_41619_()) {
            m_146870_();
            return;
        }
        Level level = m_9236_();
        if (level == null || level.m_5776_() || pickupDelay > 0) return;
        for (Player player : level.m_6443_(Player.class, m_20191_().m_82400_(1.0D),
                p -> p.m_6084_() && !p.m_5833_())) {
            playerTouch(player);
            if (isRemoved()) return;
        }
    }

    private void playerTouch(Player player) {
        int before = item.m_41613_();
        ItemStack taken = item.m_41777_();
        player.m_150109_().m_36054_(item);
        int picked = before - item.m_41613_();
        if (picked <= 0) return;
        taken.m_41764_(picked);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemPickupEvent(player, this, taken));
        if (item.m_41619_()) m_146870_();
    }
}
