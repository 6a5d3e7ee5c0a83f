/*
 * Ties the blacksmith furnace block to a BlacksmithFurnaceBlockEntity that holds its items. When a
 * player uses the block on the server, it opens a BlacksmithFurnaceMenu over that entity. When the
 * block is replaced by a different block, it drops the stored stacks. On the client, use returns
 * success at once. On the server, use looks up the entity at the clicked position, builds a
 * one-off MenuProvider and sends the position along with the open-screen message.
 */
package com.example.examplemod.block;

import com.example.examplemod.menu.BlacksmithFurnaceMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Opens the furnace's 9-slot container on use. The furnace processes nothing.
 */
public class BlacksmithFurnaceBlock extends Block implements EntityBlock {
    public BlacksmithFurnaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placed furnace gets its own entity, and both the menu code and the drop code below
        // find it again by position.
        return new BlacksmithFurnaceBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                   InteractionHand hand, BlockHitResult hit) {
        // On the client the use reports success without opening anything, because the screen is
        // opened by the server's message.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // PASS when no furnace entity stands at this position, so no menu is ever built over a
        // missing container.
        if (!(level.m_7702_(pos) instanceof BlacksmithFurnaceBlockEntity furnace)) return InteractionResult.PASS;
        if (player instanceof ServerPlayer sp) {
            // The provider captures the furnace found above, so the server-side menu reads and
            // writes that entity's slots directly.
            MenuProvider provider = new MenuProvider() {
                @Override
                public Component m_5446_() {
                    // The title is a translation key, so each client resolves it in its own
                    // language.
                    return Component.m_237115_("block.pzc.blacksmith_furnace");
                }

                @Override
                public AbstractContainerMenu m_7208_(int containerId, Inventory playerInv, Player p) {
                    return new BlacksmithFurnaceMenu(containerId, playerInv, furnace);
                }
            };
            // ModMenuTypes reads the position first on the client.
            NetworkHooks.openScreen(sp, provider, buf -> buf.m_130064_(pos));
        }
        // CONSUME on the server for every furnace hit, including a player that is not a
        // ServerPlayer, who gets no screen.
        return InteractionResult.CONSUME;
    }

    /**
     * Only a change to a different block counts, so a state change that keeps the same block keeps
     * the entity and its items.
     */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // The contents drop when the block is replaced, before super removes the block entity.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof BlacksmithFurnaceBlockEntity be) {
            // Each non-empty stack spawns at the block's centre (x+0.5, y+0.5, z+0.5), and empty
            // slots are skipped.
            for (ItemStack s : be.getItems()) {
                if (!s.m_41619_()) {
                    Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, s);
                }
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
