/*
 * Attaches a fresh ScarecrowBlockEntity to every placed scarecrow block. All other behaviour comes
 * from Block and the properties passed in.
 */
package com.example.examplemod.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A plain non-occluding block with its block entity, which ScarecrowRenderer draws.
 */
public class ScarecrowBlock extends Block implements EntityBlock {
    public ScarecrowBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // One entity per position, created by the game for each scarecrow block.
        return new ScarecrowBlockEntity(pos, state);
    }
}
