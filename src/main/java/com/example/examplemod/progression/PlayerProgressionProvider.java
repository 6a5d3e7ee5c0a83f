package com.example.examplemod.progression;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Хранит данные прокачки одного игрока и сохраняет их вместе с ним.
 */
public class PlayerProgressionProvider implements ICapabilitySerializable<CompoundTag> {
    private final PlayerProgressionData data = new PlayerProgressionData();
    private LazyOptional<PlayerProgressionData> optional = LazyOptional.of(() -> data);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return ProgressionCapabilities.PLAYER_PROGRESSION.orEmpty(cap, optional);
    }

    @Override
    public CompoundTag serializeNBT() {
        return data.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        data.deserializeNBT(tag);
    }

    /**
     * Called when the player's capabilities are invalidated. Holders of the old optional see it
     * go; a fresh one serves the same data once the player's capabilities are revived (the clone
     * after death reads it that way).
     */
    public void invalidate() {
        optional.invalidate();
        optional = LazyOptional.of(() -> data);
    }
}
