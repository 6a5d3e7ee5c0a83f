// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

// Data and logic attached to one block position.
public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    // level
    protected Level f_58857_;
    // worldPosition
    protected final BlockPos f_58858_;
    private BlockState blockState;
    private boolean removed;
    private boolean changed;
    private CompoundTag persistentData;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    // getLevel
    public Level m_58904_() {
        return f_58857_;
    }

    // Host: setLevel, done by the level that holds it.
    public void setLevel(Level level) {
        this.f_58857_ = level;
    }

    // getBlockPos
    public BlockPos m_58899_() {
        return f_58858_;
    }

    // getBlockState
    public BlockState m_58900_() {
        return blockState;
    }

    // Host: the level updates the state when the block changes state.
    public void setBlockState(BlockState state) {
        this.blockState = state;
    }

    // getType
    public BlockEntityType<?> m_58903_() {
        return type;
    }

    // setChanged: the data changed and needs saving
    public void m_6596_() {
        changed = true;
    }

    // Host: whether setChanged was called since the last save.
    public boolean isChanged() {
        return changed;
    }

    // saveAdditional: subclasses add their data
    protected void m_183515_(CompoundTag tag) {
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
    }

    // load
    public void m_142466_(CompoundTag tag) {
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
    }

    // Host: the full saved form, with id and position.
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        ResourceLocation id = BuiltInRegistries.BLOCK_ENTITY_TYPE.m_7981_(type);
        if (id != null) tag.m_128359_("id", id.toString());
        tag.m_128405_("x", f_58858_.m_123341_());
        tag.m_128405_("y", f_58858_.m_123342_());
        tag.m_128405_("z", f_58858_.m_123343_());
        changed = false;
        return tag;
    }

    // getUpdateTag: what clients get on chunk load
    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    // getUpdatePacket
    public Packet<?> m_58483_() {
        return null;
    }

    // setRemoved
    public void m_7651_() {
        removed = true;
    }

    // isRemoved
    public boolean m_58901_() {
        return removed;
    }

    // Forge: extra data kept with the block entity
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }
}
