/*
 * Keeps every tunable number and switch for the mod's spawning, raiders, difficulty, item tiers,
 * armor, world threat bosses and blood moon as public static fields, and syncs them with TOML
 * files under a "config" folder using NightConfig. The flow is load(), which reads the common file
 * (or the client file if only that exists) into the fields through readConfig and the typed get
 * helpers, or writes default files when neither exists. save() then writes the current field
 * values and their descriptive comments back to both files through saveToFile. Each DEFAULT_
 * constant plays three roles: it is the initial field value, the fallback when a key is missing or
 * mistyped, and what saveDefault writes. load() must run before save(), because only load() sets
 * the two file paths.
 */
package com.example.examplemod;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.mojang.logging.LogUtils;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.slf4j.Logger;

/**
 * Has no instance state: every value is a static field, so there is exactly one configuration per
 * loaded class, shared by every caller that reads or assigns these fields.
 */
public class PZCConfig {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Both file names are resolved under a relative "config" directory in load(), so the files
     * land wherever the process's working directory is; the common file takes priority when
     * reading, and both files are kept in step when writing.
     */
    private static final String COMMON_CONFIG_FILE = "pzc-common.toml";
    private static final String CLIENT_CONFIG_FILE = "pzc-client.toml";
    /**
     * Stay null until the first load() call assigns them, and are then reused for every later load
     * and save; save() and saveToFile never assign them, so they depend on load() having run
     * first.
     */
    private static Path commonConfigPath;
    private static Path clientConfigPath;

    // ==================== Дефолтные значения ====================
    // Spawn
    public static final double DEFAULT_NIGHT_SPAWN_MULTIPLIER = 1.5;
    /**
     * Every DEFAULT_ constant is used in three places: as the starting value of its mutable field
     * further down, as the fallback passed to getDouble/getInt/getBoolean in readConfig, and as
     * the value saveDefault writes to a new file, so changing a default here changes all three
     * together.
     */
    public static final double DEFAULT_CITY_SPAWN_MULTIPLIER = 2.0;
    /**
     * Measured in game ticks; at the standard 20 ticks per second, the default 300 is 15 seconds
     * between spawn rounds.
     */
    public static final int DEFAULT_SPAWN_INTERVAL_TICKS = 300;
    /**
     * The minimum and maximum spawn distances form a ring around the player from 32 to 48 blocks
     * by default; nothing in this class checks that the minimum stays below the maximum after a
     * file edit.
     */
    public static final int DEFAULT_SPAWN_MIN_DISTANCE = 32;
    public static final int DEFAULT_SPAWN_MAX_DISTANCE = 48;
    /**
     * The lower and upper bounds for mobs per spawn round, 2 and 10 by default; as with the
     * distances, no ordering between the pair is enforced when they are read back.
     */
    public static final int DEFAULT_MIN_MOBS_PER_SPAWN = 2;
    public static final int DEFAULT_MAX_MOBS_PER_SPAWN = 10;
    public static final int DEFAULT_MAX_ZOMBIES_PER_PLAYER = 64;
    public static final int DEFAULT_INNER_SPAWN_RADIUS = 5;
    /**
     * According to the file comments written in saveToFile, these two bound the Y distance for
     * vertical spawning (12 to 48). The separate spawn vertical range of 10 is the largest Y
     * deviation allowed when searching for an ordinary spawn spot.
     */
    public static final int DEFAULT_VERTICAL_SPAWN_MIN = 12;
    public static final int DEFAULT_VERTICAL_SPAWN_MAX = 48;
    public static final int DEFAULT_SPAWN_VERTICAL_RANGE = 10;
    /**
     * Seconds of no enemy spawns at the start of a new world; the file comment states that 0 turns
     * this off.
     */
    public static final int DEFAULT_INITIAL_GRACE_SECONDS = 60;
    /**
     * Probabilities on a 0.0 to 1.0 scale, so 0.05 is 5% and 0.001 is 0.1%, matching the ranges
     * given in the file comments.
     */
    public static final double DEFAULT_ZOMBIE_CREEPER_SPAWN_CHANCE = 0.05;
    public static final double DEFAULT_ENDER_ZOMBIE_SPAWN_CHANCE = 0.001;
    /**
     * Stored under the spawn table and written with the spawn keys, even though the flag is not
     * specific to spawning.
     */
    public static final boolean DEFAULT_ENABLE_DEBUG_LOGGING = true;
    /**
     * Raider squad sizes come in min/max pairs for outposts (5 to 8), mansion floors (8 to 10) and
     * the mansion boss retinue (5 to 10); each mansion floor gets 3 squads by default.
     */
    public static final int DEFAULT_RAIDER_OUTPOST_SQUAD_MIN = 5;
    public static final int DEFAULT_RAIDER_OUTPOST_SQUAD_MAX = 8;
    public static final int DEFAULT_RAIDER_MANSION_SQUAD_MIN = 8;
    public static final int DEFAULT_RAIDER_MANSION_SQUAD_MAX = 10;
    public static final int DEFAULT_RAIDER_MANSION_SQUADS_PER_FLOOR = 3;
    public static final int DEFAULT_RAIDER_BOSS_RETINUE_MIN = 5;
    public static final int DEFAULT_RAIDER_BOSS_RETINUE_MAX = 10;
    /**
     * A fraction from 0.0 to 1.0; the file comment describes it as the share of Vindicator
     * warriors among raiders, so 0.5 means half.
     */
    public static final double DEFAULT_RAIDER_WARRIOR_SHARE = 0.5;
    /**
     * Distances in blocks: a player within 24 triggers a squad, raiders may stray 8 blocks from
     * their structure, and crossbow bolts are treated as reaching 16 blocks.
     */
    public static final int DEFAULT_RAIDER_TRIGGER_DISTANCE = 24;
    public static final int DEFAULT_RAIDER_LEASH_DISTANCE = 8;
    public static final int DEFAULT_RAIDER_CROSSBOW_RANGE = 16;
    /**
     * Patrol timing is in minutes, unlike the tick and second units elsewhere. The patrol chance
     * is an integer percent from 0 to 100 (20 means 20%), not a 0.0 to 1.0 fraction like the spawn
     * chances.
     */
    public static final int DEFAULT_RAIDER_PATROL_INTERVAL_MINUTES = 10;
    public static final int DEFAULT_RAIDER_PATROL_CHANCE_PERCENT = 20;
    public static final int DEFAULT_RAIDER_PATROL_FIRST_DELAY_MINUTES = 10;
    /**
     * These grouping defaults sit next to the raider values but are stored under the spawn table.
     * Follow range and the group radius are in blocks; a group holds 5 to 10 members by default.
     */
    public static final double DEFAULT_ZOMBIE_FOLLOW_RANGE = 8.0;
    public static final int DEFAULT_ZOMBIE_GROUP_MIN_SIZE = 5;
    public static final int DEFAULT_ZOMBIE_GROUP_MAX_SIZE = 10;
    public static final int DEFAULT_ZOMBIE_GROUP_RADIUS = 16;
    public static final int DEFAULT_ZOMBIE_FOLLOW_DISTANCE = 3;
    public static final boolean DEFAULT_ZOMBIE_GROUPING_ENABLED = true;
    /**
     * When true, the file comment describes this as turning off ordinary vanilla hostile mob
     * spawning.
     */
    public static final boolean DEFAULT_DISABLE_VANILLA_HOSTILE_MOBS = true;
    // Difficulty
    public static final double DEFAULT_ZOMBIE_HEALTH_MULTIPLIER = 1.0;
    /**
     * Multipliers for newly spawned mobs; 1.0 is the neutral value, leaving base health, damage
     * and speed as they are.
     */
    public static final double DEFAULT_ZOMBIE_DAMAGE_MULTIPLIER = 1.0;
    public static final double DEFAULT_ZOMBIE_SPEED_MULTIPLIER = 1.0;
    /**
     * Per-member bonuses for a group leader, described in the file comments as applying at the
     * group's peak size: extra health (1.0), size scale (0.05) and damage (0.25) for each member.
     */
    public static final double DEFAULT_LEADER_HEALTH_PER_MEMBER = 1.0;
    public static final double DEFAULT_LEADER_SCALE_PER_MEMBER = 0.05;
    public static final double DEFAULT_LEADER_DAMAGE_PER_MEMBER = 0.25;
    /**
     * When enabled, the file comment says player damage forces the whole group to aggro, with 128
     * added to follow range. The neighbouring flag keeps that forced aggro from spreading to other
     * groups.
     */
    public static final boolean DEFAULT_RANGED_AGGRO_ENABLED = true;
    public static final double DEFAULT_RANGED_AGGRO_FOLLOW_RANGE_BONUS = 128.0;
    public static final boolean DEFAULT_RANGED_AGGRO_PREVENT_OTHER_GROUPS = true;
    /**
     * The stunning shout waits 60 seconds between uses, stuns for 3 seconds and reaches 3.0
     * blocks.
     */
    public static final int DEFAULT_VITALITY_SHOUT_COOLDOWN_SECONDS = 60;
    public static final int DEFAULT_VITALITY_SHOUT_STUN_SECONDS = 3;
    public static final double DEFAULT_VITALITY_SHOUT_RADIUS = 3.0;
    // Sacred Torch
    public static final double DEFAULT_SACRED_TORCH_RADIUS = 8.0;
    public static final int DEFAULT_SACRED_TORCH_MAX_Y = 60;
    public static final int DEFAULT_SACRED_TORCH_ACTIVATION_DELAY_SECONDS = 3;
    // Tiers (шансы)
    public static final double DEFAULT_TIER_CHANCE_UNCOMMON = 0.25;
    /**
     * Base tier chances are fractions that shrink with rarity: uncommon 0.25, rare 0.10, epic
     * 0.03, legendary 0.005, mythic 0.0005.
     */
    public static final double DEFAULT_TIER_CHANCE_RARE = 0.10;
    public static final double DEFAULT_TIER_CHANCE_EPIC = 0.03;
    public static final double DEFAULT_TIER_CHANCE_LEGENDARY = 0.005;
    public static final double DEFAULT_TIER_CHANCE_MYTHIC = 0.0005;
    // Tiers (дроп)
    public static final double DEFAULT_LEADER_TIERED_DROP_CHANCE = 0.15;
    /**
     * Base chances, from 0.0 to 1.0, of tiered gear dropping from a leader (0.15) or appearing in
     * a chest (0.10).
     */
    public static final double DEFAULT_CHEST_TIERED_DROP_CHANCE = 0.10;
    // Tier damage multipliers
    public static final double DEFAULT_TIER_DAMAGE_COMMON = 1.0;
    /**
     * Damage multipliers climb from common 1.0 to mythic 3.0; common at 1.0 leaves damage as it
     * is.
     */
    public static final double DEFAULT_TIER_DAMAGE_UNCOMMON = 1.1;
    public static final double DEFAULT_TIER_DAMAGE_RARE = 1.5;
    public static final double DEFAULT_TIER_DAMAGE_EPIC = 2.0;
    public static final double DEFAULT_TIER_DAMAGE_LEGENDARY = 2.5;
    public static final double DEFAULT_TIER_DAMAGE_MYTHIC = 3.0;
    // Tier durability multipliers
    public static final double DEFAULT_TIER_DURABILITY_COMMON = 1.0;
    /**
     * The durability ladder uses the same numbers as the damage ladder, but it is kept as separate
     * constants and keys, so the two can be tuned apart.
     */
    public static final double DEFAULT_TIER_DURABILITY_UNCOMMON = 1.1;
    public static final double DEFAULT_TIER_DURABILITY_RARE = 1.5;
    public static final double DEFAULT_TIER_DURABILITY_EPIC = 2.0;
    public static final double DEFAULT_TIER_DURABILITY_LEGENDARY = 2.5;
    public static final double DEFAULT_TIER_DURABILITY_MYTHIC = 3.0;
    // Tier attack speed bonuses
    public static final double DEFAULT_TIER_ATTACK_SPEED_COMMON = 0.0;
    /**
     * Attack speed bonuses rise in steps of 0.1 from common 0.0 to mythic 0.5; the section header
     * calls them bonuses rather than multipliers, which is why common is 0.0 and not 1.0.
     */
    public static final double DEFAULT_TIER_ATTACK_SPEED_UNCOMMON = 0.1;
    public static final double DEFAULT_TIER_ATTACK_SPEED_RARE = 0.2;
    public static final double DEFAULT_TIER_ATTACK_SPEED_EPIC = 0.3;
    public static final double DEFAULT_TIER_ATTACK_SPEED_LEGENDARY = 0.4;
    public static final double DEFAULT_TIER_ATTACK_SPEED_MYTHIC = 0.5;
    // Armor & Shield
    public static final double DEFAULT_ARMOR_DAMAGE_REDUCTION_CAP = 85.0;
    /**
     * The reduction cap is stored on a 0 to 100 scale (85.0), while both thorns values are stored
     * below 1 (0.10 and 0.15), even though the file comments call all three percentages.
     */
    public static final double DEFAULT_SHIELD_THORNS_PERCENT = 0.10;
    public static final double DEFAULT_RAISE_SHIELDS_THORNS_PERCENT = 0.15;
    // Threat
    public static final int DEFAULT_WORLD_THREAT_DIFFICULTY = 100;
    /**
     * The file comment gives world threat difficulty as a percent: 0 turns it off, 100 is
     * standard, up to 200. readConfig does not clamp it, so a value such as 250 is accepted as is.
     */
    public static final boolean DEFAULT_SHOW_MUTANT_NAMES = true;
    public static final boolean DEFAULT_SHOW_MUTANT_ICONS = true;
    /**
     * The ...HpMax and ...DmgMax values are described in the file comments as threat-driven
     * ceilings expressed as multipliers at threat 100. For example, zombie damage can reach ×4.0
     * while warden health reaches ×1.6.
     */
    public static final double DEFAULT_THREAT_ZOMBIE_HP_MAX = 2.5;
    public static final double DEFAULT_THREAT_ZOMBIE_DMG_MAX = 4.0;
    public static final double DEFAULT_THREAT_RAIDER_HP_MAX = 2.5;
    public static final double DEFAULT_THREAT_RAIDER_DMG_MAX = 2.5;
    public static final double DEFAULT_THREAT_WARDEN_HP_MAX = 1.6;
    public static final double DEFAULT_THREAT_WARDEN_DMG_MAX = 1.6;
    /**
     * Base stats for the awakened bosses, as opposed to their ceiling multipliers. Warden and
     * guardian start at 50 health, and each has a separate special-attack damage value (sonic 4.0,
     * beam 2.0).
     */
    public static final double DEFAULT_THREAT_WARDEN_HP = 50.0;
    public static final double DEFAULT_THREAT_WARDEN_DMG = 6.0;
    public static final double DEFAULT_THREAT_WARDEN_SONIC_DMG = 4.0;
    public static final double DEFAULT_THREAT_GUARDIAN_HP_MAX = 1.6;
    public static final double DEFAULT_THREAT_GUARDIAN_DMG_MAX = 1.6;
    public static final double DEFAULT_THREAT_GUARDIAN_HP = 50.0;
    public static final double DEFAULT_THREAT_GUARDIAN_DMG = 4.0;
    public static final double DEFAULT_THREAT_GUARDIAN_BEAM_DMG = 2.0;
    /**
     * Each awakened boss has a kill-count goal, a chat notification step and a minimum personal
     * threat stage. With goal 100 and step 25, the goal divides into four notification steps.
     */
    public static final int DEFAULT_WARDEN_CADAVER_GOAL = 100;
    public static final int DEFAULT_WARDEN_NOTIFY_STEP = 25;
    /**
     * Minimum stages differ by boss: guardian 1, warden 2, lich 3, dragon 4. The file comments
     * name the stage each number stands for.
     */
    public static final int DEFAULT_WARDEN_MIN_STAGE = 2;
    public static final int DEFAULT_GUARDIAN_DROWNED_GOAL = 100;
    public static final int DEFAULT_GUARDIAN_NOTIFY_STEP = 25;
    public static final int DEFAULT_GUARDIAN_MIN_STAGE = 1;
    public static final double DEFAULT_THREAT_LICH_HP_MAX = 1.6;
    public static final double DEFAULT_THREAT_LICH_DMG_MAX = 1.6;
    /**
     * The lich has a higher base health (100) than the warden or guardian (50), with the same 1.6
     * ceilings.
     */
    public static final double DEFAULT_THREAT_LICH_HP = 100.0;
    public static final double DEFAULT_THREAT_LICH_DMG = 4.0;
    public static final int DEFAULT_LICH_WITHER_GOAL = 100;
    public static final int DEFAULT_LICH_NOTIFY_STEP = 25;
    public static final int DEFAULT_LICH_MIN_STAGE = 3;
    public static final double DEFAULT_THREAT_DRAGON_HP_MAX = 1.6;
    public static final double DEFAULT_THREAT_DRAGON_DMG_MAX = 1.6;
    public static final double DEFAULT_THREAT_DRAGON_HP = 200.0;
    /**
     * Unlike the other bosses' base damage, the dragon's value is described in the file comment as
     * a multiplier, where 1.0 is vanilla strength and 0.5 is half.
     */
    public static final double DEFAULT_THREAT_DRAGON_DMG = 1.0;
    public static final int DEFAULT_DRAGON_LEADER_GOAL = 100;
    public static final int DEFAULT_DRAGON_NOTIFY_STEP = 25;
    public static final int DEFAULT_DRAGON_MIN_STAGE = 4;
    // BloodMoon
    public static final int DEFAULT_BLOODMOON_INTERVAL_DAYS = 10;
    /**
     * A blood moon comes every 10 days by default, with 4 groups per wave and 120 seconds between
     * waves; spawn scale multiplies group size.
     */
    public static final int DEFAULT_BLOODMOON_WAVE_GROUP_COUNT = 4;
    public static final int DEFAULT_BLOODMOON_WAVE_INTERVAL_SECONDS = 120;
    public static final double DEFAULT_BLOODMOON_SPAWN_SCALE = 1.0;
    public static final double DEFAULT_BLOODMOON_BREAK_STRENGTH = 1.0;
    public static final boolean DEFAULT_BLOODMOON_CLIMB_ENABLED = true;
    /**
     * The file comment gives climb speed in blocks per tick with gravity compensated, at about
     * spider speed.
     */
    public static final double DEFAULT_BLOODMOON_CLIMB_SPEED = 0.12;
    public static final boolean DEFAULT_BLOODMOON_BREAK_ENABLED = true;
    /**
     * The wall thickness threshold in blocks: walls no thicker than this are broken through, and
     * thicker ones are climbed, per the file comment.
     */
    public static final int DEFAULT_BLOODMOON_THIN_WALL_BLOCKS = 2;

