/*
 * An anvil with a facing and three wear stages (DAMAGE 0–2) that belongs to whoever placed it.
 * Placement stores the placer's UUID and reads their blacksmithing data into
 * MasterAnvilBlockEntity. Using the anvil on the server turns away non-owners, refreshes that data
 * and opens MasterAnvilMenu bound to the same block entity. onSuccessfulRepair is given the block
 * entity after a repair and may raise the wear by one step, or remove the anvil at maximum wear,
 * unless a level-4 blacksmithing star is active.
 */
package com.example.examplemod.block;

import com.example.examplemod.menu.MasterAnvilMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Кастомная наковальня с 3 стадиями износа.
 */
public class MasterAnvilBlock extends AnvilBlock implements EntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /**
     * Three values: 0 is fresh, 2 is the last stage before the anvil is removed.
     */
    public static final IntegerProperty DAMAGE = IntegerProperty.m_61631_("damage", 0, 2);

    public MasterAnvilBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Defaults to north with no wear, so states built without a context start undamaged.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(DAMAGE, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Only FACING and DAMAGE are declared, so these are the only properties that the m_61124_
        // calls on this block's states can set.
        builder.m_61104_(FACING, DAMAGE);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The facing comes from the placement context's direction passed through m_122427_. Wear
        // is forced to 0, so a newly placed anvil always starts fresh.
        return this.m_49966_()
                .m_61124_(FACING, context.m_8125_().m_122427_())
                .m_61124_(DAMAGE, 0);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new MasterAnvilBlockEntity(pos, state);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // Ownership is recorded only on the server and only when a placer exists; an anvil placed
        // without a placer keeps no owner.
        if (!level.f_46443_ && placer != null) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof MasterAnvilBlockEntity anvil) {
                anvil.setOwner(placer.m_20148_());
                
                // Читаем кузнечное дело игрока
                if (placer instanceof ServerPlayer serverPlayer) {
                    anvil.updateBlacksmithingFromPlayer(serverPlayer);
                }
            }
        }
    }
    
    /**
     * Вызывается при успешной починке - 12% шанс разрушения
     */
    public static void onSuccessfulRepair(MasterAnvilBlockEntity anvil) {
        Level level = anvil.m_58904_();
        // On the client, or with no level, nothing wears.
        if (!(level instanceof ServerLevel serverLevel)) return;
        
        // Проверяем Звезду Кузнеца мастерства 4 - защита от разрушения
        if (anvil.hasActiveBlacksmithingStar(4)) {
            return;
        }
        
        // 12% шанс разрушения
        if (serverLevel.f_46441_.m_188501_() >= 0.12f) {
            return;
        }
        
        BlockPos pos = anvil.m_58899_();
        BlockState state = serverLevel.m_8055_(pos);
        // Stops if the position no longer holds a MasterAnvilBlock, so its DAMAGE property is
        // never read from another block.
        if (!(state.m_60734_() instanceof MasterAnvilBlock)) return;
        
        int currentDamage = state.m_61143_(DAMAGE);
        // Wear goes 0→1→2, and the next wearing roll at 2 removes the block, so an anvil survives
        // at most two wear events.
        if (currentDamage < 2) {
            // Увеличиваем damage на 1
            serverLevel.m_7731_(pos, state.m_61124_(DAMAGE, currentDamage + 1), 3);
            serverLevel.m_46796_(1030, pos, 0); // Звук наковальни
        } else {
            // damage уже 2 (максимум), разрушаем блок
            serverLevel.m_7471_(pos, false);
            serverLevel.m_46796_(1029, pos, 0); // Звук полного разрушения
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client reports success without acting; ownership, data refresh and menu opening all
        // happen on the server.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof MasterAnvilBlockEntity anvil) {
            // Non-owners get an action-bar refusal, and CONSUME stops further handling of the
            // click.
            if (!anvil.isOwner(player.m_20148_())) {
                player.m_5661_(Component.m_237113_("Эта наковальня принадлежит другому игроку."), true);
                return InteractionResult.CONSUME;
            }

            if (player instanceof ServerPlayer serverPlayer) {
                // Обновляем данные о кузнечном деле каждый раз при открытии меню
                anvil.updateBlacksmithingFromPlayer(serverPlayer);
                
                MenuProvider provider = new MenuProvider() {
                    @Override
                    public Component m_5446_() {
                        return Component.m_237115_("block.pzc.master_anvil");
                    }

                    @Override
                    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player menuPlayer) {
                        return new MasterAnvilMenu(containerId, playerInventory, anvil);
                    }
                };
                // The anvil's position is written into the extra data sent with the open request,
                // so the client side can locate the same anvil.
                NetworkHooks.openScreen(serverPlayer, provider, buffer -> buffer.m_130064_(pos));
                return InteractionResult.CONSUME;
            }
            // Non-server players are still consumed, so a click on a real anvil never falls
            // through to other handling.
            return InteractionResult.CONSUME;
        }
        // PASS only when the position has no MasterAnvilBlockEntity.
        return InteractionResult.PASS;
    }
}
