// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

// Shared properties.
public class BlockStateProperties {
    // FACING: all six directions
    public static final DirectionProperty f_61372_ = DirectionProperty.create("facing", Direction.values());
    // HORIZONTAL_FACING
    public static final DirectionProperty f_61374_ = DirectionProperty.create("facing",
            Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public static final BooleanProperty OPEN = BooleanProperty.create("open");
    public static final EnumProperty<DoubleBlockHalf> DOUBLE_BLOCK_HALF = EnumProperty.create("half", DoubleBlockHalf.class);
    public static final EnumProperty<AttachFace> ATTACH_FACE = EnumProperty.create("face", AttachFace.class);
    public static final EnumProperty<BellAttachType> BELL_ATTACHMENT = EnumProperty.create("attachment", BellAttachType.class);
    public static final BooleanProperty EYE = BooleanProperty.create("eye");
    public static final BooleanProperty BERRIES = BooleanProperty.create("berries");
}