    // Spawn
    public static double nightSpawnMultiplier = DEFAULT_NIGHT_SPAWN_MULTIPLIER;
    /**
     * The live values that the rest of the mod reads. They start at the defaults, so they are
     * usable even if load() never finds a file. readConfig overwrites them, and saveToFile writes
     * whatever they hold at the time of the call.
     */
    public static double citySpawnMultiplier = DEFAULT_CITY_SPAWN_MULTIPLIER;
    public static int spawnIntervalTicks = DEFAULT_SPAWN_INTERVAL_TICKS;
    public static int spawnMinDistance = DEFAULT_SPAWN_MIN_DISTANCE;
    public static int spawnMaxDistance = DEFAULT_SPAWN_MAX_DISTANCE;
    public static int minMobsPerSpawn = DEFAULT_MIN_MOBS_PER_SPAWN;
    public static int maxMobsPerSpawn = DEFAULT_MAX_MOBS_PER_SPAWN;
    public static int maxZombiesPerPlayer = DEFAULT_MAX_ZOMBIES_PER_PLAYER;
    public static int verticalSpawnMin = DEFAULT_VERTICAL_SPAWN_MIN;
    public static int verticalSpawnMax = DEFAULT_VERTICAL_SPAWN_MAX;
    public static int spawnVerticalRange = DEFAULT_SPAWN_VERTICAL_RANGE;
    public static int initialGraceSeconds = DEFAULT_INITIAL_GRACE_SECONDS;
    public static double zombieCreeperSpawnChance = DEFAULT_ZOMBIE_CREEPER_SPAWN_CHANCE;
    public static double enderZombieSpawnChance = DEFAULT_ENDER_ZOMBIE_SPAWN_CHANCE;
    public static boolean enableDebugLogging = DEFAULT_ENABLE_DEBUG_LOGGING;
    // Raiders
    public static int raiderOutpostSquadMin = DEFAULT_RAIDER_OUTPOST_SQUAD_MIN;
    /**
     * Field names add a "raider" prefix that the file keys drop: raiderOutpostSquadMax is stored
     * as raiders.outpostSquadMax.
     */
    public static int raiderOutpostSquadMax = DEFAULT_RAIDER_OUTPOST_SQUAD_MAX;
    public static int raiderMansionSquadMin = DEFAULT_RAIDER_MANSION_SQUAD_MIN;
    public static int raiderMansionSquadMax = DEFAULT_RAIDER_MANSION_SQUAD_MAX;
    public static int raiderMansionSquadsPerFloor = DEFAULT_RAIDER_MANSION_SQUADS_PER_FLOOR;
    public static int raiderBossRetinueMin = DEFAULT_RAIDER_BOSS_RETINUE_MIN;
    public static int raiderBossRetinueMax = DEFAULT_RAIDER_BOSS_RETINUE_MAX;
    public static double raiderWarriorShare = DEFAULT_RAIDER_WARRIOR_SHARE;
    public static int raiderTriggerDistance = DEFAULT_RAIDER_TRIGGER_DISTANCE;
    public static int raiderLeashDistance = DEFAULT_RAIDER_LEASH_DISTANCE;
    public static int raiderCrossbowRange = DEFAULT_RAIDER_CROSSBOW_RANGE;
    public static int raiderPatrolIntervalMinutes = DEFAULT_RAIDER_PATROL_INTERVAL_MINUTES;
    public static int raiderPatrolChancePercent = DEFAULT_RAIDER_PATROL_CHANCE_PERCENT;
    public static int raiderPatrolFirstDelayMinutes = DEFAULT_RAIDER_PATROL_FIRST_DELAY_MINUTES;
    /**
     * Declared under the raider header, but read from and written to the spawn table, under keys
     * such as spawn.zombieFollowRange.
     */
    public static double zombieFollowRange = DEFAULT_ZOMBIE_FOLLOW_RANGE;
    public static int zombieGroupMinSize = DEFAULT_ZOMBIE_GROUP_MIN_SIZE;
    public static int zombieGroupMaxSize = DEFAULT_ZOMBIE_GROUP_MAX_SIZE;
    public static int zombieGroupRadius = DEFAULT_ZOMBIE_GROUP_RADIUS;
    public static int zombieFollowDistance = DEFAULT_ZOMBIE_FOLLOW_DISTANCE;
    public static boolean zombieGroupingEnabled = DEFAULT_ZOMBIE_GROUPING_ENABLED;
    public static boolean disableVanillaHostileMobs = DEFAULT_DISABLE_VANILLA_HOSTILE_MOBS;
    // Difficulty
    public static double zombieHealthMultiplier = DEFAULT_ZOMBIE_HEALTH_MULTIPLIER;
    /**
     * Read from and written to the difficulty table; no check keeps the multipliers positive.
     */
    public static double zombieDamageMultiplier = DEFAULT_ZOMBIE_DAMAGE_MULTIPLIER;
    public static double zombieSpeedMultiplier = DEFAULT_ZOMBIE_SPEED_MULTIPLIER;
    public static double leaderHealthPerMember = DEFAULT_LEADER_HEALTH_PER_MEMBER;
    public static double leaderScalePerMember = DEFAULT_LEADER_SCALE_PER_MEMBER;
    public static double leaderDamagePerMember = DEFAULT_LEADER_DAMAGE_PER_MEMBER;
    public static boolean rangedAggroEnabled = DEFAULT_RANGED_AGGRO_ENABLED;
    public static double rangedAggroFollowRangeBonus = DEFAULT_RANGED_AGGRO_FOLLOW_RANGE_BONUS;
    public static boolean rangedAggroPreventOtherGroups = DEFAULT_RANGED_AGGRO_PREVENT_OTHER_GROUPS;
    public static int vitalityShoutCooldownSeconds = DEFAULT_VITALITY_SHOUT_COOLDOWN_SECONDS;
    public static int vitalityShoutStunSeconds = DEFAULT_VITALITY_SHOUT_STUN_SECONDS;
    public static double vitalityShoutRadius = DEFAULT_VITALITY_SHOUT_RADIUS;
    // Tiers
    public static double tierChanceUncommon = DEFAULT_TIER_CHANCE_UNCOMMON;
    /**
     * Tier chances live in the tiers table under keys like tiers.rareChance, not under the field
     * names.
     */
    public static double tierChanceRare = DEFAULT_TIER_CHANCE_RARE;
    public static double tierChanceEpic = DEFAULT_TIER_CHANCE_EPIC;
    public static double tierChanceLegendary = DEFAULT_TIER_CHANCE_LEGENDARY;
    public static double tierChanceMythic = DEFAULT_TIER_CHANCE_MYTHIC;

