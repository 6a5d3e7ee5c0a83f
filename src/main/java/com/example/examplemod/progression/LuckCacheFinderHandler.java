package com.example.examplemod.progression;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.event.DropHandler;
import com.example.examplemod.mixin.RandomizableContainerBlockEntityAccessor;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The first time a loot chest is opened, it may get a piece of tiered gear: the chance is
 * tiers.chestTieredDropChance, raised by the opener's LUCK (doubled at the 48000-point cap).
 */
public class LuckCacheFinderHandler {
    /** Chest mark: the roll for this chest has been made. */
    public static final String ROLLED_TAG = "pzc_luck_cache_rolled";

    @SubscribeEvent
    public void onOpen(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(level.m_7702_(event.getPos()) instanceof RandomizableContainerBlockEntity chest)) return;
        // Only chests still carrying their loot table count as unopened loot chests.
        if (((RandomizableContainerBlockEntityAccessor) chest).pzc$getLootTable() == null) return;
        if (chest.getPersistentData().m_128471_(ROLLED_TAG)) return;
        chest.getPersistentData().m_128379_(ROLLED_TAG, true);

        int luck = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION)
                .resolve().map(data -> data.getPoints(SkillType.LUCK)).orElse(0);
        double chance = PZCConfig.chestTieredDropChance * (1.0 + luck / LuckHelper.MAX_POINTS);
        if (level.f_46441_.m_188500_() >= chance) return;

        for (int slot = 0; slot < chest.m_6643_(); slot++) {
            if (chest.m_8020_(slot).m_41619_()) {
                chest.m_6836_(slot, DropHandler.createTieredGear(player, level.f_46441_));
                return;
            }
        }
    }
}
