/*
 * Spends one item on each server-side use and asks WardenArenaManager to build the warden arena in
 * front of the player.
 */
package com.example.examplemod.item;

import com.example.examplemod.warden.WardenArenaManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Calls the zombie warden: builds its arena in front of the player (server only) and is used up.
 */
public class WardenCallItem extends Item {

    public WardenCallItem() {
        super(new Properties());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level instanceof ServerLevel server && player instanceof ServerPlayer sp) {
            WardenArenaManager.startBuild(server, sp);
            // The stack shrinks after every startBuild call, with no check of its outcome or of an
            // existing arena, unlike the dragon call, which checks for an existing portal first.
            stack.m_41774_(1);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
