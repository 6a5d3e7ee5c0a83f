// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BellAttachType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

// A village bell, standing or hanging.
public class BellBlock extends Block {
    // FACING
    public static final DirectionProperty f_49679_ = HorizontalDirectionalBlock.f_54117_;
    // ATTACHMENT
    public static final EnumProperty<BellAttachType> f_49680_ = BlockStateProperties.BELL_ATTACHMENT;

    public BellBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_49679_, f_49680_);
    }
}
