package com.example.examplemod.item;

import com.example.examplemod.dragon.DragonData;
import com.example.examplemod.dragon.DragonPortalManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Calls the dragon: builds the summoning portal in front of the player (server only). It is used
 * up only when a portal is built, not when the player already has one.
 */
public class DragonCallItem extends Item {

    public DragonCallItem() {
        super(new Properties());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level instanceof ServerLevel server && player instanceof ServerPlayer sp) {
            boolean had = DragonData.get(server).getPortal(sp.m_20148_()) != null;
            DragonPortalManager.startBuild(server, sp);
            if (!had) stack.m_41774_(1);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
