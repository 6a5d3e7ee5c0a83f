/*
 * A small post-shaped block attached toward FACING that stays only where its support, height and
 * sky checks pass, breaking when its supporting neighbour changes so that it no longer holds. On
 * the server a ticker forwards each tick to SacredTorchBlockEntity. Placement also schedules a
 * one-tick check that removes the block without drops if its block entity is missing.
 */
package com.example.examplemod.block;

import com.example.examplemod.PZCConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class SacredTorchBlock extends Block implements EntityBlock {

    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;

    /**
     * A 4×4-pixel post centred on the block and 10 pixels tall.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(6, 0, 6, 10, 10, 10);

    public SacredTorchBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.UP));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // Проверка 1: достаточно твёрдой поверхности для прикрепления
        Direction facing = state.m_61143_(FACING);
        // The support lies opposite the facing: a torch facing UP rests on the block below it.
        BlockPos supportPos = pos.m_121945_(facing.m_122424_());
        if (!level.m_8055_(supportPos).m_60783_(level, supportPos, facing)) {
            return false;
        }

        // Проверка 2: высота Y ниже предела из конфига
        if (pos.m_123342_() >= PZCConfig.sacredTorchMaxY) {
            return false;
        }

        // Проверка 3: не под открытым небом
        if (level instanceof Level realLevel) {
            if (realLevel.m_45527_(pos)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
                              BlockPos pos, BlockPos neighborPos) {
        // As with the game's torches, a torch whose support changed and no longer holds it breaks.
        return direction == state.m_61143_(FACING).m_122424_() && !state.m_60710_(level, pos)
                ? Blocks.f_50016_.m_49966_()
                : super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SacredTorchBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker, so the block entity's tick logic runs only on the server.
        if (level.f_46443_) {
            return null;
        }
        return (lvl, pos, st, be) -> {
            if (be instanceof SacredTorchBlockEntity torchBE) {
                torchBE.tick(lvl, pos, st);
            }
        };
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.m_6807_(state, level, pos, oldState, isMoving);
        if (!level.f_46443_) {
            level.m_186460_(pos, this, 1);
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        BlockEntity be = level.m_7702_(pos);
        // A torch whose block entity is absent one tick after placement is removed with no drops.
        if (!(be instanceof SacredTorchBlockEntity)) {
            level.m_7471_(pos, false);
        }
    }
}
