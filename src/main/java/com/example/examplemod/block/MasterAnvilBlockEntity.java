/*
 * Keeps an optional owner UUID and a cached blacksmithing star level for one master anvil, both
 * saved in the block's NBT under the owner and blacksmithingStar keys.
 * updateBlacksmithingFromPlayer copies the star from a player's progression capability.
 * hasActiveBlacksmithingStar later compares a required star against that cached value, not against
 * whoever is asking now.
 */
package com.example.examplemod.block;

import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.progression.SkillType;
import com.example.examplemod.registry.ModBlockEntities;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The master anvil's owner and the owner's blacksmithing star level (0..4), read when the owner
 * places or opens the anvil.
 */
public class MasterAnvilBlockEntity extends BlockEntity {
    private static final String TAG_OWNER = "owner";
    private static final String TAG_STAR = "blacksmithingStar";

    @Nullable
    private UUID owner;
    private int blacksmithingStar;

    public MasterAnvilBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MASTER_ANVIL_BE.get(), pos, state);
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
        m_6596_();
    }

    /** True for anyone while no owner is stored. */
    public boolean isOwner(UUID player) {
        // Example: a fresh anvil, or one loaded from a tag without an owner, accepts any UUID.
        return owner == null || owner.equals(player);
    }

    public void updateBlacksmithingFromPlayer(ServerPlayer player) {
        // When the player has no progression capability, both the stored star and the changed flag
        // stay as they were.
        player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION).resolve().ifPresent(data -> {
            blacksmithingStar = data.getStarLevel(SkillType.BLACKSMITHING);
            m_6596_();
        });
    }

    public boolean hasActiveBlacksmithingStar(int star) {
        // Example: a cached star of 2 passes checks for 0, 1 and 2, and fails a check for 3.
        return blacksmithingStar >= star;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // The owner key is left out while unowned, and the load below reads that back as null.
        if (owner != null) {
            tag.m_128362_(TAG_OWNER, owner);
        }
        tag.m_128405_(TAG_STAR, blacksmithingStar);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        owner = tag.m_128403_(TAG_OWNER) ? tag.m_128342_(TAG_OWNER) : null;
        // A missing star key reads back as 0.
        blacksmithingStar = tag.m_128451_(TAG_STAR);
    }
}
