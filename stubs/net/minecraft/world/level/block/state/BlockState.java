// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;

// One block with fixed property values; states are shared, so == compares them.
public class BlockState {
    private final Block block;
    private final StateDefinition<Block, BlockState> definition;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(StateDefinition<Block, BlockState> definition, Map<Property<?>, Comparable<?>> values) {
        this.block = definition.getOwner();
        this.definition = definition;
        this.values = values;
    }

    // getBlock
    public Block m_60734_() {
        return block;
    }

    // is(Block)
    public boolean m_60713_(Block b) {
        return block == b;
    }

    // is(TagKey)
    public boolean m_204336_(TagKey<Block> tag) {
        return tag.contains(block);
    }

    // isAir
    public boolean m_60795_() {
        return block.isAir();
    }

    public Map<Property<?>, Comparable<?>> getValues() {
        return values;
    }

    // getValue
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
        return p.getValueClass().cast(v);
    }

    // setValue
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + block);
        if (!p.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + block);
        if (value.equals(values.get(p))) return this;
        Map<Property<?>, Comparable<?>> m = new HashMap<>(values);
        m.put(p, value);
        return definition.lookup(m);
    }

    // getCollisionShape
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        // The game uses an empty collision context here; this stub passes null, so any shape code
        // that reads the context gets null.
        return block.m_5939_(this, level, pos, null);
    }

    // getShape
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
        return block.m_5940_(this, level, pos, null);
    }

    // canSurvive
    public boolean m_60710_(LevelReader level, BlockPos pos) {
        return block.m_7898_(this, level, pos);
    }

    // rotate
    public BlockState m_60717_(Rotation rotation) {
        return block.m_6843_(this, rotation);
    }

    // isFaceSturdy: the collision shape fills the whole block
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        // The face argument is ignored: a face counts as sturdy only when the whole collision
        // shape is a full cube, while in the game one face can be sturdy without the block being
        // full.
        return Block.isFullBlock(m_60812_(level, pos));
    }

    // getDestroySpeed: -1 for unbreakable blocks
    public float m_60800_(BlockGetter level, BlockPos pos) {
        return block.properties().destroyTime();
    }

    // isRedstoneConductor: solid full opaque blocks
    public boolean m_60804_(BlockGetter level, BlockPos pos) {
        return block.properties().canOcclude() && Block.isFullBlock(m_60812_(level, pos));
    }

    // getFluidState
    public FluidState m_60819_() {
        return block.fluid();
    }

    // hasBlockEntity
    public boolean m_155947_() {
        return block instanceof EntityBlock;
    }

    // canBeReplaced
    public boolean m_247087_() {
        return block.properties().replaceable();
    }

    // liquid
    public boolean m_278721_() {
        return !block.fluid().m_76178_();
    }

    // blocksMotion
    public boolean m_280555_() {
        return !m_60795_() && block.properties().hasCollision() && !m_278721_();
    }

    // Host: whether light from above passes (sky check).
    public boolean blocksSky() {
        return !m_60795_() && block.properties().canOcclude() && !m_278721_();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String text(Property<T> p, Comparable<?> v) {
        return p.getName((T) v);
    }

    @Override
    public String toString() {
        if (values.isEmpty()) return "Block{" + block + "}";
        StringBuilder sb = new StringBuilder("Block{" + block + "}[");
        values.forEach((p, v) -> sb.append(p.getName()).append('=').append(text(p, v)).append(','));
        sb.setLength(sb.length() - 1);
        return sb.append(']').toString();
    }
}