    // Sacred Torch
    public static double sacredTorchRadius = DEFAULT_SACRED_TORCH_RADIUS;
    /**
     * Stored in a table named sacred_torch, with an underscore, unlike the camel-case table names
     * elsewhere.
     */
    public static int sacredTorchMaxY = DEFAULT_SACRED_TORCH_MAX_Y;
    public static int sacredTorchActivationDelaySeconds = DEFAULT_SACRED_TORCH_ACTIVATION_DELAY_SECONDS;

    /**
     * The drop chances sit directly in the tiers table, while the damage, durability and
     * attack-speed ladders below use nested tables such as tiers.damage.
     */
    public static double leaderTieredDropChance = DEFAULT_LEADER_TIERED_DROP_CHANCE;
    public static double chestTieredDropChance = DEFAULT_CHEST_TIERED_DROP_CHANCE;
    public static double tierDamageCommon = DEFAULT_TIER_DAMAGE_COMMON;
    public static double tierDamageUncommon = DEFAULT_TIER_DAMAGE_UNCOMMON;
    public static double tierDamageRare = DEFAULT_TIER_DAMAGE_RARE;
    public static double tierDamageEpic = DEFAULT_TIER_DAMAGE_EPIC;
    public static double tierDamageLegendary = DEFAULT_TIER_DAMAGE_LEGENDARY;
    public static double tierDamageMythic = DEFAULT_TIER_DAMAGE_MYTHIC;
    public static double tierDurabilityCommon = DEFAULT_TIER_DURABILITY_COMMON;
    public static double tierDurabilityUncommon = DEFAULT_TIER_DURABILITY_UNCOMMON;
    public static double tierDurabilityRare = DEFAULT_TIER_DURABILITY_RARE;
    public static double tierDurabilityEpic = DEFAULT_TIER_DURABILITY_EPIC;
    public static double tierDurabilityLegendary = DEFAULT_TIER_DURABILITY_LEGENDARY;
    public static double tierDurabilityMythic = DEFAULT_TIER_DURABILITY_MYTHIC;
    public static double tierAttackSpeedCommon = DEFAULT_TIER_ATTACK_SPEED_COMMON;
    public static double tierAttackSpeedUncommon = DEFAULT_TIER_ATTACK_SPEED_UNCOMMON;
    public static double tierAttackSpeedRare = DEFAULT_TIER_ATTACK_SPEED_RARE;
    public static double tierAttackSpeedEpic = DEFAULT_TIER_ATTACK_SPEED_EPIC;
    public static double tierAttackSpeedLegendary = DEFAULT_TIER_ATTACK_SPEED_LEGENDARY;
    public static double tierAttackSpeedMythic = DEFAULT_TIER_ATTACK_SPEED_MYTHIC;
    // Armor & Shield
    public static double armorDamageReductionCap = DEFAULT_ARMOR_DAMAGE_REDUCTION_CAP;
    /**
     * Stored in the armor table under shorter keys, for example armor.shieldThornsPercent.
     */
    public static double shieldThornsPercent = DEFAULT_SHIELD_THORNS_PERCENT;
    public static double raiseShieldsThornsPercent = DEFAULT_RAISE_SHIELDS_THORNS_PERCENT;
    // Threat
    public static int worldThreatDifficulty = DEFAULT_WORLD_THREAT_DIFFICULTY;
    /**
     * Display toggles and threat scaling values share the threat table, but each boss's goal,
     * notify step and min stage go in its own table (warden, guardian, lich, dragon).
     */
    public static boolean showMutantNames = DEFAULT_SHOW_MUTANT_NAMES;
    public static boolean showMutantIcons = DEFAULT_SHOW_MUTANT_ICONS;
    public static double threatZombieHpMax = DEFAULT_THREAT_ZOMBIE_HP_MAX;
    public static double threatZombieDmgMax = DEFAULT_THREAT_ZOMBIE_DMG_MAX;
    public static double threatRaiderHpMax = DEFAULT_THREAT_RAIDER_HP_MAX;
    public static double threatRaiderDmgMax = DEFAULT_THREAT_RAIDER_DMG_MAX;
    public static double threatWardenHpMax = DEFAULT_THREAT_WARDEN_HP_MAX;
    public static double threatWardenDmgMax = DEFAULT_THREAT_WARDEN_DMG_MAX;
    public static double threatWardenHp = DEFAULT_THREAT_WARDEN_HP;
    public static double threatWardenDmg = DEFAULT_THREAT_WARDEN_DMG;
    public static double threatWardenSonicDmg = DEFAULT_THREAT_WARDEN_SONIC_DMG;
    public static double threatGuardianHpMax = DEFAULT_THREAT_GUARDIAN_HP_MAX;
    public static double threatGuardianDmgMax = DEFAULT_THREAT_GUARDIAN_DMG_MAX;
    public static double threatGuardianHp = DEFAULT_THREAT_GUARDIAN_HP;
    public static double threatGuardianDmg = DEFAULT_THREAT_GUARDIAN_DMG;
    public static double threatGuardianBeamDmg = DEFAULT_THREAT_GUARDIAN_BEAM_DMG;
    public static int wardenCadaverGoal = DEFAULT_WARDEN_CADAVER_GOAL;
    public static int wardenNotifyStep = DEFAULT_WARDEN_NOTIFY_STEP;
    public static int wardenMinStage = DEFAULT_WARDEN_MIN_STAGE;
    public static int guardianDrownedGoal = DEFAULT_GUARDIAN_DROWNED_GOAL;
    public static int guardianNotifyStep = DEFAULT_GUARDIAN_NOTIFY_STEP;
    public static int guardianMinStage = DEFAULT_GUARDIAN_MIN_STAGE;
    public static double threatLichHpMax = DEFAULT_THREAT_LICH_HP_MAX;
    public static double threatLichDmgMax = DEFAULT_THREAT_LICH_DMG_MAX;
    public static double threatLichHp = DEFAULT_THREAT_LICH_HP;
    public static double threatLichDmg = DEFAULT_THREAT_LICH_DMG;
    public static int lichWitherGoal = DEFAULT_LICH_WITHER_GOAL;
    public static int lichNotifyStep = DEFAULT_LICH_NOTIFY_STEP;
    public static int lichMinStage = DEFAULT_LICH_MIN_STAGE;
    public static double threatDragonHpMax = DEFAULT_THREAT_DRAGON_HP_MAX;
    public static double threatDragonDmgMax = DEFAULT_THREAT_DRAGON_DMG_MAX;
    public static double threatDragonHp = DEFAULT_THREAT_DRAGON_HP;
    public static double threatDragonDmg = DEFAULT_THREAT_DRAGON_DMG;
    public static int dragonLeaderGoal = DEFAULT_DRAGON_LEADER_GOAL;
    public static int dragonNotifyStep = DEFAULT_DRAGON_NOTIFY_STEP;
    public static int dragonMinStage = DEFAULT_DRAGON_MIN_STAGE;
    // BloodMoon
    public static int bloodMoonIntervalDays = DEFAULT_BLOODMOON_INTERVAL_DAYS;
    /**
     * Written to and read from a table named bloodmoon, in lower case, even though the fields use
     * camel case.
     */
    public static int bloodMoonWaveGroupCount = DEFAULT_BLOODMOON_WAVE_GROUP_COUNT;
    public static int bloodMoonWaveIntervalSeconds = DEFAULT_BLOODMOON_WAVE_INTERVAL_SECONDS;
    public static double bloodMoonSpawnScale = DEFAULT_BLOODMOON_SPAWN_SCALE;
    public static double bloodMoonBreakStrength = DEFAULT_BLOODMOON_BREAK_STRENGTH;
    public static boolean bloodMoonClimbEnabled = DEFAULT_BLOODMOON_CLIMB_ENABLED;
    public static double bloodMoonClimbSpeed = DEFAULT_BLOODMOON_CLIMB_SPEED;
    public static boolean bloodMoonBreakEnabled = DEFAULT_BLOODMOON_BREAK_ENABLED;
    public static int bloodMoonThinWallBlocks = DEFAULT_BLOODMOON_THIN_WALL_BLOCKS;

    /**
     * Fills the fields from disk. If the common file exists, it alone is read; if only the client
     * file exists, that is read instead. If neither exists, both are created with defaults and the
     * fields are left as they are, which are the defaults on a first run. Calling load() again
     * reads the file again.
     */
    public static void load() {
        // Устанавливаем пути только если они ещё не были установлены
        if (commonConfigPath == null) {
            // A relative path, resolved against the process's working directory when the file is
            // accessed. A server started in a directory D reads D/config/pzc-common.toml.
            commonConfigPath = Paths.get("config", COMMON_CONFIG_FILE);
        }
        if (clientConfigPath == null) {
            clientConfigPath = Paths.get("config", CLIENT_CONFIG_FILE);
        }

        // loaded records whether either file was read, and decides the default-writing branch at
        // the end; config is used only as a local handle for whichever file is opened.
        CommentedFileConfig config = null;
        boolean loaded = false;

        // Пробуем загрузить common конфиг
        if (commonConfigPath.toFile().exists()) {
            // sync, autosave and preserveInsertionOrder are the same builder options used in
            // saveToFile and saveDefault, so the same file is handled the same way whichever
            // method opens it.
            config = CommentedFileConfig.builder(commonConfigPath)
                    .sync()
                    .autosave()
                    .preserveInsertionOrder()
                    .build();
            // The file has to be parsed into memory before readConfig runs; without this call
            // every get would find nothing, and every field would fall back to its default.
            config.load();
            loaded = true;
            readConfig(config);
            LOGGER.info("Загружен конфиг из " + COMMON_CONFIG_FILE);
            // Each load builds a new config object and closes it right away, so no open file
            // handle is kept between calls.
            config.close(); // Закрываем после загрузки
        } else if (clientConfigPath.toFile().exists()) {
            // Если нет common, пробуем client как запасной
            config = CommentedFileConfig.builder(clientConfigPath)
                    .sync()
                    .autosave()
                    .preserveInsertionOrder()
                    .build();
            // Reached only when the common file is missing; if both files exist, the client file
            // is never read, and edits made only to it have no effect until the common file is
            // removed.
            config.load();
            loaded = true;
            readConfig(config);
            LOGGER.info("Загружен конфиг из " + CLIENT_CONFIG_FILE);
            config.close(); // Закрываем после загрузки
        }

        // Both files are written with defaults, but readConfig is not called afterwards, so the
        // fields keep whatever values they held before this call.
        if (!loaded) {
            LOGGER.info("Файлы конфига не найдены, создаю оба с настройками по умолчанию.");
            saveDefault(commonConfigPath);
            saveDefault(clientConfigPath);
        }
    }

