/*
 * Rewrites the drop list of raider mobs when they die. A kill traced to a zombie-type entity,
 * directly or through a projectile's m_19749_ result, empties the drops; otherwise the handler
 * goes on only when the source's m_7639_ result is a Player. Raiders without the
 * pzc_raider_structure tag keep their drops, plus extras for illagers passing m_33067_. Structure
 * raiders lose their drops and get one tiered item from a fixed pool, and boss or leader raiders
 * also get support loot, a Raid.m_37779_ stack and a guard book.
 */
package com.example.examplemod.event;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.item.GuardBookItem;
import com.example.examplemod.progression.LuckHelper;
import com.example.examplemod.registry.ModItems;
import com.example.examplemod.tier.ItemTier;
import com.example.examplemod.tier.TierManager;
import com.example.examplemod.util.ModUtils;
import com.mojang.logging.LogUtils;

import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.item.BannerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.slf4j.Logger;

public class RaiderDropHandler {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Pool for ordinary structure raiders; its last two entries also appear in DIAMOND_ITEMS.
     */
    private static final Item[] IRON_LEATHER_ITEMS = new Item[]{
            Items.f_42468_,
            Items.f_42469_,
            Items.f_42470_,
            Items.f_42471_,
            Items.f_42407_,
            Items.f_42408_,
            Items.f_42462_,
            Items.f_42463_,
            Items.f_42383_,
            Items.f_42386_,
            Items.f_42411_,
            Items.f_42717_
    };

    private static final Item[] DIAMOND_ITEMS = new Item[]{
            Items.f_42472_,
            Items.f_42473_,
            Items.f_42474_,
            Items.f_42475_,
            Items.f_42388_,
            Items.f_42391_,
            Items.f_42411_,
            Items.f_42717_
    };

    /**
     * Holds the same eight entries, in the same order, as DIAMOND_ITEMS.
     */
    private static final Item[] BOSS_DIAMOND_ITEMS = new Item[]{
            Items.f_42472_,
            Items.f_42473_,
            Items.f_42474_,
            Items.f_42475_,
            Items.f_42388_,
            Items.f_42391_,
            Items.f_42411_,
            Items.f_42717_
    };

    /**
     * Six entries, none shared with the other pools.
     */
    private static final Item[] BOSS_NETHERITE_ITEMS = new Item[]{
            Items.f_42480_,
            Items.f_42481_,
            Items.f_42482_,
            Items.f_42483_,
            Items.f_42393_,
            Items.f_42396_
    };

    @SubscribeEvent
    public void onLivingDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (!ModUtils.isRaider(mob)) return;

        // Checked before the player test, so a zombie kill clears drops even for raiders not
        // placed by a structure.
        if (isInfectedSource(event.getSource())) {
            event.getDrops().clear();
            return;
        }

        DamageSource source = event.getSource();
        if (!(source.m_7639_() instanceof Player player)) return;

        // Any non-empty string stored under this key marks the raider as structure-placed.
        boolean generatedStructureMember = !mob.getPersistentData().m_128461_("pzc_raider_structure").isEmpty();
        if (!generatedStructureMember) {
            // Raiders not placed by a structure keep their own drops; only patrol captains get extras.
            if (mob instanceof AbstractIllager illager && illager.m_33067_()) {
                RandomSource rand = mob.m_217043_();
                // The extra Raid.m_37779_ stack is skipped when the head slot already holds a
                // BannerItem.
                if (!(mob.m_6844_(EquipmentSlot.HEAD).m_41720_() instanceof BannerItem)) {
                    addDrop(event, mob, mob.m_9236_(), Raid.m_37779_());
                }
                addDrop(event, mob, mob.m_9236_(), createGuardBook(rand, 1, 2));
            }
            return;
        }

        // Removes the raider's own drops so that only the loot generated below remains.
        event.getDrops().clear();

        RandomSource rand = mob.m_217043_();
        Level level = mob.m_9236_();
        boolean boss = mob.getPersistentData().m_128471_("pzc_raider_boss");
        boolean leader = mob.getPersistentData().m_128471_("pzc_raider_leader");

