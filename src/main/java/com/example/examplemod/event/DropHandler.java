package com.example.examplemod.event;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.progression.LuckHelper;
import com.example.examplemod.registry.ModItems;
import com.example.examplemod.tier.ItemTier;
import com.example.examplemod.tier.TierManager;
import com.mojang.logging.LogUtils;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

/**
 * Drops of the infected: a group leader killed by a player may drop a piece of tiered gear.
 * Also hands out the random skill books and tiered gear other handlers give.
 */
public class DropHandler {
    private static final Logger LOGGER = LogUtils.getLogger();

    private static final List<RegistryObject<Item>> SKILL_BOOKS = List.of(
            ModItems.SKILL_BOOK_STRENGTH, ModItems.SKILL_BOOK_AGILITY, ModItems.SKILL_BOOK_ACCURACY,
            ModItems.SKILL_BOOK_VITALITY, ModItems.SKILL_BOOK_LUCK, ModItems.SKILL_BOOK_BLACKSMITHING,
            ModItems.SKILL_BOOK_FARMING, ModItems.SKILL_BOOK_ANIMAL_HUSBANDRY, ModItems.SKILL_BOOK_MINING);

    // Iron armour, iron sword and axe, bow and shield.
    private static final Item[] GEAR = {
            Items.f_42468_, Items.f_42469_, Items.f_42470_, Items.f_42471_,
            Items.f_42383_, Items.f_42386_, Items.f_42411_, Items.f_42740_
    };

    @SubscribeEvent
    public void onLivingDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (!mob.getPersistentData().m_128471_(GroupLifecycleHandler.LEADER_TAG)) return;
        if (!(event.getSource().m_7639_() instanceof Player player)) return;
        RandomSource rand = mob.m_217043_();
        if (rand.m_188500_() >= PZCConfig.leaderTieredDropChance) return;

        ItemStack stack = createTieredGear(player, rand);
        event.getDrops().add(new ItemEntity(mob.m_9236_(), mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), stack));
        if (PZCConfig.enableDebugLogging) {
            LOGGER.info("Group leader {} killed by {}, drop: {}", mob, player.m_7755_().getString(), stack);
        }
    }

    /** One of the nine skill books, each as likely. */
    public static ItemStack getRandomSkillBook(RandomSource rand) {
        return new ItemStack(SKILL_BOOKS.get(rand.m_188503_(SKILL_BOOKS.size())).get());
    }

    /** A random piece of gear with a rolled tier, worn as found gear is (LuckHelper). */
    public static ItemStack createTieredGear(Player player, RandomSource rand) {
        ItemStack stack = new ItemStack(GEAR[rand.m_188503_(GEAR.length)]);
        TierManager.setTier(stack, rollTier(rand));
        LuckHelper.applyFoundItemDurability(player, stack, rand);
        return stack;
    }

    /** The highest tier whose tiers.*Chance the roll falls under; COMMON when none does. */
    private static ItemTier rollTier(RandomSource rand) {
        double roll = rand.m_188500_();
        if (roll < PZCConfig.tierChanceMythic) return ItemTier.MYTHIC;
        if (roll < PZCConfig.tierChanceLegendary) return ItemTier.LEGENDARY;
        if (roll < PZCConfig.tierChanceEpic) return ItemTier.EPIC;
        if (roll < PZCConfig.tierChanceRare) return ItemTier.RARE;
        if (roll < PZCConfig.tierChanceUncommon) return ItemTier.UNCOMMON;
        return ItemTier.COMMON;
    }
}
