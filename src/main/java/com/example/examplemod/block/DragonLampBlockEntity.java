/*
 * Holds the lamp's facing angle and a jaw countdown, saved under "yRot" and "jaw" and copied into
 * the update tag and packet so clients see both. openJaw sets the countdown to JAW_TICKS, tick
 * lowers it by one per call until zero, and getAnimation turns it into an opening fraction from 0
 * to 1. Every change marks the entity as changed.
 */
package com.example.examplemod.block;

import com.example.examplemod.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class DragonLampBlockEntity extends BlockEntity {
    private static final String TAG_Y_ROT = "yRot";
    private static final String TAG_JAW = "jaw";
    public static final int JAW_TICKS = 20;

    private float yRot;
    private int jaw;

    public DragonLampBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DRAGON_LAMP_BE.get(), pos, state);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
        m_6596_();
    }

    public int getJaw() {
        return jaw;
    }

    public void openJaw() {
        jaw = JAW_TICKS;
        m_6596_();
    }

    public float getAnimation() {
        if (jaw <= 0) {
            return 0.0F;
        }
        // Linear in the remaining ticks: jaw 10 gives 0.5. The min clamps values above JAW_TICKS
        // that were read from a tag.
        return Math.min(1.0F, (float) jaw / (float) JAW_TICKS);
    }

    public void tick() {
        // The counter stops at zero, so an idle lamp no longer marks itself changed.
        if (jaw > 0) {
            jaw--;
            m_6596_();
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128350_(TAG_Y_ROT, yRot);
        tag.m_128405_(TAG_JAW, jaw);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        yRot = tag.m_128457_(TAG_Y_ROT);
        jaw = tag.m_128451_(TAG_JAW);
    }

    @Override
    public CompoundTag m_5995_() {
        // Reuses the save logic, so the client receives both yRot and jaw.
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Nullable
    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
