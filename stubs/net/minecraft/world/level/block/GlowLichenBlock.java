// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.block;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

// Lichen growing on any of the six faces of its cell.
public class GlowLichenBlock extends Block {
    private static final Map<Direction, BooleanProperty> FACES = new EnumMap<>(Direction.class);

    static {
        for (Direction d : Direction.values()) FACES.put(d, BooleanProperty.create(d.name().toLowerCase(Locale.ROOT)));
    }

    public GlowLichenBlock(BlockBehaviour.Properties properties) {
        super(properties);
        BlockState s = f_49792_.m_61090_();
        for (BooleanProperty p : FACES.values()) s = s.m_61124_(p, false);
        m_49959_(s);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACES.values().toArray(new BooleanProperty[0]));
    }

    // getFaceProperty
    public static BooleanProperty m_153933_(Direction face) {
        return FACES.get(face);
    }
}