    /**
     * Assigns each field from its dotted key through the typed helpers, so a missing key or a
     * value of the wrong type gives that field its default rather than an exception. Apart from
     * the warden notify step, no ranges are checked or clamped. Statements are independent, so
     * their order does not matter, except that the notify step check must come after its read.
     */
    private static void readConfig(CommentedFileConfig config) {
        // Spawn
        nightSpawnMultiplier = getDouble(config, "spawn.nightSpawnMultiplier", DEFAULT_NIGHT_SPAWN_MULTIPLIER);
        // A dotted key such as spawn.citySpawnMultiplier is looked up as key citySpawnMultiplier
        // inside the [spawn] table of the TOML file.
        citySpawnMultiplier = getDouble(config, "spawn.citySpawnMultiplier", DEFAULT_CITY_SPAWN_MULTIPLIER);
        spawnIntervalTicks = getInt(config, "spawn.spawnIntervalTicks", DEFAULT_SPAWN_INTERVAL_TICKS);
        spawnMinDistance = getInt(config, "spawn.spawnMinDistance", DEFAULT_SPAWN_MIN_DISTANCE);
        spawnMaxDistance = getInt(config, "spawn.spawnMaxDistance", DEFAULT_SPAWN_MAX_DISTANCE);
        minMobsPerSpawn = getInt(config, "spawn.minMobsPerSpawn", DEFAULT_MIN_MOBS_PER_SPAWN);
        maxMobsPerSpawn = getInt(config, "spawn.maxMobsPerSpawn", DEFAULT_MAX_MOBS_PER_SPAWN);
        spawnVerticalRange = getInt(config, "spawn.spawnVerticalRange", DEFAULT_SPAWN_VERTICAL_RANGE);
        initialGraceSeconds = getInt(config, "spawn.initialGraceSeconds", DEFAULT_INITIAL_GRACE_SECONDS);
        zombieCreeperSpawnChance = getDouble(config, "spawn.zombieCreeperSpawnChance", DEFAULT_ZOMBIE_CREEPER_SPAWN_CHANCE);
        enderZombieSpawnChance = getDouble(config, "spawn.enderZombieSpawnChance", DEFAULT_ENDER_ZOMBIE_SPAWN_CHANCE);
        // Raiders
        raiderOutpostSquadMin = getInt(config, "raiders.outpostSquadMin", DEFAULT_RAIDER_OUTPOST_SQUAD_MIN);
        // Integer settings go through getInt, so a file value of 7.9 for a squad size becomes 7 by
        // truncation.
        raiderOutpostSquadMax = getInt(config, "raiders.outpostSquadMax", DEFAULT_RAIDER_OUTPOST_SQUAD_MAX);
        raiderMansionSquadMin = getInt(config, "raiders.mansionSquadMin", DEFAULT_RAIDER_MANSION_SQUAD_MIN);
        raiderMansionSquadMax = getInt(config, "raiders.mansionSquadMax", DEFAULT_RAIDER_MANSION_SQUAD_MAX);
        raiderMansionSquadsPerFloor = getInt(config, "raiders.mansionSquadsPerFloor", DEFAULT_RAIDER_MANSION_SQUADS_PER_FLOOR);
        raiderBossRetinueMin = getInt(config, "raiders.bossRetinueMin", DEFAULT_RAIDER_BOSS_RETINUE_MIN);
        raiderBossRetinueMax = getInt(config, "raiders.bossRetinueMax", DEFAULT_RAIDER_BOSS_RETINUE_MAX);
        raiderWarriorShare = getDouble(config, "raiders.warriorShare", DEFAULT_RAIDER_WARRIOR_SHARE);
        raiderTriggerDistance = getInt(config, "raiders.triggerDistance", DEFAULT_RAIDER_TRIGGER_DISTANCE);
        raiderLeashDistance = getInt(config, "raiders.leashDistance", DEFAULT_RAIDER_LEASH_DISTANCE);
        raiderCrossbowRange = getInt(config, "raiders.crossbowRange", DEFAULT_RAIDER_CROSSBOW_RANGE);
        raiderPatrolIntervalMinutes = getInt(config, "raiders.patrolIntervalMinutes", DEFAULT_RAIDER_PATROL_INTERVAL_MINUTES);
        raiderPatrolChancePercent = getInt(config, "raiders.patrolChancePercent", DEFAULT_RAIDER_PATROL_CHANCE_PERCENT);
        raiderPatrolFirstDelayMinutes = getInt(config, "raiders.patrolFirstDelayMinutes", DEFAULT_RAIDER_PATROL_FIRST_DELAY_MINUTES);
        // These spawn-table keys are read in the middle of the raider block; placement here has no
        // effect because each read is independent.
        maxZombiesPerPlayer = getInt(config, "spawn.maxZombiesPerPlayer", DEFAULT_MAX_ZOMBIES_PER_PLAYER);
        verticalSpawnMin = getInt(config, "spawn.verticalSpawnMin", DEFAULT_VERTICAL_SPAWN_MIN);
        verticalSpawnMax = getInt(config, "spawn.verticalSpawnMax", DEFAULT_VERTICAL_SPAWN_MAX);
        enableDebugLogging = getBoolean(config, "spawn.enableDebugLogging", DEFAULT_ENABLE_DEBUG_LOGGING);
        zombieFollowRange = getDouble(config, "spawn.zombieFollowRange", DEFAULT_ZOMBIE_FOLLOW_RANGE);
        zombieGroupMinSize = getInt(config, "spawn.zombieGroupMinSize", DEFAULT_ZOMBIE_GROUP_MIN_SIZE);
        zombieGroupMaxSize = getInt(config, "spawn.zombieGroupMaxSize", DEFAULT_ZOMBIE_GROUP_MAX_SIZE);
        zombieGroupRadius = getInt(config, "spawn.zombieGroupRadius", DEFAULT_ZOMBIE_GROUP_RADIUS);
        zombieFollowDistance = getInt(config, "spawn.zombieFollowDistance", DEFAULT_ZOMBIE_FOLLOW_DISTANCE);
        zombieGroupingEnabled = getBoolean(config, "spawn.zombieGroupingEnabled", DEFAULT_ZOMBIE_GROUPING_ENABLED);
        disableVanillaHostileMobs = getBoolean(config, "spawn.disableVanillaHostileMobs", DEFAULT_DISABLE_VANILLA_HOSTILE_MOBS);

        // Tiers
        tierChanceUncommon = getDouble(config, "tiers.uncommonChance", DEFAULT_TIER_CHANCE_UNCOMMON);
        // Tier chances are read as doubles, so an integer written in the file, such as 1, is
        // accepted and becomes 1.0.
        tierChanceRare = getDouble(config, "tiers.rareChance", DEFAULT_TIER_CHANCE_RARE);
        tierChanceEpic = getDouble(config, "tiers.epicChance", DEFAULT_TIER_CHANCE_EPIC);
        tierChanceLegendary = getDouble(config, "tiers.legendaryChance", DEFAULT_TIER_CHANCE_LEGENDARY);
        tierChanceMythic = getDouble(config, "tiers.mythicChance", DEFAULT_TIER_CHANCE_MYTHIC);

        // Difficulty & Vitality Shout
        vitalityShoutCooldownSeconds = getInt(config, "difficulty.vitalityShoutCooldownSeconds", DEFAULT_VITALITY_SHOUT_COOLDOWN_SECONDS);
        // Shout cooldown and stun are whole seconds, read through getInt, while the radius is a
        // double.
        vitalityShoutStunSeconds = getInt(config, "difficulty.vitalityShoutStunSeconds", DEFAULT_VITALITY_SHOUT_STUN_SECONDS);
        vitalityShoutRadius = getDouble(config, "difficulty.vitalityShoutRadius", DEFAULT_VITALITY_SHOUT_RADIUS);

        // Sacred Torch
        sacredTorchRadius = getDouble(config, "sacred_torch.radius", DEFAULT_SACRED_TORCH_RADIUS);
        sacredTorchMaxY = getInt(config, "sacred_torch.maxY", DEFAULT_SACRED_TORCH_MAX_Y);
        sacredTorchActivationDelaySeconds = getInt(config, "sacred_torch.activationDelaySeconds", DEFAULT_SACRED_TORCH_ACTIVATION_DELAY_SECONDS);

        // The drop chances share the tiers table with the rarity chances above.
        leaderTieredDropChance = getDouble(config, "tiers.leaderTieredDropChance", DEFAULT_LEADER_TIERED_DROP_CHANCE);
        chestTieredDropChance = getDouble(config, "tiers.chestTieredDropChance", DEFAULT_CHEST_TIERED_DROP_CHANCE);

        // Three-part keys reach one table further in: tiers.damage.common is key common in the
        // [tiers.damage] table.
        tierDamageCommon = getDouble(config, "tiers.damage.common", DEFAULT_TIER_DAMAGE_COMMON);
        tierDamageUncommon = getDouble(config, "tiers.damage.uncommon", DEFAULT_TIER_DAMAGE_UNCOMMON);
        tierDamageRare = getDouble(config, "tiers.damage.rare", DEFAULT_TIER_DAMAGE_RARE);
        tierDamageEpic = getDouble(config, "tiers.damage.epic", DEFAULT_TIER_DAMAGE_EPIC);
        tierDamageLegendary = getDouble(config, "tiers.damage.legendary", DEFAULT_TIER_DAMAGE_LEGENDARY);
        tierDamageMythic = getDouble(config, "tiers.damage.mythic", DEFAULT_TIER_DAMAGE_MYTHIC);

        tierDurabilityCommon = getDouble(config, "tiers.durability.common", DEFAULT_TIER_DURABILITY_COMMON);
        tierDurabilityUncommon = getDouble(config, "tiers.durability.uncommon", DEFAULT_TIER_DURABILITY_UNCOMMON);
        tierDurabilityRare = getDouble(config, "tiers.durability.rare", DEFAULT_TIER_DURABILITY_RARE);
        tierDurabilityEpic = getDouble(config, "tiers.durability.epic", DEFAULT_TIER_DURABILITY_EPIC);
        tierDurabilityLegendary = getDouble(config, "tiers.durability.legendary", DEFAULT_TIER_DURABILITY_LEGENDARY);
        tierDurabilityMythic = getDouble(config, "tiers.durability.mythic", DEFAULT_TIER_DURABILITY_MYTHIC);

        tierAttackSpeedCommon = getDouble(config, "tiers.attackSpeed.common", DEFAULT_TIER_ATTACK_SPEED_COMMON);
        tierAttackSpeedUncommon = getDouble(config, "tiers.attackSpeed.uncommon", DEFAULT_TIER_ATTACK_SPEED_UNCOMMON);
        tierAttackSpeedRare = getDouble(config, "tiers.attackSpeed.rare", DEFAULT_TIER_ATTACK_SPEED_RARE);
        tierAttackSpeedEpic = getDouble(config, "tiers.attackSpeed.epic", DEFAULT_TIER_ATTACK_SPEED_EPIC);
        tierAttackSpeedLegendary = getDouble(config, "tiers.attackSpeed.legendary", DEFAULT_TIER_ATTACK_SPEED_LEGENDARY);
        tierAttackSpeedMythic = getDouble(config, "tiers.attackSpeed.mythic", DEFAULT_TIER_ATTACK_SPEED_MYTHIC);

        // Read from the armor table; the cap is on a 0 to 100 scale, and the thorns values are
        // fractions.
        armorDamageReductionCap = getDouble(config, "armor.damageReductionCap", DEFAULT_ARMOR_DAMAGE_REDUCTION_CAP);
        shieldThornsPercent = getDouble(config, "armor.shieldThornsPercent", DEFAULT_SHIELD_THORNS_PERCENT);
        raiseShieldsThornsPercent = getDouble(config, "armor.raiseShieldsThornsPercent", DEFAULT_RAISE_SHIELDS_THORNS_PERCENT);

        // Difficulty (continued)
        zombieHealthMultiplier = getDouble(config, "difficulty.zombieHealthMultiplier", DEFAULT_ZOMBIE_HEALTH_MULTIPLIER);
        zombieDamageMultiplier = getDouble(config, "difficulty.zombieDamageMultiplier", DEFAULT_ZOMBIE_DAMAGE_MULTIPLIER);
        zombieSpeedMultiplier = getDouble(config, "difficulty.zombieSpeedMultiplier", DEFAULT_ZOMBIE_SPEED_MULTIPLIER);
        leaderHealthPerMember = getDouble(config, "difficulty.leaderHealthPerMember", DEFAULT_LEADER_HEALTH_PER_MEMBER);
        leaderScalePerMember = getDouble(config, "difficulty.leaderScalePerMember", DEFAULT_LEADER_SCALE_PER_MEMBER);
        leaderDamagePerMember = getDouble(config, "difficulty.leaderDamagePerMember", DEFAULT_LEADER_DAMAGE_PER_MEMBER);
        rangedAggroEnabled = getBoolean(config, "difficulty.rangedAggroEnabled", DEFAULT_RANGED_AGGRO_ENABLED);
        rangedAggroFollowRangeBonus = getDouble(config, "difficulty.rangedAggroFollowRangeBonus", DEFAULT_RANGED_AGGRO_FOLLOW_RANGE_BONUS);
        rangedAggroPreventOtherGroups = getBoolean(config, "difficulty.rangedAggroPreventOtherGroups", DEFAULT_RANGED_AGGRO_PREVENT_OTHER_GROUPS);

        // Threat Mode
        worldThreatDifficulty = getInt(config, "threat.worldThreatDifficulty", DEFAULT_WORLD_THREAT_DIFFICULTY);
        showMutantNames = getBoolean(config, "threat.showMutantNames", DEFAULT_SHOW_MUTANT_NAMES);
        showMutantIcons = getBoolean(config, "threat.showMutantIcons", DEFAULT_SHOW_MUTANT_ICONS);
        threatZombieHpMax = getDouble(config, "threat.zombieHpMax", DEFAULT_THREAT_ZOMBIE_HP_MAX);
        threatZombieDmgMax = getDouble(config, "threat.zombieDmgMax", DEFAULT_THREAT_ZOMBIE_DMG_MAX);
        threatRaiderHpMax = getDouble(config, "threat.raiderHpMax", DEFAULT_THREAT_RAIDER_HP_MAX);
        threatRaiderDmgMax = getDouble(config, "threat.raiderDmgMax", DEFAULT_THREAT_RAIDER_DMG_MAX);
        threatWardenHpMax = getDouble(config, "threat.wardenHpMax", DEFAULT_THREAT_WARDEN_HP_MAX);
        threatWardenDmgMax = getDouble(config, "threat.wardenDmgMax", DEFAULT_THREAT_WARDEN_DMG_MAX);
        threatWardenHp = getDouble(config, "threat.wardenHp", DEFAULT_THREAT_WARDEN_HP);
        threatWardenDmg = getDouble(config, "threat.wardenDmg", DEFAULT_THREAT_WARDEN_DMG);
        threatWardenSonicDmg = getDouble(config, "threat.wardenSonicDmg", DEFAULT_THREAT_WARDEN_SONIC_DMG);
        threatGuardianHpMax = getDouble(config, "threat.guardianHpMax", DEFAULT_THREAT_GUARDIAN_HP_MAX);
        threatGuardianDmgMax = getDouble(config, "threat.guardianDmgMax", DEFAULT_THREAT_GUARDIAN_DMG_MAX);
        threatGuardianHp = getDouble(config, "threat.guardianHp", DEFAULT_THREAT_GUARDIAN_HP);
        threatGuardianDmg = getDouble(config, "threat.guardianDmg", DEFAULT_THREAT_GUARDIAN_DMG);
        threatGuardianBeamDmg = getDouble(config, "threat.guardianBeamDmg", DEFAULT_THREAT_GUARDIAN_BEAM_DMG);
        // The warden's goal, step and stage are read from the warden table, not the threat table.
        wardenCadaverGoal = getInt(config, "warden.cadaverGoal", DEFAULT_WARDEN_CADAVER_GOAL);
        wardenNotifyStep = getInt(config, "warden.notifyStep", DEFAULT_WARDEN_NOTIFY_STEP);
        // A stored value of 20 is replaced with the default 25
        if (wardenNotifyStep == 20) {
            wardenNotifyStep = DEFAULT_WARDEN_NOTIFY_STEP;
        }
        // Unlike the warden step above, no stored value of guardianNotifyStep, lichNotifyStep or
        // dragonNotifyStep is replaced.
        wardenMinStage = getInt(config, "warden.minStage", DEFAULT_WARDEN_MIN_STAGE);
        guardianDrownedGoal = getInt(config, "guardian.drownedGoal", DEFAULT_GUARDIAN_DROWNED_GOAL);
        guardianNotifyStep = getInt(config, "guardian.notifyStep", DEFAULT_GUARDIAN_NOTIFY_STEP);
        guardianMinStage = getInt(config, "guardian.minStage", DEFAULT_GUARDIAN_MIN_STAGE);

        // Threat Mode (Major Bosses)
        threatLichHpMax = getDouble(config, "threat.lichHpMax", DEFAULT_THREAT_LICH_HP_MAX);
        // The lich's scaling and base values are read from the threat table, while its goal, step
        // and stage come from the lich table below.
        threatLichDmgMax = getDouble(config, "threat.lichDmgMax", DEFAULT_THREAT_LICH_DMG_MAX);
        threatLichHp = getDouble(config, "threat.lichHp", DEFAULT_THREAT_LICH_HP);
        threatLichDmg = getDouble(config, "threat.lichDmg", DEFAULT_THREAT_LICH_DMG);
        lichWitherGoal = getInt(config, "lich.witherGoal", DEFAULT_LICH_WITHER_GOAL);
        lichNotifyStep = getInt(config, "lich.notifyStep", DEFAULT_LICH_NOTIFY_STEP);
        lichMinStage = getInt(config, "lich.minStage", DEFAULT_LICH_MIN_STAGE);

        // Угроза мира: Восставший Дракон Края
        threatDragonHpMax = getDouble(config, "threat.dragonHpMax", DEFAULT_THREAT_DRAGON_HP_MAX);
        // The dragon follows the same split as the lich: stats from the threat table, awakening
        // counters from the dragon table.
        threatDragonDmgMax = getDouble(config, "threat.dragonDmgMax", DEFAULT_THREAT_DRAGON_DMG_MAX);
        threatDragonHp = getDouble(config, "threat.dragonHp", DEFAULT_THREAT_DRAGON_HP);
        threatDragonDmg = getDouble(config, "threat.dragonDmg", DEFAULT_THREAT_DRAGON_DMG);
        dragonLeaderGoal = getInt(config, "dragon.leaderGoal", DEFAULT_DRAGON_LEADER_GOAL);
        dragonNotifyStep = getInt(config, "dragon.notifyStep", DEFAULT_DRAGON_NOTIFY_STEP);
        dragonMinStage = getInt(config, "dragon.minStage", DEFAULT_DRAGON_MIN_STAGE);

        // BloodMoon
        bloodMoonIntervalDays = getInt(config, "bloodmoon.intervalDays", DEFAULT_BLOODMOON_INTERVAL_DAYS);
        // Blood moon timings are whole numbers read with getInt; spawn scale, break strength and
        // climb speed are doubles.
        bloodMoonWaveGroupCount = getInt(config, "bloodmoon.waveGroupCount", DEFAULT_BLOODMOON_WAVE_GROUP_COUNT);
        bloodMoonWaveIntervalSeconds = getInt(config, "bloodmoon.waveIntervalSeconds", DEFAULT_BLOODMOON_WAVE_INTERVAL_SECONDS);
        bloodMoonSpawnScale = getDouble(config, "bloodmoon.spawnScale", DEFAULT_BLOODMOON_SPAWN_SCALE);
        bloodMoonBreakStrength = getDouble(config, "bloodmoon.breakStrength", DEFAULT_BLOODMOON_BREAK_STRENGTH);
        bloodMoonClimbEnabled = getBoolean(config, "bloodmoon.climbEnabled", DEFAULT_BLOODMOON_CLIMB_ENABLED);
        bloodMoonClimbSpeed = getDouble(config, "bloodmoon.climbSpeed", DEFAULT_BLOODMOON_CLIMB_SPEED);
        bloodMoonBreakEnabled = getBoolean(config, "bloodmoon.breakEnabled", DEFAULT_BLOODMOON_BREAK_ENABLED);
        bloodMoonThinWallBlocks = getInt(config, "bloodmoon.thinWallBlocks", DEFAULT_BLOODMOON_THIN_WALL_BLOCKS);
    }

