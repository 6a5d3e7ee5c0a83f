/*
 * Spawns a fully equipped village guard next to the player who runs the command, as a cheat.
 * Brigadier calls `spawn` with the chosen class and a validated level. `spawn` rolls stats and
 * places the guard in the world, then `equip` fills every armour, hand and offhand slot. Each gear
 * piece passes through `guardItem`, which marks it with `GuardGearHelper` and sets the tier that
 * `GuardGearRecipes.tierForGuardLevel` gives for the level.
 */
package com.example.examplemod.village;

import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.registry.ModEntities;
import com.example.examplemod.tier.ItemTier;
import com.example.examplemod.tier.TierManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Cheat command: /pzcguard &lt;warrior|ranger&gt; &lt;level&gt; spawns a guard next to the player
 *  with the level's gear equipped. */
@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GuardCommands {

    /**
     * Translation keys for the reply messages. The spawned message takes the class name and the
     * level as arguments.
     */
    private static final String NO_PLAYER = "commands.pzc.guard.no_player";
    private static final String SPAWNED = "commands.pzc.guard.spawned";

    private GuardCommands() {
    }

    /**
     * Forge calls this on the game event bus because of the class-level subscriber annotation.
     * Both class branches share the same `level` argument shape.
     */
    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // `IntegerArgumentType.integer(1, MAX_LEVEL)` lets Brigadier reject out-of-range levels
        // before `spawn` runs, so `spawn` never sees a level below 1.
        dispatcher.register(Commands.m_82127_("pzcguard")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("warrior")
                        .then(Commands.m_82129_("level", IntegerArgumentType.integer(1, VillageGuardEntity.MAX_LEVEL))
                                .executes(ctx -> spawn(ctx.getSource(), VillageGuardEntity.GuardClass.WARRIOR,
                                        IntegerArgumentType.getInteger(ctx, "level")))))
                .then(Commands.m_82127_("ranger")
                        .then(Commands.m_82129_("level", IntegerArgumentType.integer(1, VillageGuardEntity.MAX_LEVEL))
                                .executes(ctx -> spawn(ctx.getSource(), VillageGuardEntity.GuardClass.RANGER,
                                        IntegerArgumentType.getInteger(ctx, "level"))))));
    }

    /**
     * Returns 1 on success and 0 on either failure path, following the Brigadier convention that
     * the result is a success count.
     */
    private static int spawn(CommandSourceStack source, VillageGuardEntity.GuardClass guardClass, int level) {
        ServerPlayer player = source.m_230896_();
        // With no player source there is no position or facing to spawn from, so the command fails
        // with the `NO_PLAYER` message.
        if (player == null) {
            source.m_81352_(Component.m_237115_(NO_PLAYER));
            return 0;
        }
        ServerLevel server = source.m_81372_();
        VillageGuardEntity guard = ModEntities.VILLAGE_GUARD.get().m_20615_(server);
        // This path returns 0 without sending any message to the source.
        if (guard == null) {
            return 0;
        }
        boolean warrior = guardClass == VillageGuardEntity.GuardClass.WARRIOR;
        RandomSource random = server.f_46441_;

        guard.setGuardClass(guardClass);
        guard.setGuardLevel(level);
        // Each stat is 1 plus a random term plus a class bonus. For a level 3 warrior, strength is
        // 1 + r + 2 and agility is 1 + r. Vitality is 1 + r + 2 for either class. The random term
        // is drawn separately for each of the three stats.
        guard.setStrength(1 + random.m_188503_(2) + (warrior ? level - 1 : 0));
        guard.setAgility(1 + random.m_188503_(2) + (warrior ? 0 : level - 1));
        guard.setVitality(1 + random.m_188503_(2) + (level - 1));
        guard.m_21153_(guard.m_21233_());

        // Offsets the spawn point from the player's block position by 2 along the player-derived
        // direction. Adding 0.5 to the first and third coordinates centres the guard on that
        // block. The guard takes the player's yaw with a pitch of 0.
        BlockPos spawnPos = player.m_20183_().m_5484_(player.m_6350_(), 2);
        guard.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D, player.m_146908_(), 0.0F);
        server.m_7967_(guard);
        // Equipping happens after the guard has been added to the level, so all gear goes onto the
        // live entity.
        equip(guard, level, warrior);

        Component className = Component.m_237115_(warrior ? "commands.pzc.guard.class_warrior"
                : "commands.pzc.guard.class_ranger");
        // The message is built inside a supplier, with the translated class name and the numeric
        // level as arguments.
        source.m_288197_(() -> Component.m_237110_(SPAWNED, className, level), true);
        return 1;
    }

    /**
     * Armour comes from the per-level pickers. Warriors get a sword and a shield. Rangers get a
     * bow and a stack of 32 items in the offhand. That stack is not routed through `guardItem`, so
     * it carries no gear marker or tier.
     */
    private static void equip(VillageGuardEntity guard, int level, boolean warrior) {
        ItemTier tier = GuardGearRecipes.tierForGuardLevel(level);
        guard.m_8061_(EquipmentSlot.HEAD, guardItem(helmet(level), level, tier));
        guard.m_8061_(EquipmentSlot.CHEST, guardItem(chestplate(level), level, tier));
        guard.m_8061_(EquipmentSlot.LEGS, guardItem(leggings(level), level, tier));
        guard.m_8061_(EquipmentSlot.FEET, guardItem(boots(level), level, tier));
        if (warrior) {
            guard.m_8061_(EquipmentSlot.MAINHAND, guardItem(sword(level), level, tier));
            guard.m_8061_(EquipmentSlot.OFFHAND, guardItem(shield(level), level, tier));
        } else {
            guard.m_8061_(EquipmentSlot.MAINHAND, guardItem(bow(level), level, tier));
            guard.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42412_, 32));
        }
    }

    /** Marks an item as guard gear unless it already is, and sets its rarity tier. */
    private static ItemStack guardItem(ItemStack stack, int level, ItemTier tier) {
        // Bows and shields arrive already marked by their builders. This check keeps
        // `markGuardGear` from rewriting their level and lore a second time.
        if (!GuardGearHelper.isGuardGear(stack)) {
            GuardGearHelper.markGuardGear(stack, level);
        }
        TierManager.setTier(stack, tier);
        return stack;
    }

    /**
     * Level 1, and any level without its own case, falls to the default item. The chestplate,
     * leggings, boots and sword pickers below use the same case layout.
     */
    private static ItemStack helmet(int level) {
        return new ItemStack(switch (level) {
            case 2 -> Items.f_42468_;
            case 3 -> Items.f_42472_;
            case 4 -> Items.f_42480_;
            default -> Items.f_42407_;
        });
    }

    private static ItemStack chestplate(int level) {
        return new ItemStack(switch (level) {
            case 2 -> Items.f_42469_;
            case 3 -> Items.f_42473_;
            case 4 -> Items.f_42481_;
            default -> Items.f_42408_;
        });
    }

    private static ItemStack leggings(int level) {
        return new ItemStack(switch (level) {
            case 2 -> Items.f_42470_;
            case 3 -> Items.f_42474_;
            case 4 -> Items.f_42482_;
            default -> Items.f_42462_;
        });
    }

    private static ItemStack boots(int level) {
        return new ItemStack(switch (level) {
            case 2 -> Items.f_42471_;
            case 3 -> Items.f_42475_;
            case 4 -> Items.f_42483_;
            default -> Items.f_42463_;
        });
    }

    private static ItemStack sword(int level) {
        return new ItemStack(switch (level) {
            case 2 -> Items.f_42383_;
            case 3 -> Items.f_42388_;
            case 4 -> Items.f_42393_;
            default -> Items.f_42425_;
        });
    }

    /**
     * The display key gets the level appended, so level 3 gives "item.pzc.guard_bow_3". The stack
     * is built the same way as the bow supplier in `GuardGearRecipes`.
     */
    private static ItemStack bow(int level) {
        return GuardGearHelper.withName(GuardGearHelper.markGuardGear(new ItemStack(Items.f_42411_), level),
                "item.pzc.guard_bow_" + level);
    }

    private static ItemStack shield(int level) {
        return GuardGearHelper.withName(GuardGearHelper.markGuardGear(new ItemStack(Items.f_42740_), level),
                "item.pzc.guard_shield_" + level);
    }
}
