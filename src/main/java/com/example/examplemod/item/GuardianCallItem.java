package com.example.examplemod.item;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.threat.ThreatManager;
import com.example.examplemod.util.ModUtils;
import com.example.examplemod.warden.ZombieWardenManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Calls the zombie guardian: an elder guardian with its mark, two blocks in front of the player,
 * scaled by the player's threat stage like the zombie warden. Used up on success, server only.
 */
public class GuardianCallItem extends Item {

    public GuardianCallItem() {
        super(new Properties());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level instanceof ServerLevel server && player instanceof ServerPlayer sp) {
            if (summon(server, sp) != null) {
                stack.m_41774_(1);
            }
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /** The boss two blocks in front of the player, scaled by its stage; the boss awakening uses it too. */
    public Mob summon(ServerLevel server, ServerPlayer sp) {
        BlockPos p = sp.m_20183_().m_5484_(sp.m_6350_(), 2);
        return spawn(server, p, ThreatManager.getPlayerStage(sp).getLevel());
    }

    /** The boss this item calls, at p, scaled for the stage; null when it could not spawn. */
    protected Mob spawn(ServerLevel server, BlockPos p, int stage) {
        return ZombieWardenManager.spawnBoss(server, EntityType.f_20563_, p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5,
                ModUtils.ZOMBIE_GUARDIAN_TAG, stage, PZCConfig.threatGuardianHp, PZCConfig.threatGuardianHpMax,
                PZCConfig.threatGuardianDmg, PZCConfig.threatGuardianDmgMax);
    }
}