    // Вспомогательные методы
    private static double getDouble(CommentedFileConfig config, String path, double def) {
        // A null from a missing key fails the instanceof test just as a string or boolean does, so
        // all of these cases return the default. Any Number subtype works, so a TOML integer 5 is
        // returned as 5.0.
        Object val = config.get(path);
        return val instanceof Number ? ((Number) val).doubleValue() : def;
    }

    private static int getInt(CommentedFileConfig config, String path, int def) {
        // intValue truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2. A long outside the
        // int range is narrowed to its low 32 bits, not clamped.
        Object val = config.get(path);
        return val instanceof Number ? ((Number) val).intValue() : def;
    }

    private static boolean getBoolean(CommentedFileConfig config, String path, boolean def) {
        // Only an actual Boolean is accepted; numbers such as 1 or 0 and strings such as "yes" all
        // return the default.
        Object val = config.get(path);
        return val instanceof Boolean ? (Boolean) val : def;
    }

    // методы сохранения
    public static void save() {
        // Writes the same current field values to both files, common first, so after a save both
        // files agree. The paths are set only in load(), which therefore has to run first.
        saveToFile(commonConfigPath);
        saveToFile(clientConfigPath);
        LOGGER.info("Конфиг сохранён в оба файла.");
    }

    /**
     * Merges the current field values into the existing file instead of replacing it: the file is
     * loaded, each managed key is set, a few keys with no matching field are removed, comments are
     * attached, and the result is written back. Keys that this class does not manage are left in
     * place.
     */
    private static void saveToFile(Path path) {
        CommentedFileConfig config = CommentedFileConfig.builder(path)
                .sync()
                .autosave()
                .preserveInsertionOrder()
                .build();
        // Loading first keeps any extra keys in the file and, with preserveInsertionOrder, keeps
        // existing keys where they were; keys new to the file are added after them.
        config.load();

        // Spawn
        config.set("spawn.nightSpawnMultiplier", nightSpawnMultiplier);
        // Writes the in-memory field, not the default, so any values assigned at run time are
        // persisted here.
        config.set("spawn.citySpawnMultiplier", citySpawnMultiplier);
        config.set("spawn.spawnIntervalTicks", spawnIntervalTicks);
        config.set("spawn.spawnMinDistance", spawnMinDistance);
        config.set("spawn.spawnMaxDistance", spawnMaxDistance);
        config.set("spawn.minMobsPerSpawn", minMobsPerSpawn);
        config.set("spawn.maxMobsPerSpawn", maxMobsPerSpawn);
        config.set("spawn.maxZombiesPerPlayer", maxZombiesPerPlayer);
        config.set("spawn.verticalSpawnMin", verticalSpawnMin);
        config.set("spawn.verticalSpawnMax", verticalSpawnMax);
        config.set("spawn.spawnVerticalRange", spawnVerticalRange);
        config.set("spawn.initialGraceSeconds", initialGraceSeconds);
        config.set("spawn.zombieCreeperSpawnChance", zombieCreeperSpawnChance);
        config.set("spawn.enderZombieSpawnChance", enderZombieSpawnChance);
        config.set("spawn.enableDebugLogging", enableDebugLogging);
        // Raiders
        config.set("raiders.outpostSquadMin", raiderOutpostSquadMin);
        // Raider keys come before the spawn grouping keys in this list, but the dotted paths still
        // place those keys in the [spawn] table.
        config.set("raiders.outpostSquadMax", raiderOutpostSquadMax);
        config.set("raiders.mansionSquadMin", raiderMansionSquadMin);
        config.set("raiders.mansionSquadMax", raiderMansionSquadMax);
        config.set("raiders.mansionSquadsPerFloor", raiderMansionSquadsPerFloor);
        config.set("raiders.bossRetinueMin", raiderBossRetinueMin);
        config.set("raiders.bossRetinueMax", raiderBossRetinueMax);
        config.set("raiders.warriorShare", raiderWarriorShare);
        config.set("raiders.triggerDistance", raiderTriggerDistance);
        config.set("raiders.leashDistance", raiderLeashDistance);
        config.set("raiders.crossbowRange", raiderCrossbowRange);
        config.set("raiders.patrolIntervalMinutes", raiderPatrolIntervalMinutes);
        config.set("raiders.patrolChancePercent", raiderPatrolChancePercent);
        config.set("raiders.patrolFirstDelayMinutes", raiderPatrolFirstDelayMinutes);
        // These grouping keys go to the spawn table even though they are written among the raider
        // keys.
        config.set("spawn.zombieFollowRange", zombieFollowRange);
        config.set("spawn.zombieGroupMinSize", zombieGroupMinSize);
        config.set("spawn.zombieGroupMaxSize", zombieGroupMaxSize);
        config.set("spawn.zombieGroupRadius", zombieGroupRadius);
        config.set("spawn.zombieFollowDistance", zombieFollowDistance);
        config.set("spawn.zombieGroupingEnabled", zombieGroupingEnabled);
        config.set("spawn.disableVanillaHostileMobs", disableVanillaHostileMobs);
        // Difficulty
        config.set("difficulty.zombieHealthMultiplier", zombieHealthMultiplier);
        // The shout settings at the end of this block are also stored in the difficulty table.
        config.set("difficulty.zombieDamageMultiplier", zombieDamageMultiplier);
        config.set("difficulty.zombieSpeedMultiplier", zombieSpeedMultiplier);
        config.set("difficulty.leaderHealthPerMember", leaderHealthPerMember);
        config.set("difficulty.leaderScalePerMember", leaderScalePerMember);
        config.set("difficulty.leaderDamagePerMember", leaderDamagePerMember);
        config.set("difficulty.rangedAggroEnabled", rangedAggroEnabled);
        config.set("difficulty.rangedAggroFollowRangeBonus", rangedAggroFollowRangeBonus);
        config.set("difficulty.rangedAggroPreventOtherGroups", rangedAggroPreventOtherGroups);
        config.set("difficulty.vitalityShoutCooldownSeconds", vitalityShoutCooldownSeconds);
        config.set("difficulty.vitalityShoutStunSeconds", vitalityShoutStunSeconds);
        config.set("difficulty.vitalityShoutRadius", vitalityShoutRadius);
        // Sacred Torch
        config.remove("sacred_torch.lifetime");
        // No field maps to the two removed sacred_torch keys, so each save deletes them from the
        // file if present, leaving only radius, maxY and activationDelaySeconds in that table.
        config.remove("sacred_torch.damage");
        config.set("sacred_torch.radius", sacredTorchRadius);
        config.set("sacred_torch.maxY", sacredTorchMaxY);
        config.set("sacred_torch.activationDelaySeconds", sacredTorchActivationDelaySeconds);
        // Tiers
        config.set("tiers.uncommonChance", tierChanceUncommon);
        // The tier chances, drop chances and the three ladders are all written here, creating
        // nested tables such as [tiers.damage] when they are missing.
        config.set("tiers.rareChance", tierChanceRare);
        config.set("tiers.epicChance", tierChanceEpic);
        config.set("tiers.legendaryChance", tierChanceLegendary);
        config.set("tiers.mythicChance", tierChanceMythic);
        config.set("tiers.leaderTieredDropChance", leaderTieredDropChance);
        config.set("tiers.chestTieredDropChance", chestTieredDropChance);
        config.set("tiers.damage.common", tierDamageCommon);
        config.set("tiers.damage.uncommon", tierDamageUncommon);
        config.set("tiers.damage.rare", tierDamageRare);
        config.set("tiers.damage.epic", tierDamageEpic);
        config.set("tiers.damage.legendary", tierDamageLegendary);
        config.set("tiers.damage.mythic", tierDamageMythic);
        config.set("tiers.durability.common", tierDurabilityCommon);
        config.set("tiers.durability.uncommon", tierDurabilityUncommon);
        config.set("tiers.durability.rare", tierDurabilityRare);
        config.set("tiers.durability.epic", tierDurabilityEpic);
        config.set("tiers.durability.legendary", tierDurabilityLegendary);
        config.set("tiers.durability.mythic", tierDurabilityMythic);
        config.set("tiers.attackSpeed.common", tierAttackSpeedCommon);
        config.set("tiers.attackSpeed.uncommon", tierAttackSpeedUncommon);
        config.set("tiers.attackSpeed.rare", tierAttackSpeedRare);
        config.set("tiers.attackSpeed.epic", tierAttackSpeedEpic);
        config.set("tiers.attackSpeed.legendary", tierAttackSpeedLegendary);
        config.set("tiers.attackSpeed.mythic", tierAttackSpeedMythic);
        // Armor
        config.set("armor.damageReductionCap", armorDamageReductionCap);
        // Saved from the fields, so a cap edited to 90.0 at run time is written as 90.0.
        config.set("armor.shieldThornsPercent", shieldThornsPercent);
        config.set("armor.raiseShieldsThornsPercent", raiseShieldsThornsPercent);
        // Threat
        config.set("threat.worldThreatDifficulty", worldThreatDifficulty);
        // Threat display flags and scaling ceilings come first; the boss-specific tables follow
        // after the legacy removal.
        config.set("threat.showMutantNames", showMutantNames);
        config.set("threat.showMutantIcons", showMutantIcons);
        config.set("threat.zombieHpMax", threatZombieHpMax);
        config.set("threat.zombieDmgMax", threatZombieDmgMax);
        config.set("threat.raiderHpMax", threatRaiderHpMax);
        config.set("threat.raiderDmgMax", threatRaiderDmgMax);
        config.set("threat.wardenHpMax", threatWardenHpMax);
        config.set("threat.wardenDmgMax", threatWardenDmgMax);
        config.set("threat.wardenHp", threatWardenHp);
        config.set("threat.wardenDmg", threatWardenDmg);
        config.set("threat.wardenSonicDmg", threatWardenSonicDmg);
        config.set("threat.guardianHpMax", threatGuardianHpMax);
        config.set("threat.guardianDmgMax", threatGuardianDmgMax);
        config.set("threat.guardianHp", threatGuardianHp);
        config.set("threat.guardianDmg", threatGuardianDmg);
        config.set("threat.guardianBeamDmg", threatGuardianBeamDmg);
        // Clean up legacy keys
        config.remove("threat.wardenDmgN");
        // None of the four removed keys is read by readConfig; deleting them before the current
        // warden keys are written keeps the warden table limited to cadaverGoal, notifyStep and
        // minStage.
        config.remove("threat.wardenDmgH");
        config.remove("warden.chestGoal");
        config.remove("warden.leaderGoal");
        // wardenNotifyStep is written from the field, so a file that held 20 is loaded as 25 by
        // readConfig and then stored as 25 here.
        config.set("warden.cadaverGoal", wardenCadaverGoal);
        config.set("warden.notifyStep", wardenNotifyStep);
        config.set("warden.minStage", wardenMinStage);
        config.set("guardian.drownedGoal", guardianDrownedGoal);
        config.set("guardian.notifyStep", guardianNotifyStep);
        config.set("guardian.minStage", guardianMinStage);
        // Threat (Major Bosses)
        config.set("threat.lichHpMax", threatLichHpMax);
        // The lich's scaling values go to the threat table, and its counters to the separate lich
        // table.
        config.set("threat.lichDmgMax", threatLichDmgMax);
        config.set("threat.lichHp", threatLichHp);
        config.set("threat.lichDmg", threatLichDmg);
        config.set("lich.witherGoal", lichWitherGoal);
        config.set("lich.notifyStep", lichNotifyStep);
        config.set("lich.minStage", lichMinStage);
        // Dragon of the End
        config.set("threat.dragonHpMax", threatDragonHpMax);
        // The dragon's scaling values go to the threat table, and its counters to the separate
        // dragon table.
        config.set("threat.dragonDmgMax", threatDragonDmgMax);
        config.set("threat.dragonHp", threatDragonHp);
        config.set("threat.dragonDmg", threatDragonDmg);
        config.set("dragon.leaderGoal", dragonLeaderGoal);
        config.set("dragon.notifyStep", dragonNotifyStep);
        config.set("dragon.minStage", dragonMinStage);
        // BloodMoon
        config.set("bloodmoon.intervalDays", bloodMoonIntervalDays);
        // The blood moon keys are the last values set before comments are attached.
        config.set("bloodmoon.waveGroupCount", bloodMoonWaveGroupCount);
        config.set("bloodmoon.waveIntervalSeconds", bloodMoonWaveIntervalSeconds);
        config.set("bloodmoon.spawnScale", bloodMoonSpawnScale);
        config.set("bloodmoon.breakStrength", bloodMoonBreakStrength);
        config.set("bloodmoon.climbEnabled", bloodMoonClimbEnabled);
        config.set("bloodmoon.climbSpeed", bloodMoonClimbSpeed);
        config.set("bloodmoon.breakEnabled", bloodMoonBreakEnabled);
        config.set("bloodmoon.thinWallBlocks", bloodMoonThinWallBlocks);

        // All values are set before any comment, so every path commented below already exists in
        // the config. A comment on a table name, such as spawn, is attached to the table itself.
        config.setComment("spawn", "Настройки спавна для PZC мода");
        config.setComment("spawn.nightSpawnMultiplier", "Базовый множитель спавна");
        config.setComment("spawn.citySpawnMultiplier", "Множитель в городах Lost Cities");
        config.setComment("spawn.spawnIntervalTicks", "Интервал между тактами спавна (тики)");
        config.setComment("spawn.spawnMinDistance", "Мин. дистанция от игрока");
        config.setComment("spawn.spawnMaxDistance", "Макс. дистанция от игрока");
        config.setComment("spawn.minMobsPerSpawn", "Мин. мобов за такт");
        config.setComment("spawn.maxMobsPerSpawn", "Макс. мобов за такт");
        config.setComment("spawn.maxZombiesPerPlayer", "Лимит PZC-мобов вокруг игрока");
        config.setComment("spawn.verticalSpawnMin", "Минимальное расстояние по Y для вертикального спавна");
        config.setComment("spawn.verticalSpawnMax", "Максимальное расстояние по Y для вертикального спавна");
        config.setComment("spawn.spawnVerticalRange", "Максимальное отклонение по Y при поиске обычной позиции спавна");
        config.setComment("spawn.initialGraceSeconds", "Стартовый гандикап нового мира: секунды без спавна противников (0 = выключено)");
        config.setComment("spawn.zombieCreeperSpawnChance", "Шанс появления Zombie Creeper (0.0-1.0, по умолчанию 0.05 = 5%)");
        config.setComment("spawn.enderZombieSpawnChance", "Шанс появления Эндер-зомби (0.0-1.0, по умолчанию 0.001 = 0.1%)");
        // Comments for the raiders table and its keys; the grouping keys that follow belong to the
        // spawn table even though their comments are set here.
        config.setComment("raiders", "Настройки разбойников (аванпосты и поместья)");
        config.setComment("raiders.outpostSquadMin", "Аванпост: минимальный размер отряда");
        config.setComment("raiders.outpostSquadMax", "Аванпост: максимальный размер отряда");
        config.setComment("raiders.mansionSquadMin", "Поместье: минимальный размер отряда");
        config.setComment("raiders.mansionSquadMax", "Поместье: максимальный размер отряда");
        config.setComment("raiders.mansionSquadsPerFloor", "Поместье: сколько отрядов на каждом этаже");
        config.setComment("raiders.bossRetinueMin", "Поместье: минимальная свита босса");
        config.setComment("raiders.bossRetinueMax", "Поместье: максимальная свита босса");
        config.setComment("raiders.warriorShare", "Доля воинов (Vindicator) среди разбойников, 0.0-1.0");
        config.setComment("raiders.triggerDistance", "Дистанция, с которой игрок активирует появление отряда (блоки)");
        config.setComment("raiders.leashDistance", "Поводок: на сколько блоков можно отойти от постройки (блоки)");
        config.setComment("raiders.crossbowRange", "Зона долёта стрелы арбалетчиков (блоки)");
        config.setComment("raiders.patrolIntervalMinutes", "Пауза между мировыми патрулями одного игрока (минуты)");
        config.setComment("raiders.patrolChancePercent", "Шанс появления патруля при каждом ролле (проценты, 0-100)");
        config.setComment("raiders.patrolFirstDelayMinutes", "Задержка первого ролла патруля после начала заражения (минуты)");
        // These spawn-table comments are set after the raider comments; the order of setComment
        // calls does not move the keys.
        config.setComment("spawn.enableDebugLogging", "Отладка в лог");
        config.setComment("spawn.zombieFollowRange", "Дальность обнаружения игрока (блоки)");
        config.setComment("spawn.zombieGroupMinSize", "Минимальный размер группы");
        config.setComment("spawn.zombieGroupMaxSize", "Максимальный размер группы");
        config.setComment("spawn.zombieGroupRadius", "Радиус поиска группы");
        config.setComment("spawn.zombieFollowDistance", "Расстояние следования за лидером");
        config.setComment("spawn.zombieGroupingEnabled", "Включить группировку PZC-мобов");
        config.setComment("spawn.disableVanillaHostileMobs", "Отключить обычный ванильный спавн враждебных мобов");
        // Difficulty comments cover the multipliers, leader bonuses, forced aggro and shout
        // settings.
        config.setComment("difficulty", "Настройки сложности");
        config.setComment("difficulty.zombieHealthMultiplier", "Множитель здоровья новых PZC-мобов");
        config.setComment("difficulty.zombieDamageMultiplier", "Множитель урона новых PZC-мобов");
        config.setComment("difficulty.zombieSpeedMultiplier", "Множитель скорости новых PZC-мобов");
        config.setComment("difficulty.leaderHealthPerMember", "HP лидера за одного участника группы (peak)");
        config.setComment("difficulty.leaderScalePerMember", "Увеличение размера лидера за одного участника (peak)");
        config.setComment("difficulty.leaderDamagePerMember", "Дополнительный урон лидера за одного участника (peak)");
        config.setComment("difficulty.rangedAggroEnabled", "Если включено: урон игрока вызывает принудительный групповой агро");
        config.setComment("difficulty.rangedAggroFollowRangeBonus", "Дополнительный FOLLOW_RANGE при принудительном агро");
        config.setComment("difficulty.rangedAggroPreventOtherGroups", "Не передавать принудительный агро соседним группам");
        config.setComment("difficulty.vitalityShoutCooldownSeconds", "Оглушающий крик: кулдаун в секундах");
        config.setComment("difficulty.vitalityShoutStunSeconds", "Оглушающий крик: длительность оглушения в секундах");
        config.setComment("difficulty.vitalityShoutRadius", "Оглушающий крик: радиус в блоках");
        // Only the three current sacred_torch keys get comments, matching the keys that remain
        // after the removals above.
        config.setComment("sacred_torch", "Настройки Священного факела");
        config.setComment("sacred_torch.radius", "Радиус обнаружения и уничтожения монстров, в блоках");
        config.setComment("sacred_torch.maxY", "Максимальная высота Y, на которой можно установить факел");
        config.setComment("sacred_torch.activationDelaySeconds", "Задержка срабатывания после обнаружения монстра, в секундах");
        // The nested tables tiers.damage, tiers.durability and tiers.attackSpeed get no comments
        // of their own.
        config.setComment("tiers", "Настройки тиров предметов");
        config.setComment("tiers.uncommonChance", "Базовый шанс Необычного тира");
        config.setComment("tiers.rareChance", "Базовый шанс Редкого тира");
        config.setComment("tiers.epicChance", "Базовый шанс Уникального тира");
        config.setComment("tiers.legendaryChance", "Базовый шанс Легендарного тира");
        config.setComment("tiers.mythicChance", "Базовый шанс Мифического тира");
        config.setComment("tiers.leaderTieredDropChance", "Базовый шанс тированной экипировки с лидера (0.0-1.0)");
        config.setComment("tiers.chestTieredDropChance", "Базовый шанс тированного предмета в сундуке (0.0-1.0)");
        // The armor comments state the cap as a percent, and call the thorns values percentages.
        config.setComment("armor", "Настройки новой механики брони и щитов");
        config.setComment("armor.damageReductionCap", "Максимальный процент снижения урона броней и зачарованиями (кап)");
        config.setComment("armor.shieldThornsPercent", "Процент отражения урона щитом в руке (шипы)");
        config.setComment("armor.raiseShieldsThornsPercent", "Процент отражения урона с перком 'Поднять щиты' (3★ Живучести)");
        // The threat comments written here replace the shorter display-flag texts that saveDefault
        // writes for a new file.
        config.setComment("threat", "Настройки глобальной угрозы мира (World Threat)");
        config.setComment("threat.worldThreatDifficulty", "Сложность угрозы мира в % (0% - отключено, 100% - стандарт, до 200%)");
        config.setComment("threat.showMutantNames", "Отображать цветные имена и аффиксы над головами мутантов");
        config.setComment("threat.showMutantIcons", "Отображать иконки аффиксов над головами мутантов");
        config.setComment("threat.zombieHpMax", "Зомби и лидеры: потолок HP от угрозы (× при 100)");
        config.setComment("threat.zombieDmgMax", "Зомби и лидеры: потолок урона от угрозы (× при 100)");
        config.setComment("threat.raiderHpMax", "Разбойники: потолок HP от угрозы (× при 100)");
        config.setComment("threat.raiderDmgMax", "Разбойники: потолок урона от угрозы (× при 100)");
        config.setComment("threat.wardenHpMax", "Зомби-Надзиратель: потолок HP от угрозы (× при 100)");
        config.setComment("threat.wardenDmgMax", "Зомби-Надзиратель: потолок урона от угрозы (× при 100)");
        config.setComment("threat.wardenHp", "Зомби-Надзиратель: базовое здоровье");
        config.setComment("threat.wardenDmg", "Зомби-Надзиратель: базовый урон ближнего боя");
        config.setComment("threat.wardenSonicDmg", "Зомби-Надзиратель: базовый урон звукового удара");
        config.setComment("threat.guardianHpMax", "Зомби-Страж: потолок HP от угрозы (× при 100)");
        config.setComment("threat.guardianDmgMax", "Зомби-Страж: потолок урона от угрозы (× при 100)");
        config.setComment("threat.guardianHp", "Зомби-Страж: базовое здоровье");
        config.setComment("threat.guardianDmg", "Зомби-Страж: базовый урон ближнего боя");
        config.setComment("threat.guardianBeamDmg", "Зомби-Страж: базовый урон луча (магия)");
        // Each awakened boss table gets a header comment plus one for each of its three counters.
        config.setComment("warden", "Настройки пробуждения Зомби-Надзирателя");
        config.setComment("warden.cadaverGoal", "Цель счётчика кадавров (убийства игроком в городе)");
        config.setComment("warden.notifyStep", "Шаг оповещений в чат (очков)");
        config.setComment("warden.minStage", "Минимальный уровень личной угрозы (2 = Заражение)");
        config.setComment("guardian", "Настройки пробуждения Зомби-Стража");
        config.setComment("guardian.drownedGoal", "Цель счётчика утопцев (убийства игроком в городе)");
        config.setComment("guardian.notifyStep", "Шаг оповещений в чат (очков)");
        config.setComment("guardian.minStage", "Минимальный уровень личной угрозы (1 = Нарастающая угроза)");
        config.setComment("threat.lichHpMax", "Лич-иссушитель: потолок HP от угрозы (× при 100)");
        config.setComment("threat.lichDmgMax", "Лич-иссушитель: потолок урона от угрозы (× при 100)");
        config.setComment("threat.lichHp", "Лич-иссушитель: базовое здоровье");
        config.setComment("threat.lichDmg", "Лич-иссушитель: базовый урон");
        config.setComment("lich", "Настройки пробуждения Лича-иссушителя");
        config.setComment("lich.witherGoal", "Цель счётчика иссушителей (убийства игроком в городе)");
        config.setComment("lich.notifyStep", "Шаг оповещений в чат (очков)");
        config.setComment("lich.minStage", "Минимальный уровень личной угрозы (3 = Нашествие)");
        config.setComment("threat.dragonHpMax", "Восставший Дракон Края: потолок HP от угрозы (× при 100)");
        config.setComment("threat.dragonDmgMax", "Восставший Дракон Края: потолок урона от угрозы (× при 100)");
        config.setComment("threat.dragonHp", "Восставший Дракон Края: базовое здоровье");
        config.setComment("threat.dragonDmg", "Восставший Дракон Края: базовый множитель урона (1.0 = ванила, 0.5 = вдвое слабее)");
        config.setComment("dragon", "Настройки пробуждения Восставшего Дракона Края");
        config.setComment("dragon.leaderGoal", "Цель счётчика опасных лидеров (убийства игроком в городе)");
        config.setComment("dragon.notifyStep", "Шаг оповещений в чат (очков)");
        config.setComment("dragon.minStage", "Минимальный уровень личной угрозы (4 = Апокалипсис, ровно 100)");
        // The blood moon comments are the last group written before the file is saved.
        config.setComment("bloodmoon", "Кровавая луна (после победы над Личом)");
        config.setComment("bloodmoon.intervalDays", "Интервал лун в днях");
        config.setComment("bloodmoon.waveGroupCount", "Групп монстров в волну (по сторонам света)");
        config.setComment("bloodmoon.waveIntervalSeconds", "Интервал волн в секундах");
        config.setComment("bloodmoon.spawnScale", "Скейл спавна (множитель размера групп)");
        config.setComment("bloodmoon.breakStrength", "Сила ломания блоков (х): множитель скорости ломания монстрами (1 = темп бревна рукой)");
        config.setComment("bloodmoon.climbEnabled", "Лазание монстров по стенам в Кровавую луну (вкл/выкл)");
        config.setComment("bloodmoon.climbSpeed", "Скорость лазания монстров (блоков за тик, фактическая — гравитация скомпенсирована; как у паука ~0.12)");
        config.setComment("bloodmoon.breakEnabled", "Ломание блоков монстрами в Кровавую луну (вкл/выкл)");
        config.setComment("bloodmoon.thinWallBlocks", "Тонкая стена (блоков вглубь): не толще — монстры проламывают её, толще — лезут по ней");
        config.setComment("bloodmoon.breakEnabled", "Ломание блоков монстрами в Кровавую луну (вкл/выкл)");
        // Writes the merged content to disk; close then releases the config, and each save builds
        // a new one.
        config.save();
        config.close();
    }

