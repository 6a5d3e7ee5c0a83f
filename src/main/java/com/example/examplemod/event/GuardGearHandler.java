/*
 * Keeps players from using guard gear, as recognised by GuardGearHelper.isGuardGear. Once a second
 * on the server, any such item in the six armour and hand slots is taken out and put into the
 * inventory, or dropped if it does not fit, and a yellow message follows. Any hurt event whose
 * source entity is a player holding such an item in the main hand is cancelled with its amount set
 * to zero. The handlers are instance methods, so an instance must be registered.
 */
package com.example.examplemod.event;

import com.example.examplemod.village.GuardGearHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class GuardGearHandler {
    private static final List<EquipmentSlot> CHECKED_SLOTS = List.of(
            EquipmentSlot.HEAD,
            EquipmentSlot.CHEST,
            EquipmentSlot.LEGS,
            EquipmentSlot.FEET,
            EquipmentSlot.MAINHAND,
            EquipmentSlot.OFFHAND
    );

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase passes, so the check runs once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;

        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.f_19797_ % 20 != 0) return;

        boolean rejected = false;

        for (EquipmentSlot slot : CHECKED_SLOTS) {
            ItemStack stack = player.m_6844_(slot);
            if (!GuardGearHelper.isGuardGear(stack)) continue;

            // The slot is emptied before the stack is placed elsewhere, so the item never exists
            // in two places.
            player.m_8061_(slot, ItemStack.f_41583_);
            if (!player.m_150109_().m_36054_(stack)) {
                player.m_36176_(stack, false);
            }
            rejected = true;
        }

        // A single message is sent per check, however many slots were cleared.
        if (rejected) {
            player.m_5661_(
                    Component.m_237115_("message.pzc.guard_gear.player_cannot_use")
                            .m_130940_(ChatFormatting.YELLOW),
                    true
            );
        }
    }

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7640_() instanceof Player attacker)) return;

        ItemStack weapon = attacker.m_21205_();
        if (!GuardGearHelper.isGuardGear(weapon)) return;

        // The amount is zeroed as well as the event cancelled, so a listener that ignores
        // cancellation still sees no damage.
        event.setAmount(0.0F);
        event.setCanceled(true);
    }
}