        // The boss flag wins, so a raider tagged both boss and leader gets the boss roll.
        ItemStack tiered = boss
                ? createBossDrop(player, rand)
                : createRaiderDrop(player, rand);
        addDrop(event, mob, level, tiered);

        // Guard book level bounds are 3 and 4 for a boss, 1 and 2 for a leader.
        if (boss || leader) {
            addSupportLoot(event, mob, level, rand);
            addDrop(event, mob, level, Raid.m_37779_());
            addDrop(event, mob, level, createGuardBook(rand, boss ? 3 : 1, boss ? 4 : 2));
        }

        if (PZCConfig.enableDebugLogging) {
            LOGGER.info("{} {} убит, дроп: {}", boss ? "Босс" : leader ? "Лидер" : "Разбойник", mob, tiered);
        }
    }

    private static void addSupportLoot(LivingDropsEvent event, Mob mob, Level level, RandomSource rand) {
        // The count starts at one, so at least one skill book is added.
        int books = 1 + rand.m_188503_(2);
        for (int i = 0; i < books; i++) {
            addDrop(event, mob, level, DropHandler.getRandomSkillBook(rand));
        }

        // A boolean draw picks one of two fixed items, in a stack whose count starts at one.
        Item gem = rand.m_188499_() ? Items.f_42415_ : Items.f_42616_;
        addDrop(event, mob, level, new ItemStack(gem, 1 + rand.m_188503_(2)));
        addDrop(event, mob, level, new ItemStack(Items.f_42747_));
    }

    private static ItemStack createRaiderDrop(Player player, RandomSource rand) {
        // A first draw below 0.90F picks IRON_LEATHER_ITEMS, otherwise DIAMOND_ITEMS; a second,
        // separate draw below 0.60F gives RARE, otherwise EPIC.
        Item[] pool = rand.m_188501_() < 0.90F ? IRON_LEATHER_ITEMS : DIAMOND_ITEMS;
        ItemStack stack = new ItemStack(pool[rand.m_188503_(pool.length)]);
        ItemTier tier = rand.m_188501_() < 0.60F ? ItemTier.RARE : ItemTier.EPIC;
        TierManager.setTier(stack, tier);
        LuckHelper.applyFoundItemDurability(player, stack, rand);
        return stack;
    }

    /**
     * Uses 0.90F for both the pool and the tier draw, and skips the LuckHelper durability step
     * used for raider drops, applying m_41721_(0) instead.
     */
    private static ItemStack createBossDrop(Player player, RandomSource rand) {
        Item[] pool = rand.m_188501_() < 0.90F ? BOSS_DIAMOND_ITEMS : BOSS_NETHERITE_ITEMS;
        ItemStack stack = new ItemStack(pool[rand.m_188503_(pool.length)]);
        ItemTier tier = rand.m_188501_() < 0.90F ? ItemTier.EPIC : ItemTier.LEGENDARY;
        TierManager.setTier(stack, tier);
        stack.m_41721_(0);
        return stack;
    }

    private static ItemStack createGuardBook(RandomSource rand, int minLevel, int maxLevel) {
        GuardBookItem.Kind kind = rand.m_188499_() ? GuardBookItem.Kind.WARRIOR : GuardBookItem.Kind.RANGER;
        // Worked example: a boss passes 3 and 4, so the bound is 4 - 3 + 1 = 2 and the level is 3
        // plus the draw. Callers must pass maxLevel not below minLevel, or the bound drops to zero
        // or less.
        int level = minLevel + rand.m_188503_(maxLevel - minLevel + 1);
        return new ItemStack(ModItems.guardBook(kind, level));
    }

    private static void addDrop(LivingDropsEvent event, Mob mob, Level level, ItemStack stack) {
        // Null stacks and stacks for which m_41619_ is true add no entity.
        if (stack == null || stack.m_41619_()) return;
        // Each drop entity spawns at the dead mob's position.
        event.getDrops().add(new ItemEntity(level, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), stack));
    }

    private static boolean isInfectedSource(DamageSource source) {
        Entity attacker = source.m_7639_();
        if (attacker instanceof Projectile projectile) {
            attacker = projectile.m_19749_();
        }
        // A null attacker, including a projectile with no m_19749_ result, counts as not infected.
        return attacker != null && ModUtils.isZombieType(attacker);
    }
}
