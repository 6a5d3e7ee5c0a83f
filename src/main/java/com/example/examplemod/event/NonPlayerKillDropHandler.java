/*
 * Changes the drops of monster-category mobs according to their killer. Kills credited to a player
 * keep their drops. Kills by a village guard lose every drop unless ModUtils.isEnderZombie accepts
 * the mob. With any other killer, or none, the items stay, but each tiered item above COMMON is
 * lowered to COMMON.
 */
package com.example.examplemod.event;

import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.tier.ItemTier;
import com.example.examplemod.tier.TierManager;
import com.example.examplemod.util.ModUtils;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Монстры, убитые не игроком, не дают предметов выше COMMON.
 *
 * Монстры, убитые стражем, не дают ничего, кроме ender-зомби (см. ModUtils.isEnderZombie).
 */
@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class NonPlayerKillDropHandler {

    private NonPlayerKillDropHandler() {}

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (mob.getClassification(false) != MobCategory.MONSTER) return;

        // The credited entity may be null, as with environmental deaths; such deaths fall through
        // to the tier cap.
        Entity killer = event.getSource().m_7639_();
        if (killer instanceof Player) return;
        // Страж убил не ender-зомби — убираем весь лут.
        if (killer instanceof VillageGuardEntity && !ModUtils.isEnderZombie(mob)) {
            event.getDrops().clear();
            return;
        }

        for (ItemEntity dropEntity : event.getDrops()) {
            ItemStack drop = dropEntity.m_32055_();
            if (drop.m_41619_() || !TierManager.hasTier(drop)) continue;
            // The comparison relies on ItemTier declaration order, so every tier declared after
            // COMMON counts as higher.
            if (TierManager.getTier(drop).ordinal() > ItemTier.COMMON.ordinal()) {
                TierManager.setTier(drop, ItemTier.COMMON);
            }
        }
    }
}
