/*
 * Block for the auto crossbow turret. Each placed block gets its own AutoCrossbowBlockEntity, and
 * a ticker is handed out only when the level's f_46443_ flag is false and the type is the
 * turret's. That ticker forwards every tick to turret.tick. Using the block as a ServerPlayer
 * opens the ammo menu through NetworkHooks, and replacing the block with a different one drops
 * whatever ammo is stored.
 */
package com.example.examplemod.block;

import com.example.examplemod.menu.AutoCrossbowMenu;
import com.example.examplemod.registry.ModBlockEntities;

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
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/** 自动弩炮：服务端每 tick 驱动；右键打开弹药槽 GUI。 */
public class AutoCrossbowBlock extends Block implements EntityBlock {
    public AutoCrossbowBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Creates one turret entity per placed block, which holds that block's ammo and cooldown.
     */
    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new AutoCrossbowBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                 BlockEntityType<T> type) {
        // With f_46443_ set, no ticker is returned, so turret logic runs only in levels where that
        // flag is false. The type check keeps the lambda from being attached to any other block
        // entity type.
        if (level.f_46443_) return null;
        if (type != ModBlockEntities.AUTO_CROSSBOW_BE.get()) return null;
        return (lvl, pos, st, be) -> {
            if (be instanceof AutoCrossbowBlockEntity turret) {
                turret.tick(lvl, pos, st);
            }
        };
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                   InteractionHand hand, BlockHitResult hit) {
        // On this branch nothing is opened; the menu is only opened below for a ServerPlayer.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.CONSUME;
        // PASS leaves the interaction to other handling when no turret entity exists at this
        // position.
        if (!(level.m_7702_(pos) instanceof AutoCrossbowBlockEntity)) return InteractionResult.PASS;

        MenuProvider provider = new MenuProvider() {
            @Override
            public Component m_5446_() {
                return Component.m_237115_("gui.pzc.auto_crossbow.title");
            }

            @Override
            public AbstractContainerMenu m_7208_(int containerId, Inventory playerInv, Player p) {
                return new AutoCrossbowMenu(containerId, playerInv, pos);
            }
        };
        // The extra-data writer sends the block position with the open request, so the receiving
        // side can build its menu for the same turret that the AutoCrossbowMenu here was given.
        NetworkHooks.openScreen(sp, provider, buf -> buf.m_130064_(pos));
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos,
                       BlockState newState, boolean isMoving) {
        // Ammo drops only when the block becomes a different block; a new state of the same block
        // keeps its inventory.
        if (!state.m_60713_(newState.m_60734_())) {
            if (level.m_7702_(pos) instanceof AutoCrossbowBlockEntity be) {
                for (ItemStack s : be.getItems()) {
                    if (!s.m_41619_()) {
                        // Each non-empty stack is dropped at the centre of the block (+0.5 on
                        // every axis).
                        Containers.m_18992_(level, pos.m_123341_() + 0.5,
                                pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, s);
                    }
                }
            }
        }
        // The parent call comes after the drops, so the block entity is still readable while its
        // items are spilled.
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