    // Метод для сохранения дефолтных значений (если файла нет)
    private static void saveDefault(Path path) {
        // Used only by load() when neither file exists. It builds an empty in-memory config
        // without loading, fills every managed key with its DEFAULT_ constant, and writes the
        // file. Only the threat table and two of its keys get comments here; the other comments
        // appear once save() runs saveToFile on the file.
        CommentedFileConfig config = CommentedFileConfig.builder(path)
                .sync()
                .autosave()
                .preserveInsertionOrder()
                .build();
        // Записываем все дефолтные значения
        // Spawn
        config.set("spawn.nightSpawnMultiplier", DEFAULT_NIGHT_SPAWN_MULTIPLIER);
        // Writes constants, not the fields, so a new file always holds the defaults even if fields
        // were changed before load() ran.
        config.set("spawn.citySpawnMultiplier", DEFAULT_CITY_SPAWN_MULTIPLIER);
        config.set("spawn.spawnIntervalTicks", DEFAULT_SPAWN_INTERVAL_TICKS);
        config.set("spawn.spawnMinDistance", DEFAULT_SPAWN_MIN_DISTANCE);
        config.set("spawn.spawnMaxDistance", DEFAULT_SPAWN_MAX_DISTANCE);
        config.set("spawn.minMobsPerSpawn", DEFAULT_MIN_MOBS_PER_SPAWN);
        config.set("spawn.maxMobsPerSpawn", DEFAULT_MAX_MOBS_PER_SPAWN);
        config.set("spawn.maxZombiesPerPlayer", DEFAULT_MAX_ZOMBIES_PER_PLAYER);
        config.set("spawn.verticalSpawnMin", DEFAULT_VERTICAL_SPAWN_MIN);
        config.set("spawn.verticalSpawnMax", DEFAULT_VERTICAL_SPAWN_MAX);
        config.set("spawn.spawnVerticalRange", DEFAULT_SPAWN_VERTICAL_RANGE);
        config.set("spawn.initialGraceSeconds", DEFAULT_INITIAL_GRACE_SECONDS);
        config.set("spawn.zombieCreeperSpawnChance", DEFAULT_ZOMBIE_CREEPER_SPAWN_CHANCE);
        config.set("spawn.enderZombieSpawnChance", DEFAULT_ENDER_ZOMBIE_SPAWN_CHANCE);
        config.set("spawn.enableDebugLogging", DEFAULT_ENABLE_DEBUG_LOGGING);
        // Raiders
        config.set("raiders.outpostSquadMin", DEFAULT_RAIDER_OUTPOST_SQUAD_MIN);
        // With preserveInsertionOrder, the order of these set calls becomes the key order in the
        // new file.
        config.set("raiders.outpostSquadMax", DEFAULT_RAIDER_OUTPOST_SQUAD_MAX);
        config.set("raiders.mansionSquadMin", DEFAULT_RAIDER_MANSION_SQUAD_MIN);
        config.set("raiders.mansionSquadMax", DEFAULT_RAIDER_MANSION_SQUAD_MAX);
        config.set("raiders.mansionSquadsPerFloor", DEFAULT_RAIDER_MANSION_SQUADS_PER_FLOOR);
        config.set("raiders.bossRetinueMin", DEFAULT_RAIDER_BOSS_RETINUE_MIN);
        config.set("raiders.bossRetinueMax", DEFAULT_RAIDER_BOSS_RETINUE_MAX);
        config.set("raiders.warriorShare", DEFAULT_RAIDER_WARRIOR_SHARE);
        config.set("raiders.triggerDistance", DEFAULT_RAIDER_TRIGGER_DISTANCE);
        config.set("raiders.leashDistance", DEFAULT_RAIDER_LEASH_DISTANCE);
        config.set("raiders.crossbowRange", DEFAULT_RAIDER_CROSSBOW_RANGE);
        config.set("raiders.patrolIntervalMinutes", DEFAULT_RAIDER_PATROL_INTERVAL_MINUTES);
        config.set("raiders.patrolChancePercent", DEFAULT_RAIDER_PATROL_CHANCE_PERCENT);
        config.set("raiders.patrolFirstDelayMinutes", DEFAULT_RAIDER_PATROL_FIRST_DELAY_MINUTES);
        config.set("spawn.zombieFollowRange", DEFAULT_ZOMBIE_FOLLOW_RANGE);
        config.set("spawn.zombieGroupMinSize", DEFAULT_ZOMBIE_GROUP_MIN_SIZE);
        config.set("spawn.zombieGroupMaxSize", DEFAULT_ZOMBIE_GROUP_MAX_SIZE);
        config.set("spawn.zombieGroupRadius", DEFAULT_ZOMBIE_GROUP_RADIUS);
        config.set("spawn.zombieFollowDistance", DEFAULT_ZOMBIE_FOLLOW_DISTANCE);
        config.set("spawn.zombieGroupingEnabled", DEFAULT_ZOMBIE_GROUPING_ENABLED);
        config.set("spawn.disableVanillaHostileMobs", DEFAULT_DISABLE_VANILLA_HOSTILE_MOBS);
        // Difficulty
        config.set("difficulty.zombieHealthMultiplier", DEFAULT_ZOMBIE_HEALTH_MULTIPLIER);
        // The difficulty defaults, shout settings included, are written in the same order as in
        // saveToFile.
        config.set("difficulty.zombieDamageMultiplier", DEFAULT_ZOMBIE_DAMAGE_MULTIPLIER);
        config.set("difficulty.zombieSpeedMultiplier", DEFAULT_ZOMBIE_SPEED_MULTIPLIER);
        config.set("difficulty.leaderHealthPerMember", DEFAULT_LEADER_HEALTH_PER_MEMBER);
        config.set("difficulty.leaderScalePerMember", DEFAULT_LEADER_SCALE_PER_MEMBER);
        config.set("difficulty.leaderDamagePerMember", DEFAULT_LEADER_DAMAGE_PER_MEMBER);
        config.set("difficulty.rangedAggroEnabled", DEFAULT_RANGED_AGGRO_ENABLED);
        config.set("difficulty.rangedAggroFollowRangeBonus", DEFAULT_RANGED_AGGRO_FOLLOW_RANGE_BONUS);
        config.set("difficulty.rangedAggroPreventOtherGroups", DEFAULT_RANGED_AGGRO_PREVENT_OTHER_GROUPS);
        config.set("difficulty.vitalityShoutCooldownSeconds", DEFAULT_VITALITY_SHOUT_COOLDOWN_SECONDS);
        config.set("difficulty.vitalityShoutStunSeconds", DEFAULT_VITALITY_SHOUT_STUN_SECONDS);
        config.set("difficulty.vitalityShoutRadius", DEFAULT_VITALITY_SHOUT_RADIUS);
        // Sacred Torch
        config.set("sacred_torch.radius", DEFAULT_SACRED_TORCH_RADIUS);
        // The two sacred_torch keys removed in saveToFile are never written here, so a new file
        // does not contain them.
        config.set("sacred_torch.maxY", DEFAULT_SACRED_TORCH_MAX_Y);
        config.set("sacred_torch.activationDelaySeconds", DEFAULT_SACRED_TORCH_ACTIVATION_DELAY_SECONDS);
        // Tiers
        config.set("tiers.uncommonChance", DEFAULT_TIER_CHANCE_UNCOMMON);
        // Tier chances and drop chances go in the tiers table, and the ladders in its nested
        // tables.
        config.set("tiers.rareChance", DEFAULT_TIER_CHANCE_RARE);
        config.set("tiers.epicChance", DEFAULT_TIER_CHANCE_EPIC);
        config.set("tiers.legendaryChance", DEFAULT_TIER_CHANCE_LEGENDARY);
        config.set("tiers.mythicChance", DEFAULT_TIER_CHANCE_MYTHIC);
        config.set("tiers.leaderTieredDropChance", DEFAULT_LEADER_TIERED_DROP_CHANCE);
        config.set("tiers.chestTieredDropChance", DEFAULT_CHEST_TIERED_DROP_CHANCE);
        config.set("tiers.damage.common", DEFAULT_TIER_DAMAGE_COMMON);
        config.set("tiers.damage.uncommon", DEFAULT_TIER_DAMAGE_UNCOMMON);
        config.set("tiers.damage.rare", DEFAULT_TIER_DAMAGE_RARE);
        config.set("tiers.damage.epic", DEFAULT_TIER_DAMAGE_EPIC);
        config.set("tiers.damage.legendary", DEFAULT_TIER_DAMAGE_LEGENDARY);
        config.set("tiers.damage.mythic", DEFAULT_TIER_DAMAGE_MYTHIC);
        config.set("tiers.durability.common", DEFAULT_TIER_DURABILITY_COMMON);
        config.set("tiers.durability.uncommon", DEFAULT_TIER_DURABILITY_UNCOMMON);
        config.set("tiers.durability.rare", DEFAULT_TIER_DURABILITY_RARE);
        config.set("tiers.durability.epic", DEFAULT_TIER_DURABILITY_EPIC);
        config.set("tiers.durability.legendary", DEFAULT_TIER_DURABILITY_LEGENDARY);
        config.set("tiers.durability.mythic", DEFAULT_TIER_DURABILITY_MYTHIC);
        config.set("tiers.attackSpeed.common", DEFAULT_TIER_ATTACK_SPEED_COMMON);
        config.set("tiers.attackSpeed.uncommon", DEFAULT_TIER_ATTACK_SPEED_UNCOMMON);
        config.set("tiers.attackSpeed.rare", DEFAULT_TIER_ATTACK_SPEED_RARE);
        config.set("tiers.attackSpeed.epic", DEFAULT_TIER_ATTACK_SPEED_EPIC);
        config.set("tiers.attackSpeed.legendary", DEFAULT_TIER_ATTACK_SPEED_LEGENDARY);
        config.set("tiers.attackSpeed.mythic", DEFAULT_TIER_ATTACK_SPEED_MYTHIC);
        // Armor
        config.set("armor.damageReductionCap", DEFAULT_ARMOR_DAMAGE_REDUCTION_CAP);
        // The armor defaults: the cap as 85.0 and the thorns values as 0.10 and 0.15.
        config.set("armor.shieldThornsPercent", DEFAULT_SHIELD_THORNS_PERCENT);
        config.set("armor.raiseShieldsThornsPercent", DEFAULT_RAISE_SHIELDS_THORNS_PERCENT);
        // Threat
        config.set("threat.worldThreatDifficulty", DEFAULT_WORLD_THREAT_DIFFICULTY);
        // Display flags default to true, so mutant names and icons are shown until turned off.
        config.set("threat.showMutantNames", DEFAULT_SHOW_MUTANT_NAMES);
        config.set("threat.showMutantIcons", DEFAULT_SHOW_MUTANT_ICONS);
        config.set("threat.zombieHpMax", DEFAULT_THREAT_ZOMBIE_HP_MAX);
        config.set("threat.zombieDmgMax", DEFAULT_THREAT_ZOMBIE_DMG_MAX);
        config.set("threat.raiderHpMax", DEFAULT_THREAT_RAIDER_HP_MAX);
        config.set("threat.raiderDmgMax", DEFAULT_THREAT_RAIDER_DMG_MAX);
        config.set("threat.wardenHpMax", DEFAULT_THREAT_WARDEN_HP_MAX);
        config.set("threat.wardenDmgMax", DEFAULT_THREAT_WARDEN_DMG_MAX);
        config.set("threat.wardenHp", DEFAULT_THREAT_WARDEN_HP);
        config.set("threat.wardenDmg", DEFAULT_THREAT_WARDEN_DMG);
        config.set("threat.wardenSonicDmg", DEFAULT_THREAT_WARDEN_SONIC_DMG);
        config.set("threat.guardianHpMax", DEFAULT_THREAT_GUARDIAN_HP_MAX);
        config.set("threat.guardianDmgMax", DEFAULT_THREAT_GUARDIAN_DMG_MAX);
        config.set("threat.guardianHp", DEFAULT_THREAT_GUARDIAN_HP);
        config.set("threat.guardianDmg", DEFAULT_THREAT_GUARDIAN_DMG);
        config.set("threat.guardianBeamDmg", DEFAULT_THREAT_GUARDIAN_BEAM_DMG);
        // Here the lich's threat values are written together with the other threat keys, before
        // the warden, guardian and lich counters; saveToFile writes them later, so key order in a
        // default file differs from a file that has been merged.
        config.set("threat.lichHpMax", DEFAULT_THREAT_LICH_HP_MAX);
        config.set("threat.lichDmgMax", DEFAULT_THREAT_LICH_DMG_MAX);
        config.set("threat.lichHp", DEFAULT_THREAT_LICH_HP);
        config.set("threat.lichDmg", DEFAULT_THREAT_LICH_DMG);
        // The default warden notify step written here is 25, so the replacement of 20 in
        // readConfig never changes a freshly written value.
        config.set("warden.cadaverGoal", DEFAULT_WARDEN_CADAVER_GOAL);
        config.set("warden.notifyStep", DEFAULT_WARDEN_NOTIFY_STEP);
        config.set("warden.minStage", DEFAULT_WARDEN_MIN_STAGE);
        config.set("guardian.drownedGoal", DEFAULT_GUARDIAN_DROWNED_GOAL);
        config.set("guardian.notifyStep", DEFAULT_GUARDIAN_NOTIFY_STEP);
        config.set("guardian.minStage", DEFAULT_GUARDIAN_MIN_STAGE);
        config.set("lich.witherGoal", DEFAULT_LICH_WITHER_GOAL);
        config.set("lich.notifyStep", DEFAULT_LICH_NOTIFY_STEP);
        config.set("lich.minStage", DEFAULT_LICH_MIN_STAGE);
        // Dragon of the End
        config.set("threat.dragonHpMax", DEFAULT_THREAT_DRAGON_HP_MAX);
        // The dragon defaults: scaling ceilings of 1.6, base health 200 and damage multiplier 1.0,
        // with counters in the dragon table.
        config.set("threat.dragonDmgMax", DEFAULT_THREAT_DRAGON_DMG_MAX);
        config.set("threat.dragonHp", DEFAULT_THREAT_DRAGON_HP);
        config.set("threat.dragonDmg", DEFAULT_THREAT_DRAGON_DMG);
        config.set("dragon.leaderGoal", DEFAULT_DRAGON_LEADER_GOAL);
        config.set("dragon.notifyStep", DEFAULT_DRAGON_NOTIFY_STEP);
        config.set("dragon.minStage", DEFAULT_DRAGON_MIN_STAGE);
        // BloodMoon
        config.set("bloodmoon.intervalDays", DEFAULT_BLOODMOON_INTERVAL_DAYS);
        // Blood moon defaults complete the set of keys that readConfig reads back.
        config.set("bloodmoon.waveGroupCount", DEFAULT_BLOODMOON_WAVE_GROUP_COUNT);
        config.set("bloodmoon.waveIntervalSeconds", DEFAULT_BLOODMOON_WAVE_INTERVAL_SECONDS);
        config.set("bloodmoon.spawnScale", DEFAULT_BLOODMOON_SPAWN_SCALE);
        config.set("bloodmoon.breakStrength", DEFAULT_BLOODMOON_BREAK_STRENGTH);
        config.set("bloodmoon.climbEnabled", DEFAULT_BLOODMOON_CLIMB_ENABLED);
        config.set("bloodmoon.climbSpeed", DEFAULT_BLOODMOON_CLIMB_SPEED);
        config.set("bloodmoon.breakEnabled", DEFAULT_BLOODMOON_BREAK_ENABLED);
        config.set("bloodmoon.thinWallBlocks", DEFAULT_BLOODMOON_THIN_WALL_BLOCKS);
        // Add comments
        config.setComment("threat", "Настройки глобальной угрозы мира (World Threat)");
        // Same text as the worldThreatDifficulty comment in saveToFile.
        config.setComment("threat.worldThreatDifficulty", "Сложность угрозы мира в % (0% - отключено, 100% - стандарт, до 200%)");
        // These two texts differ from the ones saveToFile sets for the same keys, and are replaced
        // on the next save().
        config.setComment("threat.showMutantNames", "Отображение имен над мутантами");
        config.setComment("threat.showMutantIcons", "Отображение иконок над мутантами");
        // Writes the new file with the defaults and the threat comments; close releases the config
        // so the next load() opens the file afresh.
        config.save();
        config.close();
    }
}
