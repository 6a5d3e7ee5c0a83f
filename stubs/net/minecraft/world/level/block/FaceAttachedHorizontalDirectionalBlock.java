// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

// A block hanging on a floor, wall or ceiling (buttons, levers).
public abstract class FaceAttachedHorizontalDirectionalBlock extends HorizontalDirectionalBlock {
    // FACE
    public static final EnumProperty<AttachFace> f_53179_ = BlockStateProperties.ATTACH_FACE;

    protected FaceAttachedHorizontalDirectionalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    // canSurvive: the block it hangs on has a sturdy face toward it
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        Direction towardSupport = switch (state.m_61143_(f_53179_)) {
            case FLOOR -> Direction.DOWN;
            case CEILING -> Direction.UP;
            case WALL -> state.m_61143_(f_54117_).m_122424_();
        };
        BlockPos support = pos.m_121945_(towardSupport);
        return level.m_8055_(support).m_60783_(level, support, towardSupport.m_122424_());
    }
}
