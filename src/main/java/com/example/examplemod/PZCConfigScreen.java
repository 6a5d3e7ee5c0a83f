/*
 * Builds a scrollable client-side settings screen that copies the static values of PZCConfig into
 * its own fields, shows each one as a pre-filled text box or checkbox, and writes them back when
 * the player saves. The constructor loads the fields first, then m_7856_ turns every field into a
 * widget and appends labelled rows and orange heading rows to a PZCConfigList. The Save, Reset and
 * Cancel buttons call saveAndClose, resetDefaults and close. Saving parses every box, clamps the
 * results, converts the percent-style fields back to fractions and stores them in PZCConfig before
 * calling PZCConfig.save. A malformed number instead reloads the stored values and rebuilds the
 * widgets, so a failed save changes nothing in PZCConfig.
 */
package com.example.examplemod;

import com.example.examplemod.tier.ItemTier;
import com.google.common.collect.ImmutableList;
import com.mojang.logging.LogUtils;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.slf4j.Logger;

/**
 * Each setting exists in three places: a static field of PZCConfig, a field of this screen, and
 * the text or tick state of a widget. The screen field is the middle copy that loading, resetting
 * and saving all pass through, and several chance and thorns settings are held here multiplied by
 * 100 so they read as percentages.
 */
@OnlyIn (Dist.CLIENT)
public class PZCConfigScreen extends Screen {
    // Used only for the warning logged after a parse failure and the info message logged after a
    // successful save.
    private static final Logger LOGGER = LogUtils.getLogger();
    // The screen that close hands control back to, both after Cancel and after a successful save.
    private final Screen parent;

    // Config values
    private double nightMult;
    // Working copies of the settings, filled by loadFromConfig or resetDefaults and overwritten by
    // saveAndClose; nothing reaches PZCConfig until every box has parsed without error.
    private double cityMult;
    private double followRange;
    // Held as a percentage: loadFromConfig multiplies the stored fraction by 100, so 0.05 becomes
    // 5.0, and saving divides by 100 again after clamping to 0–100.
    private double zombieCreeperSpawnChance;
    // Also a percentage; a stored 0.001 appears as 0.1, which is why its box is formatted with two
    // decimals ("0.10") while the creeper chance uses one.
    private double enderZombieSpawnChance;
    // Squad, retinue and floor counts: saving raises each minimum to at least 1 and then raises
    // each maximum to at least that minimum.
    private int raiderOutpostSquadMin;
    private int raiderOutpostSquadMax;
    private int raiderMansionSquadMin;
    private int raiderMansionSquadMax;
    private int raiderMansionSquadsPerFloor;
    private int raiderBossRetinueMin;
    private int raiderBossRetinueMax;
    // A plain fraction rather than a percentage: it is copied unscaled, shown with two decimals
    // and clamped to 0.0–1.0 on save.
    private double raiderWarriorShare;
    private int raiderTriggerDistance;
    private int raiderLeashDistance;
    private int raiderCrossbowRange;
    private int raiderPatrolIntervalMinutes;
    // Already a whole percentage in PZCConfig, so it is copied without scaling and clamped to
    // 0–100 when saving.
    private int raiderPatrolChancePercent;
    private int raiderPatrolFirstDelayMinutes;
    // Spawn settings; interval maps to PZCConfig.spawnIntervalTicks, and of this line's fields
    // only initialGraceSeconds is clamped on save (to at least 0), the rest are stored exactly as
    // parsed.
    private int interval, minDist, maxDist, minMobs, maxMobs, limit, initialGraceSeconds;
    private int groupMinSize, groupMaxSize, groupRadius;
    // Checkbox-backed flags; debug is shown by a checkbox placed below the scrolling list, the
    // other two by rows inside it.
    private boolean debug, groupingEnabled, disableVanilla;
    private double zombieHealthMult;
    private double zombieDamageMult;
    private double zombieSpeedMult;
    private double leaderHpPerMember;
    private double leaderScalePerMember;
    private double leaderDmgPerMember;
    private boolean rangedAggroEnabled;
    private boolean rangedAggroPreventOtherGroups;
    private double rangedAggroRangeBonus;
    private int vitalityShoutCooldownSec;
    private int vitalityShoutStunSec;
    private double vitalityShoutRadius;
    // Clamped to 0–200 when saving, so typing 250 stores 200.
    private int worldThreatDiff;
    private boolean showMutantNames;
    private boolean showMutantIcons;
    // Per-mob threat caps; saving raises any value below 1.0 to 1.0, including the 0.0 that an
    // empty box parses to.
    private double threatZombieHpMax;
    private double threatZombieDmgMax;
    private double threatRaiderHpMax;
    private double threatRaiderDmgMax;
    private double threatWardenHpMax;
    private double threatWardenDmgMax;
    // Base warden values: saving keeps HP at 1.0 or more but lets damage fall to 0.0.
    private double threatWardenHp;
    private double threatWardenDmg;
    // Blood-moon numbers are read with readIntOr and readDoubleOr, so leaving a box empty keeps
    // this field's current value instead of turning it into zero.
    private int bloodMoonIntervalDays;
    private int bloodMoonWaveGroupCount;
    private int bloodMoonWaveIntervalSeconds;
    private double bloodMoonSpawnScale;
    private double bloodMoonBreakStrength;
    private boolean bloodMoonClimbEnabled;
    private double bloodMoonClimbSpeed;
    private boolean bloodMoonBreakEnabled;
    private int bloodMoonThinWallBlocks;
    // Guardian, lich and dragon follow the warden pattern: caps and base HP are floored at 1.0,
    // base and beam damage at 0.0.
    private double threatGuardianHpMax;
    private double threatGuardianDmgMax;
    private double threatGuardianHp;
    private double threatGuardianDmg;
    private double threatGuardianBeamDmg;
    private double threatLichHpMax;
    private double threatLichDmgMax;
    private double threatLichHp;
    private double threatLichDmg;
    private double threatDragonHpMax;
    private double threatDragonDmgMax;
    private double threatDragonHp;
    private double threatDragonDmg;
    // Saving floors the radius at 1.0 and the activation delay at 1 second.
    private double sacredTorchRadius;
    // The only torch value saved without a lower bound; an empty box stores 0.
    private int sacredTorchMaxY;
    private int sacredTorchActivationDelaySec;
    // Copied to and from PZCConfig without scaling, yet clamped to 0–100 on save like the percent
    // fields below it.
    private double armorReductionCap;
    // Percent copies of PZCConfig.shieldThornsPercent and raiseShieldsThornsPercent; a stored 0.10
    // shows as 10.0 and is divided by 100 again on save.
    private double shieldThorns;
    private double raiseShieldsThorns;
    // Per-tier damage, durability and attack-speed values, stored exactly as parsed with no
    // clamping; an empty box saves 0.0.
    private double dmgCommon, dmgUncommon, dmgRare, dmgEpic, dmgLegendary, dmgMythic;
    private double durCommon, durUncommon, durRare, durEpic, durLegendary, durMythic;
    private double aspCommon, aspUncommon, aspRare, aspEpic, aspLegendary, aspMythic;
    // Drop chances held as percentages, so 0.10 in PZCConfig shows as 10.0; saving clamps them to
    // 0–100 before dividing back.
    private double chestTieredChance;
    private double leaderTieredChance;

    // Widgets
    private EditBox dmgCommonBox, dmgUncommonBox, dmgRareBox, dmgEpicBox, dmgLegendaryBox, dmgMythicBox;
    // Widget references are replaced on every m_7856_ call, so text typed into an earlier set of
    // boxes is lost unless it was first copied into the fields.
    private EditBox durCommonBox, durUncommonBox, durRareBox, durEpicBox, durLegendaryBox, durMythicBox;
    private EditBox aspCommonBox, aspUncommonBox, aspRareBox, aspEpicBox, aspLegendaryBox, aspMythicBox;
    private EditBox chestTieredChanceBox, leaderTieredChanceBox;
    // Every text box is created at 0,0 with width 60; the row that owns it moves it to its real
    // position each time the row is drawn.
    private EditBox intervalBox, minDistBox, maxDistBox, minMobsBox, maxMobsBox, limitBox, nightBox, cityBox, followRangeBox;
    private EditBox zombieCreeperSpawnChanceBox;
    private EditBox enderZombieSpawnChanceBox;
    private EditBox initialGraceBox;
    private EditBox raiderOutpostMinBox;
    private EditBox raiderOutpostMaxBox;
    private EditBox raiderMansionMinBox;
    private EditBox raiderMansionMaxBox;
    private EditBox raiderMansionSquadsBox;
    private EditBox raiderRetinueMinBox;
    private EditBox raiderRetinueMaxBox;
    private EditBox raiderWarriorShareBox;
    private EditBox raiderTriggerBox;
    private EditBox raiderLeashBox;
    private EditBox raiderCrossbowRangeBox;
    private EditBox raiderPatrolIntervalBox;
    private EditBox raiderPatrolChanceBox;
    private EditBox raiderPatrolFirstDelayBox;
    private EditBox groupMinBox, groupMaxBox, groupRadiusBox;
    private EditBox zombieHealthMultBox;
    private EditBox zombieDamageMultBox;
    private EditBox zombieSpeedMultBox;
    private EditBox leaderHpPerMemberBox;
    private EditBox leaderScalePerMemberBox;
    private EditBox leaderDmgPerMemberBox;
    private EditBox rangedAggroRangeBonusBox;
    private EditBox vitalityShoutCooldownBox;
    private EditBox vitalityShoutStunBox;
    private EditBox vitalityShoutRadiusBox;
    private EditBox worldThreatDiffBox;
    private EditBox threatZombieHpBox;
    private EditBox threatZombieDmgBox;
    private EditBox threatRaiderHpBox;
    private EditBox threatRaiderDmgBox;
    private EditBox threatWardenHpMaxBox;
    private EditBox threatWardenDmgMaxBox;
    private EditBox threatWardenHpBox;
    private EditBox threatWardenDmgBox;
    private EditBox bloodMoonIntervalDaysBox;
    private EditBox bloodMoonWaveGroupCountBox;
    private EditBox bloodMoonWaveIntervalSecondsBox;
    private EditBox bloodMoonSpawnScaleBox;
    private EditBox bloodMoonBreakStrengthBox;
    private EditBox bloodMoonClimbSpeedBox;
    private EditBox bloodMoonThinWallBlocksBox;
    private EditBox threatGuardianHpMaxBox;
    private EditBox threatGuardianDmgMaxBox;
    private EditBox threatGuardianHpBox;
    private EditBox threatGuardianDmgBox;
    private EditBox threatGuardianBeamDmgBox;
    private EditBox threatLichHpMaxBox;
    private EditBox threatLichDmgMaxBox;
    private EditBox threatLichHpBox;
    private EditBox threatLichDmgBox;
    private EditBox threatDragonHpMaxBox;
    private EditBox threatDragonDmgMaxBox;
    private EditBox threatDragonHpBox;
    private EditBox threatDragonDmgBox;
    private EditBox sacredTorchRadiusBox;
    private EditBox sacredTorchMaxYBox;
    private EditBox sacredTorchActivationDelayBox;
    private EditBox armorReductionCapBox;
    private EditBox shieldThornsBox;
    private EditBox raiseShieldsThornsBox;
    // Added straight to the screen rather than to the list, at a fixed spot beneath it, and read
    // like the others in saveAndClose.
    private Checkbox debugCheckbox;
    // Checkboxes inside the list are created at 0,0 with width 120 and an empty message;
    // CheckboxConfigEntry draws their label and moves them.
    private Checkbox groupingCheckbox;
    private Checkbox vanillaCheckbox;
    private Checkbox rangedAggroCheckbox;
    private Checkbox preventOtherGroupsCheckbox;
    private Checkbox showMutantNamesCheckbox;
    private Checkbox showMutantIconsCheckbox;
    private Checkbox bloodMoonClimbCheckbox;
    private Checkbox bloodMoonBreakCheckbox;

    // The scrolling container for every row except the debug checkbox and the buttons; m_88315_
    // draws it explicitly.
    private PZCConfigList list;

    // Loading happens here so the fields already hold PZCConfig's values when m_7856_ later
    // formats them into the boxes.
    public PZCConfigScreen (Screen parent) {
        super(Component.m_237115_("gui.pzc.config.title"));
        this.parent = parent;
        loadFromConfig();
    }

    // Copies every PZCConfig value into the matching field, multiplying six of them by 100 for
    // display. Called by the constructor and again after a parse failure, where it overwrites
    // whatever saveAndClose had assigned before the exception, restoring the stored values in
    // full.
    private void loadFromConfig () {
        nightMult = PZCConfig.nightSpawnMultiplier;
        cityMult = PZCConfig.citySpawnMultiplier;
        followRange = PZCConfig.zombieFollowRange;
        zombieCreeperSpawnChance = PZCConfig.zombieCreeperSpawnChance * 100.0;
        enderZombieSpawnChance = PZCConfig.enderZombieSpawnChance * 100.0;
        raiderOutpostSquadMin = PZCConfig.raiderOutpostSquadMin;
        raiderOutpostSquadMax = PZCConfig.raiderOutpostSquadMax;
        raiderMansionSquadMin = PZCConfig.raiderMansionSquadMin;
        raiderMansionSquadMax = PZCConfig.raiderMansionSquadMax;
        raiderMansionSquadsPerFloor = PZCConfig.raiderMansionSquadsPerFloor;
        raiderBossRetinueMin = PZCConfig.raiderBossRetinueMin;
        raiderBossRetinueMax = PZCConfig.raiderBossRetinueMax;
        raiderWarriorShare = PZCConfig.raiderWarriorShare;
        raiderTriggerDistance = PZCConfig.raiderTriggerDistance;
        raiderLeashDistance = PZCConfig.raiderLeashDistance;
        raiderCrossbowRange = PZCConfig.raiderCrossbowRange;
        raiderPatrolIntervalMinutes = PZCConfig.raiderPatrolIntervalMinutes;
        raiderPatrolChancePercent = PZCConfig.raiderPatrolChancePercent;
        raiderPatrolFirstDelayMinutes = PZCConfig.raiderPatrolFirstDelayMinutes;
        groupMinSize = PZCConfig.zombieGroupMinSize;
        groupMaxSize = PZCConfig.zombieGroupMaxSize;
        groupRadius = PZCConfig.zombieGroupRadius;
        interval = PZCConfig.spawnIntervalTicks;
        minDist = PZCConfig.spawnMinDistance;
        maxDist = PZCConfig.spawnMaxDistance;
        minMobs = PZCConfig.minMobsPerSpawn;
        maxMobs = PZCConfig.maxMobsPerSpawn;
        limit = PZCConfig.maxZombiesPerPlayer;
        initialGraceSeconds = PZCConfig.initialGraceSeconds;
        debug = PZCConfig.enableDebugLogging;
        groupingEnabled = PZCConfig.zombieGroupingEnabled;
        disableVanilla = PZCConfig.disableVanillaHostileMobs;
        zombieHealthMult = PZCConfig.zombieHealthMultiplier;
        zombieDamageMult = PZCConfig.zombieDamageMultiplier;
        zombieSpeedMult = PZCConfig.zombieSpeedMultiplier;
        leaderHpPerMember = PZCConfig.leaderHealthPerMember;
        leaderScalePerMember = PZCConfig.leaderScalePerMember;
        leaderDmgPerMember = PZCConfig.leaderDamagePerMember;
        rangedAggroEnabled = PZCConfig.rangedAggroEnabled;
        rangedAggroRangeBonus = PZCConfig.rangedAggroFollowRangeBonus;
        rangedAggroPreventOtherGroups = PZCConfig.rangedAggroPreventOtherGroups;
        vitalityShoutCooldownSec = PZCConfig.vitalityShoutCooldownSeconds;
        vitalityShoutStunSec = PZCConfig.vitalityShoutStunSeconds;
        vitalityShoutRadius = PZCConfig.vitalityShoutRadius;
        worldThreatDiff = PZCConfig.worldThreatDifficulty;
        showMutantNames = PZCConfig.showMutantNames;
        showMutantIcons = PZCConfig.showMutantIcons;
        threatZombieHpMax = PZCConfig.threatZombieHpMax;
        threatZombieDmgMax = PZCConfig.threatZombieDmgMax;
        threatRaiderHpMax = PZCConfig.threatRaiderHpMax;
        threatRaiderDmgMax = PZCConfig.threatRaiderDmgMax;
        threatWardenHpMax = PZCConfig.threatWardenHpMax;
        threatWardenDmgMax = PZCConfig.threatWardenDmgMax;
        threatWardenHp = PZCConfig.threatWardenHp;
        threatWardenDmg = PZCConfig.threatWardenDmg;
        bloodMoonIntervalDays = PZCConfig.bloodMoonIntervalDays;
        bloodMoonWaveGroupCount = PZCConfig.bloodMoonWaveGroupCount;
        bloodMoonWaveIntervalSeconds = PZCConfig.bloodMoonWaveIntervalSeconds;
        bloodMoonSpawnScale = PZCConfig.bloodMoonSpawnScale;
        bloodMoonBreakStrength = PZCConfig.bloodMoonBreakStrength;
        bloodMoonClimbEnabled = PZCConfig.bloodMoonClimbEnabled;
        bloodMoonClimbSpeed = PZCConfig.bloodMoonClimbSpeed;
        bloodMoonBreakEnabled = PZCConfig.bloodMoonBreakEnabled;
        bloodMoonThinWallBlocks = PZCConfig.bloodMoonThinWallBlocks;
        threatGuardianHpMax = PZCConfig.threatGuardianHpMax;
        threatGuardianDmgMax = PZCConfig.threatGuardianDmgMax;
        threatGuardianHp = PZCConfig.threatGuardianHp;
        threatGuardianDmg = PZCConfig.threatGuardianDmg;
        threatGuardianBeamDmg = PZCConfig.threatGuardianBeamDmg;
        threatLichHpMax = PZCConfig.threatLichHpMax;
        threatLichDmgMax = PZCConfig.threatLichDmgMax;
        threatLichHp = PZCConfig.threatLichHp;
        threatLichDmg = PZCConfig.threatLichDmg;
        threatDragonHpMax = PZCConfig.threatDragonHpMax;
        threatDragonDmgMax = PZCConfig.threatDragonDmgMax;
        threatDragonHp = PZCConfig.threatDragonHp;
        threatDragonDmg = PZCConfig.threatDragonDmg;
        sacredTorchRadius = PZCConfig.sacredTorchRadius;
        sacredTorchMaxY = PZCConfig.sacredTorchMaxY;
        sacredTorchActivationDelaySec = PZCConfig.sacredTorchActivationDelaySeconds;
        armorReductionCap = PZCConfig.armorDamageReductionCap;
        // Thorns fractions become percents here, e.g. 0.15 becomes 15.0; saving reverses this with
        // a division.
        shieldThorns = PZCConfig.shieldThornsPercent * 100.0;
        raiseShieldsThorns = PZCConfig.raiseShieldsThornsPercent * 100.0;
        dmgCommon = PZCConfig.tierDamageCommon;
        dmgUncommon = PZCConfig.tierDamageUncommon;
        dmgRare = PZCConfig.tierDamageRare;
        dmgEpic = PZCConfig.tierDamageEpic;
        dmgLegendary = PZCConfig.tierDamageLegendary;
        dmgMythic = PZCConfig.tierDamageMythic;
        durCommon = PZCConfig.tierDurabilityCommon;
        durUncommon = PZCConfig.tierDurabilityUncommon;
        durRare = PZCConfig.tierDurabilityRare;
        durEpic = PZCConfig.tierDurabilityEpic;
        durLegendary = PZCConfig.tierDurabilityLegendary;
        durMythic = PZCConfig.tierDurabilityMythic;
        aspCommon = PZCConfig.tierAttackSpeedCommon;
        aspUncommon = PZCConfig.tierAttackSpeedUncommon;
        aspRare = PZCConfig.tierAttackSpeedRare;
        aspEpic = PZCConfig.tierAttackSpeedEpic;
        aspLegendary = PZCConfig.tierAttackSpeedLegendary;
        aspMythic = PZCConfig.tierAttackSpeedMythic;
        // Drop chances follow the same ×100 rule; armorReductionCap just above is deliberately
        // left unscaled and goes back unscaled too.
        chestTieredChance = PZCConfig.chestTieredDropChance * 100.0;
        leaderTieredChance = PZCConfig.leaderTieredDropChance * 100.0;
    }

    // Creates new boxes and checkboxes from the current field values, fills the list with heading
    // and setting rows, and adds the debug checkbox and three buttons below it. saveAndClose and
    // resetDefaults call it again after m_169413_, which is how changed field values reach the
    // screen.
    @Override
    protected void m_7856_ () {
        super.m_7856_();
        // Rows put labels at centerX - 100 and their widgets 140 further right, at centerX + 40;
        // with f_96543_ of 400 that is label x 100 and box x 240.
        int centerX = this.f_96543_ / 2;
        int fieldWidth = 60;

        // Create all EditBoxes
        nightBox = createDoubleBox(String.format("%.2f", nightMult));
        // String.format uses the default locale, so a decimal comma may appear (e.g. "1,50"); the
        // double filter accepts commas and parseDouble converts them back to dots, so such text
        // still saves correctly.
        cityBox = createDoubleBox(String.format("%.2f", cityMult));
        // Integer fields are shown with String.valueOf and read back by parseInt or readIntOr,
        // whose empty-text results differ (0 versus the current value).
        intervalBox = createIntBox(String.valueOf(interval));
        minDistBox = createIntBox(String.valueOf(minDist));
        maxDistBox = createIntBox(String.valueOf(maxDist));
        minMobsBox = createIntBox(String.valueOf(minMobs));
        maxMobsBox = createIntBox(String.valueOf(maxMobs));
        limitBox = createIntBox(String.valueOf(limit));
        initialGraceBox = createIntBox(String.valueOf(initialGraceSeconds));
        followRangeBox = createDoubleBox(String.format("%.2f", followRange));
        // One decimal place: a field of 5.0 is shown as "5.0".
        zombieCreeperSpawnChanceBox = createDoubleBox(String.format("%.1f", zombieCreeperSpawnChance));
        enderZombieSpawnChanceBox = createDoubleBox(String.format("%.2f", enderZombieSpawnChance));
        raiderOutpostMinBox = createIntBox(String.valueOf(raiderOutpostSquadMin));
        raiderOutpostMaxBox = createIntBox(String.valueOf(raiderOutpostSquadMax));
        raiderMansionMinBox = createIntBox(String.valueOf(raiderMansionSquadMin));
        raiderMansionMaxBox = createIntBox(String.valueOf(raiderMansionSquadMax));
        raiderMansionSquadsBox = createIntBox(String.valueOf(raiderMansionSquadsPerFloor));
        raiderRetinueMinBox = createIntBox(String.valueOf(raiderBossRetinueMin));
        raiderRetinueMaxBox = createIntBox(String.valueOf(raiderBossRetinueMax));
        raiderWarriorShareBox = createDoubleBox(String.format("%.2f", raiderWarriorShare));
        raiderTriggerBox = createIntBox(String.valueOf(raiderTriggerDistance));
        raiderLeashBox = createIntBox(String.valueOf(raiderLeashDistance));
        raiderCrossbowRangeBox = createIntBox(String.valueOf(raiderCrossbowRange));
        raiderPatrolIntervalBox = createIntBox(String.valueOf(raiderPatrolIntervalMinutes));
        raiderPatrolChanceBox = createIntBox(String.valueOf(raiderPatrolChancePercent));
        raiderPatrolFirstDelayBox = createIntBox(String.valueOf(raiderPatrolFirstDelayMinutes));
        groupMinBox = createIntBox(String.valueOf(groupMinSize));
        groupMaxBox = createIntBox(String.valueOf(groupMaxSize));
        groupRadiusBox = createIntBox(String.valueOf(groupRadius));
        zombieHealthMultBox = createDoubleBox(String.format("%.2f", zombieHealthMult));
        zombieDamageMultBox = createDoubleBox(String.format("%.2f", zombieDamageMult));
        zombieSpeedMultBox = createDoubleBox(String.format("%.2f", zombieSpeedMult));
        leaderHpPerMemberBox = createDoubleBox(String.format("%.2f", leaderHpPerMember));
        leaderScalePerMemberBox = createDoubleBox(String.format("%.2f", leaderScalePerMember));
        leaderDmgPerMemberBox = createDoubleBox(String.format("%.2f", leaderDmgPerMember));
        rangedAggroRangeBonusBox = createDoubleBox(String.format("%.2f", rangedAggroRangeBonus));
        vitalityShoutCooldownBox = createIntBox(String.valueOf(vitalityShoutCooldownSec));
        vitalityShoutStunBox = createIntBox(String.valueOf(vitalityShoutStunSec));
        vitalityShoutRadiusBox = createDoubleBox(String.format("%.2f", vitalityShoutRadius));
        worldThreatDiffBox = createIntBox(String.valueOf(worldThreatDiff));
        threatZombieHpBox = createDoubleBox(String.format("%.2f", threatZombieHpMax));
        threatZombieDmgBox = createDoubleBox(String.format("%.2f", threatZombieDmgMax));
        threatRaiderHpBox = createDoubleBox(String.format("%.2f", threatRaiderHpMax));
        threatRaiderDmgBox = createDoubleBox(String.format("%.2f", threatRaiderDmgMax));
        threatWardenHpMaxBox = createDoubleBox(String.format("%.2f", threatWardenHpMax));
        threatWardenDmgMaxBox = createDoubleBox(String.format("%.2f", threatWardenDmgMax));
        // Base HP and damage rows use one decimal while the caps use two; threatDragonDmgBox below
        // is the exception and uses two.
        threatWardenHpBox = createDoubleBox(String.format("%.1f", threatWardenHp));
        threatWardenDmgBox = createDoubleBox(String.format("%.1f", threatWardenDmg));
        bloodMoonIntervalDaysBox = createIntBox(String.valueOf(bloodMoonIntervalDays));
        bloodMoonWaveGroupCountBox = createIntBox(String.valueOf(bloodMoonWaveGroupCount));
        bloodMoonWaveIntervalSecondsBox = createIntBox(String.valueOf(bloodMoonWaveIntervalSeconds));
        bloodMoonSpawnScaleBox = createDoubleBox(String.format("%.2f", bloodMoonSpawnScale));
        bloodMoonBreakStrengthBox = createDoubleBox(String.format("%.2f", bloodMoonBreakStrength));
        bloodMoonClimbSpeedBox = createDoubleBox(String.format("%.2f", bloodMoonClimbSpeed));
        bloodMoonThinWallBlocksBox = createIntBox(String.valueOf(bloodMoonThinWallBlocks));
        threatGuardianHpMaxBox = createDoubleBox(String.format("%.2f", threatGuardianHpMax));
        threatGuardianDmgMaxBox = createDoubleBox(String.format("%.2f", threatGuardianDmgMax));
        threatGuardianHpBox = createDoubleBox(String.format("%.1f", threatGuardianHp));
        threatGuardianDmgBox = createDoubleBox(String.format("%.1f", threatGuardianDmg));
        threatGuardianBeamDmgBox = createDoubleBox(String.format("%.1f", threatGuardianBeamDmg));
        threatLichHpMaxBox = createDoubleBox(String.format("%.2f", threatLichHpMax));
        threatLichDmgMaxBox = createDoubleBox(String.format("%.2f", threatLichDmgMax));
        threatLichHpBox = createDoubleBox(String.format("%.1f", threatLichHp));
        threatLichDmgBox = createDoubleBox(String.format("%.1f", threatLichDmg));
        threatDragonHpMaxBox = createDoubleBox(String.format("%.2f", threatDragonHpMax));
        threatDragonDmgMaxBox = createDoubleBox(String.format("%.2f", threatDragonDmgMax));
        threatDragonHpBox = createDoubleBox(String.format("%.1f", threatDragonHp));
        threatDragonDmgBox = createDoubleBox(String.format("%.2f", threatDragonDmg));
        sacredTorchRadiusBox = createDoubleBox(String.format("%.1f", sacredTorchRadius));
        sacredTorchMaxYBox = createIntBox(String.valueOf(sacredTorchMaxY));
        sacredTorchActivationDelayBox = createIntBox(String.valueOf(sacredTorchActivationDelaySec));
        armorReductionCapBox = createDoubleBox(String.format("%.1f", armorReductionCap));
        shieldThornsBox = createDoubleBox(String.format("%.1f", shieldThorns));
        raiseShieldsThornsBox = createDoubleBox(String.format("%.1f", raiseShieldsThorns));
        // The tier boxes are listed common to mythic, matching the order of the dmgBoxes, durBoxes
        // and aspBoxes arrays built later in this method.
        dmgCommonBox = createDoubleBox(String.format("%.2f", dmgCommon));
        dmgUncommonBox = createDoubleBox(String.format("%.2f", dmgUncommon));
        dmgRareBox = createDoubleBox(String.format("%.2f", dmgRare));
        dmgEpicBox = createDoubleBox(String.format("%.2f", dmgEpic));
        dmgLegendaryBox = createDoubleBox(String.format("%.2f", dmgLegendary));
        dmgMythicBox = createDoubleBox(String.format("%.2f", dmgMythic));
        durCommonBox = createDoubleBox(String.format("%.2f", durCommon));
        durUncommonBox = createDoubleBox(String.format("%.2f", durUncommon));
        durRareBox = createDoubleBox(String.format("%.2f", durRare));
        durEpicBox = createDoubleBox(String.format("%.2f", durEpic));
        durLegendaryBox = createDoubleBox(String.format("%.2f", durLegendary));
        durMythicBox = createDoubleBox(String.format("%.2f", durMythic));
        aspCommonBox = createDoubleBox(String.format("%.2f", aspCommon));
        aspUncommonBox = createDoubleBox(String.format("%.2f", aspUncommon));
        aspRareBox = createDoubleBox(String.format("%.2f", aspRare));
        aspEpicBox = createDoubleBox(String.format("%.2f", aspEpic));
        aspLegendaryBox = createDoubleBox(String.format("%.2f", aspLegendary));
        aspMythicBox = createDoubleBox(String.format("%.2f", aspMythic));
        chestTieredChanceBox = createDoubleBox(String.format("%.1f", chestTieredChance));
        leaderTieredChanceBox = createDoubleBox(String.format("%.1f", leaderTieredChance));

        // Create checkboxes
        groupingCheckbox = new Checkbox(0, 0, 120, 20, Component.m_237119_(), groupingEnabled);
        // Each list checkbox starts ticked or not from its field, so after resetDefaults they
        // reflect the default flags.
        vanillaCheckbox = new Checkbox(0, 0, 120, 20, Component.m_237119_(), disableVanilla);
        rangedAggroCheckbox = new Checkbox(0, 0, 120, 20, Component.m_237119_(), rangedAggroEnabled);
        preventOtherGroupsCheckbox = new Checkbox(0, 0, 120, 20, Component.m_237119_(), rangedAggroPreventOtherGroups);
        showMutantNamesCheckbox = new Checkbox(0, 0, 120, 20, Component.m_237119_(), showMutantNames);
        showMutantIconsCheckbox = new Checkbox(0, 0, 120, 20, Component.m_237119_(), showMutantIcons);
        bloodMoonClimbCheckbox = new Checkbox(0, 0, 120, 20, Component.m_237119_(), bloodMoonClimbEnabled);
        bloodMoonBreakCheckbox = new Checkbox(0, 0, 120, 20, Component.m_237119_(), bloodMoonBreakEnabled);

        // Initialize configuration list
        list = new PZCConfigList(this.f_96541_, this.f_96543_, this.f_96544_,
                32, this.f_96544_ - 55, 24);

        // Spawn section
        list.addConfigEntry(new ConfigEntry (0, 0, Component.m_237115_("gui.pzc.config.category.spawn"), null));
        // The list runs from y 32 to f_96544_ - 55 with 24-pixel rows, leaving room beneath for
        // the debug checkbox and buttons; the spawn heading just added is a ConfigEntry with a
        // null box, which draws as an orange heading. These labels pair with spawnBoxes by index,
        // so both arrays must keep the same order and the box array must be at least as long.
        Component[] spawnLabels = {
                Component.m_237115_("gui.pzc.config.spawn.night_mult"),
                Component.m_237115_("gui.pzc.config.spawn.city_mult"),
                Component.m_237115_("gui.pzc.config.spawn.interval"),
                Component.m_237115_("gui.pzc.config.spawn.min_dist"),
                Component.m_237115_("gui.pzc.config.spawn.max_dist"),
                Component.m_237115_("gui.pzc.config.spawn.min_mobs"),
                Component.m_237115_("gui.pzc.config.spawn.max_mobs"),
                Component.m_237115_("gui.pzc.config.spawn.limit"),
                Component.m_237115_("gui.pzc.config.spawn.initial_grace"),
                Component.m_237115_("gui.pzc.config.spawn.zombie_creeper_chance"),
                Component.m_237115_("gui.pzc.config.spawn.ender_zombie_chance")
        };
        // Eleven boxes for the eleven labels above; inserting a setting means adding to both
        // arrays at the same position.
        EditBox[] spawnBoxes = {nightBox, cityBox, intervalBox, minDistBox, maxDistBox,
                minMobsBox, maxMobsBox, limitBox, initialGraceBox, zombieCreeperSpawnChanceBox, enderZombieSpawnChanceBox};
        // Bounded by the label count, so an extra label without a box would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < spawnLabels.length; i++) {
            list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, spawnLabels[i], spawnBoxes[i]));
        }

        // Behavior section
        list.addConfigEntry(new ConfigEntry(0, 0, Component.m_237115_("gui.pzc.config.category.behavior"), null));
        // Checkbox rows come before the text rows in this section; CheckboxConfigEntry hands a
        // null box to its parent but overrides drawing, so it does not appear as a heading.
        list.addConfigEntry(new CheckboxConfigEntry(centerX - 100,
                Component.m_237115_("gui.pzc.config.behavior.grouping"), groupingCheckbox));
        list.addConfigEntry(new CheckboxConfigEntry(centerX - 100,
                Component.m_237115_("gui.pzc.config.behavior.disable_vanilla"), vanillaCheckbox));

        // Follow range comes first even though it is not a grouping setting; behaviorBoxes mirrors
        // this order.
        Component[] behaviorLabels = {
                Component.m_237115_("gui.pzc.config.behavior.follow_range"),
                Component.m_237115_("gui.pzc.config.behavior.group_min"),
                Component.m_237115_("gui.pzc.config.behavior.group_max"),
                Component.m_237115_("gui.pzc.config.behavior.group_radius")
        };
        EditBox[] behaviorBoxes = {followRangeBox, groupMinBox, groupMaxBox, groupRadiusBox};
        for (int i = 0; i < behaviorLabels.length; i++) {
            list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, behaviorLabels[i], behaviorBoxes[i]));
        }

        // Raiders
        list.addConfigEntry(new ConfigEntry(0, 0, Component.m_237115_("gui.pzc.config.category.raiders"), null));
        // Trigger distance is listed first here, unlike the field order, so raiderBoxes must also
        // start with raiderTriggerBox.
        Component[] raiderLabels = {
                Component.m_237115_("gui.pzc.config.raiders.trigger"),
                Component.m_237115_("gui.pzc.config.raiders.outpost_min"),
                Component.m_237115_("gui.pzc.config.raiders.outpost_max"),
                Component.m_237115_("gui.pzc.config.raiders.mansion_min"),
                Component.m_237115_("gui.pzc.config.raiders.mansion_max"),
                Component.m_237115_("gui.pzc.config.raiders.mansion_squads"),
                Component.m_237115_("gui.pzc.config.raiders.retinue_min"),
                Component.m_237115_("gui.pzc.config.raiders.retinue_max"),
                Component.m_237115_("gui.pzc.config.raiders.warrior_share"),
                Component.m_237115_("gui.pzc.config.raiders.leash"),
                Component.m_237115_("gui.pzc.config.raiders.crossbow_range"),
                Component.m_237115_("gui.pzc.config.raiders.patrol_interval"),
                Component.m_237115_("gui.pzc.config.raiders.patrol_chance"),
                Component.m_237115_("gui.pzc.config.raiders.patrol_first_delay")
        };
        // Fourteen boxes for fourteen labels, in the label order rather than the field declaration
        // order.
        EditBox[] raiderBoxes = {raiderTriggerBox, raiderOutpostMinBox, raiderOutpostMaxBox,
                raiderMansionMinBox, raiderMansionMaxBox, raiderMansionSquadsBox,
                raiderRetinueMinBox, raiderRetinueMaxBox, raiderWarriorShareBox,
                raiderLeashBox, raiderCrossbowRangeBox, raiderPatrolIntervalBox,
                raiderPatrolChanceBox, raiderPatrolFirstDelayBox};
        for (int i = 0; i < raiderLabels.length; i++) {
            list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, raiderLabels[i], raiderBoxes[i]));
        }

        // Difficulty section
        list.addConfigEntry(new ConfigEntry(0, 0, Component.m_237115_("gui.pzc.config.category.difficulty"), null));
        // Two headings in a row, the section title and its first subheading; each heading takes
        // its own 24-pixel row.
        list.addConfigEntry(new ConfigEntry(0, 0, Component.m_237115_("gui.pzc.config.category.zombie_strength"), null));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.difficulty.health"), zombieHealthMultBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.difficulty.damage"), zombieDamageMultBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.difficulty.speed"), zombieSpeedMultBox));
        // Subheadings use the same null-box ConfigEntry as section headings, so they look
        // identical in the list.
        list.addConfigEntry(new ConfigEntry(0, 0, Component.m_237115_("gui.pzc.config.category.leader_bonuses"), null));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.difficulty.leader_hp"), leaderHpPerMemberBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.difficulty.leader_scale"), leaderScalePerMemberBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.difficulty.leader_dmg"), leaderDmgPerMemberBox));
        list.addConfigEntry(new ConfigEntry(0, 0, Component.m_237115_("gui.pzc.config.category.group_aggro"), null));
        // Ranged aggro rows mix a checkbox, a text box and a checkbox; all three live in one list,
        // so scrolling moves them together.
        list.addConfigEntry(new CheckboxConfigEntry(centerX - 100, Component.m_237115_("gui.pzc.config.difficulty.ranged_aggro"), rangedAggroCheckbox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.difficulty.ranged_aggro_range"), rangedAggroRangeBonusBox));
        list.addConfigEntry(new CheckboxConfigEntry(centerX - 100, Component.m_237115_("gui.pzc.config.difficulty.prevent_other_groups"), preventOtherGroupsCheckbox));

        // World Threat section
        list.addConfigEntry(new ConfigEntry(0, 0, Component.m_237115_("gui.pzc.config.category.world_threat"), null));
        // The box accepts any digit string, but saveAndClose clamps the parsed value to 0–200.
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.threat.difficulty"), worldThreatDiffBox));
        list.addConfigEntry(new CheckboxConfigEntry(centerX - 100, Component.m_237115_("gui.pzc.config.threat.show_names"), showMutantNamesCheckbox));
        list.addConfigEntry(new CheckboxConfigEntry(centerX - 100, Component.m_237115_("gui.pzc.config.threat.show_icons"), showMutantIconsCheckbox));
        list.addConfigEntry(new ConfigEntry(0, 0, Component.m_237115_("gui.pzc.config.threat.zombies"), null));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.threat.zombie_hp"), threatZombieHpBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.threat.zombie_dmg"), threatZombieDmgBox));
        // Reuses the raiders category key as a subheading inside the world-threat section.
        list.addConfigEntry(new ConfigEntry(0, 0, Component.m_237115_("gui.pzc.config.category.raiders"), null));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.threat.raider_hp"), threatRaiderHpBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.threat.raider_dmg"), threatRaiderDmgBox));
        list.addConfigEntry(new ConfigEntry(0, 0, Component.m_237115_("gui.pzc.config.threat.warden"), null));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.threat.warden_hp_max"), threatWardenHpMaxBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.threat.warden_dmg_max"), threatWardenDmgMaxBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.threat.warden_hp"), threatWardenHpBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.threat.warden_dmg"), threatWardenDmgBox));
        list.addConfigEntry(new ConfigEntry(0, 0, Component.m_237115_("gui.pzc.config.threat.guardian"), null));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.threat.guardian_hp_max"), threatGuardianHpMaxBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.threat.guardian_dmg_max"), threatGuardianDmgMaxBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.threat.guardian_hp"), threatGuardianHpBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.threat.guardian_dmg"), threatGuardianDmgBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.threat.guardian_beam_dmg"), threatGuardianBeamDmgBox));
        list.addConfigEntry(new ConfigEntry(0, 0, Component.m_237115_("gui.pzc.config.threat.lich"), null));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.threat.lich_hp_max"), threatLichHpMaxBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.threat.lich_dmg_max"), threatLichDmgMaxBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.threat.lich_hp"), threatLichHpBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.threat.lich_dmg"), threatLichDmgBox));
        list.addConfigEntry(new ConfigEntry(0, 0, Component.m_237115_("gui.pzc.config.threat.dragon"), null));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.threat.dragon_hp_max"), threatDragonHpMaxBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.threat.dragon_dmg_max"), threatDragonDmgMaxBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.threat.dragon_hp"), threatDragonHpBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.threat.dragon_dmg"), threatDragonDmgBox));

        // Blood Moon section
        list.addConfigEntry(new ConfigEntry(0, 0, Component.m_237115_("gui.pzc.config.bloodmoon"), null));
        // Blood-moon rows are read back with readIntOr and readDoubleOr, so clearing one of these
        // boxes keeps its old value instead of saving zero.
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.bloodmoon.interval_days"), bloodMoonIntervalDaysBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.bloodmoon.wave_group_count"), bloodMoonWaveGroupCountBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.bloodmoon.wave_interval_seconds"), bloodMoonWaveIntervalSecondsBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.bloodmoon.spawn_scale"), bloodMoonSpawnScaleBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.bloodmoon.break_strength"), bloodMoonBreakStrengthBox));
        // Break appears before climb here although the fields declare climb first; the order only
        // affects display.
        list.addConfigEntry(new CheckboxConfigEntry(centerX - 100, Component.m_237115_("gui.pzc.config.bloodmoon.break_enabled"), bloodMoonBreakCheckbox));
        list.addConfigEntry(new CheckboxConfigEntry(centerX - 100, Component.m_237115_("gui.pzc.config.bloodmoon.climb_enabled"), bloodMoonClimbCheckbox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.bloodmoon.climb_speed"), bloodMoonClimbSpeedBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.bloodmoon.thin_wall"), bloodMoonThinWallBlocksBox));

        // Shout section
        list.addConfigEntry(new ConfigEntry(0, 0, Component.m_237115_("gui.pzc.config.category.vitality_shout"), null));
        // Cooldown and stun are whole seconds; the radius box accepts decimals.
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.shout.cooldown"), vitalityShoutCooldownBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.shout.stun"), vitalityShoutStunBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.shout.radius"), vitalityShoutRadiusBox));

        // Sacred Torch section
        list.addConfigEntry(new ConfigEntry(0, 0, Component.m_237115_("gui.pzc.config.category.sacred_torch"), null));
        // Radius accepts decimals; max Y and delay go through int boxes.
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.torch.radius"), sacredTorchRadiusBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.torch.max_y"), sacredTorchMaxYBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.torch.delay"), sacredTorchActivationDelayBox));

        // Armor section
        list.addConfigEntry(new ConfigEntry(0, 0, Component.m_237115_("gui.pzc.config.category.armor"), null));
        // Shown and saved on a 0–100 scale without conversion, while the two thorns rows below are
        // percents that are divided by 100 on save.
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.armor.reduction_cap"), armorReductionCapBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.armor.shield_thorns"), shieldThornsBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.armor.raise_shields_thorns"), raiseShieldsThornsBox));

        // Tier Settings
        list.addConfigEntry(new ConfigEntry(0, 0, Component.m_237115_("gui.pzc.config.category.tier_settings"), null));
        // Both chances are entered as percents, e.g. 10.0 for a stored 0.10.
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.tier.chest_chance"), chestTieredChanceBox));
        list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, Component.m_237115_("gui.pzc.config.tier.leader_chance"), leaderTieredChanceBox));

        // Three tier sections follow, each a heading plus one row per ItemTier value.
        list.addConfigEntry(new ConfigEntry(0, 0, Component.m_237115_("gui.pzc.config.category.tier_damage"), null));
        // Six boxes ordered common to mythic.
        EditBox[] dmgBoxes = {dmgCommonBox, dmgUncommonBox, dmgRareBox, dmgEpicBox, dmgLegendaryBox, dmgMythicBox};
        // ItemTier.values() returns the tiers in declaration order; the loops index dmgBoxes,
        // durBoxes and aspBoxes by that position, so tier i gets box i, and ItemTier must not have
        // more values than these six-box arrays.
        ItemTier[] tiers = ItemTier.values();
        for (int i = 0; i < tiers.length; i++) {
            // Each row label is built from the tier's translationKey with ":" passed to m_130946_;
            // a new component is made for every row, so the three sections do not share label
            // objects.
            Component tierLabel = Component.m_237115_(tiers[i].translationKey).m_130946_(":");
            list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, tierLabel, dmgBoxes[i]));
        }

        list.addConfigEntry(new ConfigEntry(0, 0, Component.m_237115_("gui.pzc.config.category.tier_durability"), null));
        EditBox[] durBoxes = {durCommonBox, durUncommonBox, durRareBox, durEpicBox, durLegendaryBox, durMythicBox};
        // Reuses tiers from above, so the same position pairing applies to durBoxes.
        for (int i = 0; i < tiers.length; i++) {
            Component tierLabel = Component.m_237115_(tiers[i].translationKey).m_130946_(":");
            list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, tierLabel, durBoxes[i]));
        }

        list.addConfigEntry(new ConfigEntry(0, 0, Component.m_237115_("gui.pzc.config.category.tier_attack_speed"), null));
        EditBox[] aspBoxes = {aspCommonBox, aspUncommonBox, aspRareBox, aspEpicBox, aspLegendaryBox, aspMythicBox};
        // Same pairing again for the attack-speed boxes.
        for (int i = 0; i < tiers.length; i++) {
            Component tierLabel = Component.m_237115_(tiers[i].translationKey).m_130946_(":");
            list.addConfigEntry(new ConfigEntry(centerX - 100, fieldWidth, tierLabel, aspBoxes[i]));
        }

        // The list goes through m_7787_, while the debug checkbox and buttons go through
        // m_142416_; m_88315_ draws the list itself before calling super.
        m_7787_(list);

        // Debug checkbox
        int bottomY = this.f_96544_ - 45;
        // bottomY is f_96544_ - 45, ten pixels below the list's bottom edge at f_96544_ - 55, and
        // the 100-wide debug checkbox is placed 50 left of centerX so its middle lands on centerX.
        int checkboxWidth = 100;
        debugCheckbox = new Checkbox(centerX - checkboxWidth / 2, bottomY,
                checkboxWidth, 20, Component.m_237115_("gui.pzc.config.debug"), debug);
        m_142416_(debugCheckbox);

        // Buttons
        int buttonY = bottomY + 22;
        // buttonY is bottomY + 22, leaving 2 pixels between the 20-high checkbox and the row of
        // 20-high buttons.
        int buttonWidth = 80;
        int gapButtons = 10;
        // 80 × 3 + 10 × 2 = 260, so firstButtonX is centerX - 130 and the three buttons start at
        // centerX - 130, centerX - 40 and centerX + 50.
        int totalButtonWidth = buttonWidth * 3 + gapButtons * 2;
        int firstButtonX = centerX - totalButtonWidth / 2;

        // Save parses and writes to PZCConfig; Reset only refills the fields from defaults and
        // rebuilds; Cancel leaves without writing anything.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.pzc.config.save"), b -> saveAndClose())
                .m_252987_(firstButtonX, buttonY, buttonWidth, 20)
                .m_253136_());
        // Reset does not save, so pressing Cancel afterwards keeps the stored config unchanged.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.pzc.config.reset"), b -> resetDefaults())
                .m_252987_(firstButtonX + buttonWidth + gapButtons, buttonY, buttonWidth, 20)
                .m_253136_());
        // Cancel discards typed text because nothing is copied out of the boxes before close.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.pzc.config.cancel"), b -> close())
                .m_252987_(firstButtonX + 2 * (buttonWidth + gapButtons), buttonY, buttonWidth, 20)
                .m_253136_());
    }

    // Builds a 60×20 box at 0,0, sets its text, then installs a filter that accepts only digits or
    // nothing, so a minus sign, space or decimal point cannot be typed. Empty text is allowed and
    // is resolved later by parseInt (0) or readIntOr (current value).
    private EditBox createIntBox (String value) {
        EditBox box = new EditBox(this.f_96547_, 0, 0, 60, 20, Component.m_237113_(""));
        box.m_94144_(value);
        box.m_94153_(s -> s.matches("\\d*"));
        return box;
    }

    // Same as createIntBox except the filter admits digits, commas and dots in any order, so text
    // like "1.2.3" can be typed and only fails when saveAndClose parses it.
    private EditBox createDoubleBox (String value) {
        EditBox box = new EditBox(this.f_96547_, 0, 0, 60, 20, Component.m_237113_(""));
        box.m_94144_(value);
        box.m_94153_(s -> s.matches("[\\d,.]*"));
        return box;
    }

    // Parses every box into the fields, clamps them, and copies them into PZCConfig only if all
    // parsing succeeded, then persists with PZCConfig.save and returns to the parent. A
    // NumberFormatException from any box jumps to the catch before PZCConfig is touched, so a save
    // either applies all values or none.
    private void saveAndClose () {
        try {
            // Parse all values
            nightMult = parseDouble(nightBox);
            // Fields are assigned one by one as they parse, so a failure partway leaves some
            // fields changed; the catch block's loadFromConfig undoes that.
            cityMult = parseDouble(cityBox);
            followRange = parseDouble(followRangeBox);
            zombieCreeperSpawnChance = parseDouble(zombieCreeperSpawnChanceBox);
            enderZombieSpawnChance = parseDouble(enderZombieSpawnChanceBox);
            raiderOutpostSquadMin = parseInt(raiderOutpostMinBox);
            raiderOutpostSquadMax = parseInt(raiderOutpostMaxBox);
            raiderMansionSquadMin = parseInt(raiderMansionMinBox);
            raiderMansionSquadMax = parseInt(raiderMansionMaxBox);
            raiderMansionSquadsPerFloor = parseInt(raiderMansionSquadsBox);
            raiderBossRetinueMin = parseInt(raiderRetinueMinBox);
            raiderBossRetinueMax = parseInt(raiderRetinueMaxBox);
            raiderWarriorShare = parseDouble(raiderWarriorShareBox);
            raiderTriggerDistance = parseInt(raiderTriggerBox);
            raiderLeashDistance = parseInt(raiderLeashBox);
            raiderCrossbowRange = parseInt(raiderCrossbowRangeBox);
            raiderPatrolIntervalMinutes = parseInt(raiderPatrolIntervalBox);
            raiderPatrolChancePercent = parseInt(raiderPatrolChanceBox);
            raiderPatrolFirstDelayMinutes = parseInt(raiderPatrolFirstDelayBox);
            interval = parseInt(intervalBox);
            minDist = parseInt(minDistBox);
            maxDist = parseInt(maxDistBox);
            minMobs = parseInt(minMobsBox);
            maxMobs = parseInt(maxMobsBox);
            limit = parseInt(limitBox);
            // Clamped to at least 0; empty text parses to 0 as well.
            initialGraceSeconds = Math.max(0, parseInt(initialGraceBox));
            groupMinSize = parseInt(groupMinBox);
            groupMaxSize = parseInt(groupMaxBox);
            groupRadius = parseInt(groupRadiusBox);
            // Checkbox states are read via m_93840_; unlike the text boxes they cannot fail to
            // parse.
            debug = debugCheckbox.m_93840_();
            groupingEnabled = groupingCheckbox.m_93840_();
            disableVanilla = vanillaCheckbox.m_93840_();
            zombieHealthMult = parseDouble(zombieHealthMultBox);
            zombieDamageMult = parseDouble(zombieDamageMultBox);
            zombieSpeedMult = parseDouble(zombieSpeedMultBox);
            leaderHpPerMember = parseDouble(leaderHpPerMemberBox);
            leaderScalePerMember = parseDouble(leaderScalePerMemberBox);
            leaderDmgPerMember = parseDouble(leaderDmgPerMemberBox);
            rangedAggroEnabled = rangedAggroCheckbox.m_93840_();
            rangedAggroRangeBonus = parseDouble(rangedAggroRangeBonusBox);
            rangedAggroPreventOtherGroups = preventOtherGroupsCheckbox.m_93840_();
            vitalityShoutCooldownSec = parseInt(vitalityShoutCooldownBox);
            vitalityShoutStunSec = parseInt(vitalityShoutStunBox);
            vitalityShoutRadius = parseDouble(vitalityShoutRadiusBox);
            // Clamped into 0–200: 250 becomes 200 and an empty box becomes 0.
            worldThreatDiff = Math.max(0, Math.min(200, parseInt(worldThreatDiffBox)));
            showMutantNames = showMutantNamesCheckbox.m_93840_();
            showMutantIcons = showMutantIconsCheckbox.m_93840_();
            // Caps below 1.0 are raised to 1.0, so "0.5" or an empty box (0.0) saves as 1.0.
            threatZombieHpMax = Math.max(1.0, parseDouble(threatZombieHpBox));
            threatZombieDmgMax = Math.max(1.0, parseDouble(threatZombieDmgBox));
            threatRaiderHpMax = Math.max(1.0, parseDouble(threatRaiderHpBox));
            threatRaiderDmgMax = Math.max(1.0, parseDouble(threatRaiderDmgBox));
            threatWardenHpMax = Math.max(1.0, parseDouble(threatWardenHpMaxBox));
            threatWardenDmgMax = Math.max(1.0, parseDouble(threatWardenDmgMaxBox));
            threatWardenHp = Math.max(1.0, parseDouble(threatWardenHpBox));
            // Base damage may be 0.0 but never negative, unlike HP which is floored at 1.0.
            threatWardenDmg = Math.max(0.0, parseDouble(threatWardenDmgBox));
            // Unlike parseInt, an empty blood-moon box returns the field's previous value; a typed
            // 0 is raised to the minimum of 1.
            bloodMoonIntervalDays = readIntOr(bloodMoonIntervalDaysBox, bloodMoonIntervalDays, 1);
            bloodMoonWaveGroupCount = readIntOr(bloodMoonWaveGroupCountBox, bloodMoonWaveGroupCount, 1);
            bloodMoonWaveIntervalSeconds = readIntOr(bloodMoonWaveIntervalSecondsBox, bloodMoonWaveIntervalSeconds, 1);
            // The minimum is 0.1, so "0.05" saves as 0.1 while an empty box keeps the current
            // scale.
            bloodMoonSpawnScale = readDoubleOr(bloodMoonSpawnScaleBox, bloodMoonSpawnScale, 0.1);
            bloodMoonBreakStrength = readDoubleOr(bloodMoonBreakStrengthBox, bloodMoonBreakStrength, 0.1);
            bloodMoonClimbEnabled = bloodMoonClimbCheckbox.m_93840_();
            // Climb speed has a lower floor of 0.01, so "0.005" becomes 0.01.
            bloodMoonClimbSpeed = readDoubleOr(bloodMoonClimbSpeedBox, bloodMoonClimbSpeed, 0.01);
            bloodMoonBreakEnabled = bloodMoonBreakCheckbox.m_93840_();
            bloodMoonThinWallBlocks = readIntOr(bloodMoonThinWallBlocksBox, bloodMoonThinWallBlocks, 1);

            // Guardian values follow the warden rules: caps and HP at least 1.0, body and beam
            // damage at least 0.0.
            threatGuardianHpMax = Math.max(1.0, parseDouble(threatGuardianHpMaxBox));
            threatGuardianDmgMax = Math.max(1.0, parseDouble(threatGuardianDmgMaxBox));
            threatGuardianHp = Math.max(1.0, parseDouble(threatGuardianHpBox));
            threatGuardianDmg = Math.max(0.0, parseDouble(threatGuardianDmgBox));
            threatGuardianBeamDmg = Math.max(0.0, parseDouble(threatGuardianBeamDmgBox));

            threatLichHpMax = Math.max(1.0, parseDouble(threatLichHpMaxBox));
            threatLichDmgMax = Math.max(1.0, parseDouble(threatLichDmgMaxBox));
            threatLichHp = Math.max(1.0, parseDouble(threatLichHpBox));
            threatLichDmg = Math.max(0.0, parseDouble(threatLichDmgBox));

            threatDragonHpMax = Math.max(1.0, parseDouble(threatDragonHpMaxBox));
            threatDragonDmgMax = Math.max(1.0, parseDouble(threatDragonDmgMaxBox));
            threatDragonHp = Math.max(1.0, parseDouble(threatDragonHpBox));
            threatDragonDmg = Math.max(0.0, parseDouble(threatDragonDmgBox));
            // Radius below 1.0, including an empty box, becomes 1.0.
            sacredTorchRadius = Math.max(1.0, parseDouble(sacredTorchRadiusBox));
            // Stored exactly as parsed; an empty box gives 0.
            sacredTorchMaxY = parseInt(sacredTorchMaxYBox);
            sacredTorchActivationDelaySec = Math.max(1, parseInt(sacredTorchActivationDelayBox));
            // Clamped into 0–100: "150" becomes 100.0.
            armorReductionCap = Math.max(0.0, Math.min(100.0, parseDouble(armorReductionCapBox)));
            shieldThorns = Math.max(0.0, Math.min(100.0, parseDouble(shieldThornsBox)));
            raiseShieldsThorns = Math.max(0.0, Math.min(100.0, parseDouble(raiseShieldsThornsBox)));
            // Tier values take no clamping, so an empty box stores 0.0 for that tier.
            dmgCommon = parseDouble(dmgCommonBox);
            dmgUncommon = parseDouble(dmgUncommonBox);
            dmgRare = parseDouble(dmgRareBox);
            dmgEpic = parseDouble(dmgEpicBox);
            dmgLegendary = parseDouble(dmgLegendaryBox);
            dmgMythic = parseDouble(dmgMythicBox);
            durCommon = parseDouble(durCommonBox);
            durUncommon = parseDouble(durUncommonBox);
            durRare = parseDouble(durRareBox);
            durEpic = parseDouble(durEpicBox);
            durLegendary = parseDouble(durLegendaryBox);
            durMythic = parseDouble(durMythicBox);
            aspCommon = parseDouble(aspCommonBox);
            aspUncommon = parseDouble(aspUncommonBox);
            aspRare = parseDouble(aspRareBox);
            aspEpic = parseDouble(aspEpicBox);
            aspLegendary = parseDouble(aspLegendaryBox);
            aspMythic = parseDouble(aspMythicBox);
            // Clamped to 0–100 here so the later division by 100 yields a fraction between 0 and
            // 1.
            chestTieredChance = Math.max(0.0, Math.min(100.0, parseDouble(chestTieredChanceBox)));
            leaderTieredChance = Math.max(0.0, Math.min(100.0, parseDouble(leaderTieredChanceBox)));

            // Additional validation
            zombieCreeperSpawnChance = Math.max(0.0, Math.min(100.0, zombieCreeperSpawnChance));
            // These clamps run after all parsing has finished; the spawn chances are bounded to
            // 0–100 before saving divides them by 100.
            enderZombieSpawnChance = Math.max(0.0, Math.min(100.0, enderZombieSpawnChance));
            // Each minimum is fixed before its maximum is compared: with outpost min 0 and max 0,
            // min becomes 1 and then max becomes 1.
            raiderOutpostSquadMin = Math.max(1, raiderOutpostSquadMin);
            // A maximum below its minimum is lifted to it: min 5 and max 3 save as 5 and 5.
            raiderOutpostSquadMax = Math.max(raiderOutpostSquadMin, raiderOutpostSquadMax);
            raiderMansionSquadMin = Math.max(1, raiderMansionSquadMin);
            raiderMansionSquadMax = Math.max(raiderMansionSquadMin, raiderMansionSquadMax);
            raiderMansionSquadsPerFloor = Math.max(1, raiderMansionSquadsPerFloor);
            raiderBossRetinueMin = Math.max(1, raiderBossRetinueMin);
            raiderBossRetinueMax = Math.max(raiderBossRetinueMin, raiderBossRetinueMax);
            // 1.5 becomes 1.0; this value is a fraction, not a percent.
            raiderWarriorShare = Math.max(0.0, Math.min(1.0, raiderWarriorShare));
            raiderTriggerDistance = Math.max(1, raiderTriggerDistance);
            raiderLeashDistance = Math.max(1, raiderLeashDistance);
            raiderCrossbowRange = Math.max(1, raiderCrossbowRange);
            raiderPatrolIntervalMinutes = Math.max(1, raiderPatrolIntervalMinutes);
            // Patrol chance is clamped to 0–100 without scaling, since PZCConfig stores it as a
            // whole percent.
            raiderPatrolChancePercent = Math.max(0, Math.min(100, raiderPatrolChancePercent));
            raiderPatrolFirstDelayMinutes = Math.max(0, raiderPatrolFirstDelayMinutes);
        }
        catch (NumberFormatException e) {
            // Any malformed number lands here: loadFromConfig overwrites the partly parsed fields
            // with PZCConfig's values, then m_169413_ and m_7856_ rebuild the widgets from them,
            // so everything typed is discarded and the screen stays open.
            LOGGER.warn("Number format parse error, keeping current values");
            loadFromConfig();
            m_169413_();
            m_7856_();
            // Returning here skips the copy into PZCConfig and the call to close.
            return;
        }

        // Save to config
        PZCConfig.nightSpawnMultiplier = nightMult;
        // Reached only when every box parsed; each field goes back to its PZCConfig counterpart.
        PZCConfig.citySpawnMultiplier = cityMult;
        PZCConfig.zombieFollowRange = followRange;
        // Percent back to fraction: 5.0 becomes 0.05.
        PZCConfig.zombieCreeperSpawnChance = zombieCreeperSpawnChance / 100.0;
        PZCConfig.enderZombieSpawnChance = enderZombieSpawnChance / 100.0;
        PZCConfig.raiderOutpostSquadMin = raiderOutpostSquadMin;
        PZCConfig.raiderOutpostSquadMax = raiderOutpostSquadMax;
        PZCConfig.raiderMansionSquadMin = raiderMansionSquadMin;
        PZCConfig.raiderMansionSquadMax = raiderMansionSquadMax;
        PZCConfig.raiderMansionSquadsPerFloor = raiderMansionSquadsPerFloor;
        PZCConfig.raiderBossRetinueMin = raiderBossRetinueMin;
        PZCConfig.raiderBossRetinueMax = raiderBossRetinueMax;
        PZCConfig.raiderWarriorShare = raiderWarriorShare;
        PZCConfig.raiderTriggerDistance = raiderTriggerDistance;
        PZCConfig.raiderLeashDistance = raiderLeashDistance;
        PZCConfig.raiderCrossbowRange = raiderCrossbowRange;
        PZCConfig.raiderPatrolIntervalMinutes = raiderPatrolIntervalMinutes;
        PZCConfig.raiderPatrolChancePercent = raiderPatrolChancePercent;
        PZCConfig.raiderPatrolFirstDelayMinutes = raiderPatrolFirstDelayMinutes;
        PZCConfig.zombieGroupMinSize = groupMinSize;
        PZCConfig.zombieGroupMaxSize = groupMaxSize;
        PZCConfig.zombieGroupRadius = groupRadius;
        PZCConfig.zombieGroupingEnabled = groupingEnabled;
        PZCConfig.disableVanillaHostileMobs = disableVanilla;
        PZCConfig.spawnIntervalTicks = interval;
        PZCConfig.spawnMinDistance = minDist;
        PZCConfig.spawnMaxDistance = maxDist;
        PZCConfig.minMobsPerSpawn = minMobs;
        PZCConfig.maxMobsPerSpawn = maxMobs;
        PZCConfig.maxZombiesPerPlayer = limit;
        PZCConfig.initialGraceSeconds = initialGraceSeconds;
        // The debug flag comes from the checkbox below the list, not a list row.
        PZCConfig.enableDebugLogging = debug;
        PZCConfig.zombieHealthMultiplier = zombieHealthMult;
        PZCConfig.zombieDamageMultiplier = zombieDamageMult;
        PZCConfig.zombieSpeedMultiplier = zombieSpeedMult;
        PZCConfig.leaderHealthPerMember = leaderHpPerMember;
        PZCConfig.leaderScalePerMember = leaderScalePerMember;
        PZCConfig.leaderDamagePerMember = leaderDmgPerMember;
        PZCConfig.rangedAggroEnabled = rangedAggroEnabled;
        PZCConfig.rangedAggroFollowRangeBonus = rangedAggroRangeBonus;
        PZCConfig.rangedAggroPreventOtherGroups = rangedAggroPreventOtherGroups;
        PZCConfig.vitalityShoutCooldownSeconds = vitalityShoutCooldownSec;
        PZCConfig.vitalityShoutStunSeconds = vitalityShoutStunSec;
        PZCConfig.vitalityShoutRadius = vitalityShoutRadius;
        PZCConfig.worldThreatDifficulty = worldThreatDiff;
        PZCConfig.showMutantNames = showMutantNames;
        PZCConfig.showMutantIcons = showMutantIcons;
        PZCConfig.threatZombieHpMax = threatZombieHpMax;
        PZCConfig.threatZombieDmgMax = threatZombieDmgMax;
        PZCConfig.threatRaiderHpMax = threatRaiderHpMax;
        PZCConfig.threatRaiderDmgMax = threatRaiderDmgMax;
        PZCConfig.threatWardenHpMax = threatWardenHpMax;
        PZCConfig.threatWardenDmgMax = threatWardenDmgMax;
        PZCConfig.threatWardenHp = threatWardenHp;
        PZCConfig.threatWardenDmg = threatWardenDmg;

        PZCConfig.bloodMoonIntervalDays = bloodMoonIntervalDays;
        PZCConfig.bloodMoonWaveGroupCount = bloodMoonWaveGroupCount;
        PZCConfig.bloodMoonWaveIntervalSeconds = bloodMoonWaveIntervalSeconds;
        PZCConfig.bloodMoonSpawnScale = bloodMoonSpawnScale;
        PZCConfig.bloodMoonBreakStrength = bloodMoonBreakStrength;
        PZCConfig.bloodMoonClimbEnabled = bloodMoonClimbEnabled;
        PZCConfig.bloodMoonClimbSpeed = bloodMoonClimbSpeed;
        PZCConfig.bloodMoonBreakEnabled = bloodMoonBreakEnabled;
        PZCConfig.bloodMoonThinWallBlocks = bloodMoonThinWallBlocks;

        PZCConfig.threatGuardianHpMax = threatGuardianHpMax;
        PZCConfig.threatGuardianDmgMax = threatGuardianDmgMax;
        PZCConfig.threatGuardianHp = threatGuardianHp;
        PZCConfig.threatGuardianDmg = threatGuardianDmg;
        PZCConfig.threatGuardianBeamDmg = threatGuardianBeamDmg;

        PZCConfig.threatLichHpMax = threatLichHpMax;
        PZCConfig.threatLichDmgMax = threatLichDmgMax;
        PZCConfig.threatLichHp = threatLichHp;
        PZCConfig.threatLichDmg = threatLichDmg;

        PZCConfig.threatDragonHpMax = threatDragonHpMax;
        PZCConfig.threatDragonDmgMax = threatDragonDmgMax;
        PZCConfig.threatDragonHp = threatDragonHp;
        PZCConfig.threatDragonDmg = threatDragonDmg;
        PZCConfig.sacredTorchRadius = sacredTorchRadius;
        PZCConfig.sacredTorchMaxY = sacredTorchMaxY;
        PZCConfig.sacredTorchActivationDelaySeconds = sacredTorchActivationDelaySec;
        PZCConfig.armorDamageReductionCap = armorReductionCap;
        // Thorns percents become fractions again: 10.0 becomes 0.10.
        PZCConfig.shieldThornsPercent = shieldThorns / 100.0;
        PZCConfig.raiseShieldsThornsPercent = raiseShieldsThorns / 100.0;
        PZCConfig.tierDamageCommon = dmgCommon;
        PZCConfig.tierDamageUncommon = dmgUncommon;
        PZCConfig.tierDamageRare = dmgRare;
        PZCConfig.tierDamageEpic = dmgEpic;
        PZCConfig.tierDamageLegendary = dmgLegendary;
        PZCConfig.tierDamageMythic = dmgMythic;
        PZCConfig.tierDurabilityCommon = durCommon;
        PZCConfig.tierDurabilityUncommon = durUncommon;
        PZCConfig.tierDurabilityRare = durRare;
        PZCConfig.tierDurabilityEpic = durEpic;
        PZCConfig.tierDurabilityLegendary = durLegendary;
        PZCConfig.tierDurabilityMythic = durMythic;
        PZCConfig.tierAttackSpeedCommon = aspCommon;
        PZCConfig.tierAttackSpeedUncommon = aspUncommon;
        PZCConfig.tierAttackSpeedRare = aspRare;
        PZCConfig.tierAttackSpeedEpic = aspEpic;
        PZCConfig.tierAttackSpeedLegendary = aspLegendary;
        PZCConfig.tierAttackSpeedMythic = aspMythic;
        // Drop chances are divided back too: 15.0 becomes 0.15.
        PZCConfig.chestTieredDropChance = chestTieredChance / 100.0;
        PZCConfig.leaderTieredDropChance = leaderTieredChance / 100.0;

        // PZCConfig.save runs only after every static field is assigned, so it persists the
        // complete new set; the info log and close follow.
        PZCConfig.save();
        LOGGER.info("Project Zombocraft config saved successfully");
        close();
    }

    // Turns commas into dots and parses; empty text gives 0.0. Whitespace is not trimmed, but the
    // double filter keeps it out of the box. Example: "1,25" becomes 1.25, while "1,2.5" becomes
    // "1.2.5" and throws NumberFormatException, which saveAndClose catches.
    private double parseDouble (EditBox box) throws NumberFormatException {
        String value = box.m_94155_().replace(',', '.');
        if (value.isEmpty()) {
            return 0.0;
        }
        return Double.parseDouble(value);
    }

    // Empty text gives 0; a digit string beyond Integer.MAX_VALUE, such as 3000000000, throws
    // NumberFormatException and aborts the whole save.
    private int parseInt (EditBox box) throws NumberFormatException {
        String value = box.m_94155_().trim();
        if (value.isEmpty()) {
            return 0;
        }
        return Integer.parseInt(value);
    }

    // Returns current for empty text, otherwise the parsed value raised to at least min; with min
    // 1, "0" returns 1 and "7" returns 7. Overflowing digits still throw.
    private int readIntOr (EditBox box, int current, int min) throws NumberFormatException {
        String value = box.m_94155_().trim();
        if (value.isEmpty()) {
            return current;
        }
        return Math.max(min, Integer.parseInt(value));
    }

    // Trims, turns commas into dots, then returns current for empty text or the parsed value
    // floored at min; with min 0.1, "0,05" parses to 0.05 and returns 0.1.
    private double readDoubleOr (EditBox box, double current, double min) throws NumberFormatException {
        String value = box.m_94155_().trim().replace(',', '.');
        if (value.isEmpty()) {
            return current;
        }
        return Math.max(min, Double.parseDouble(value));
    }

    // Sets every field to a PZCConfig.DEFAULT_ constant or a literal, then rebuilds the widgets.
    // PZCConfig itself is not written, so the defaults take effect only if Save follows, and
    // Cancel leaves the stored config as it was.
    private void resetDefaults () {
        nightMult = PZCConfig.DEFAULT_NIGHT_SPAWN_MULTIPLIER;
        cityMult = PZCConfig.DEFAULT_CITY_SPAWN_MULTIPLIER;
        followRange = PZCConfig.DEFAULT_ZOMBIE_FOLLOW_RANGE;
        // Literals here are in the screen's percent units: 5.0 saves as 0.05 and 0.1 as 0.001.
        zombieCreeperSpawnChance = 5.0;
        enderZombieSpawnChance = 0.1;
        raiderOutpostSquadMin = PZCConfig.DEFAULT_RAIDER_OUTPOST_SQUAD_MIN;
        raiderOutpostSquadMax = PZCConfig.DEFAULT_RAIDER_OUTPOST_SQUAD_MAX;
        raiderMansionSquadMin = PZCConfig.DEFAULT_RAIDER_MANSION_SQUAD_MIN;
        raiderMansionSquadMax = PZCConfig.DEFAULT_RAIDER_MANSION_SQUAD_MAX;
        raiderMansionSquadsPerFloor = PZCConfig.DEFAULT_RAIDER_MANSION_SQUADS_PER_FLOOR;
        raiderBossRetinueMin = PZCConfig.DEFAULT_RAIDER_BOSS_RETINUE_MIN;
        raiderBossRetinueMax = PZCConfig.DEFAULT_RAIDER_BOSS_RETINUE_MAX;
        raiderWarriorShare = PZCConfig.DEFAULT_RAIDER_WARRIOR_SHARE;
        raiderTriggerDistance = PZCConfig.DEFAULT_RAIDER_TRIGGER_DISTANCE;
        raiderLeashDistance = PZCConfig.DEFAULT_RAIDER_LEASH_DISTANCE;
        raiderCrossbowRange = PZCConfig.DEFAULT_RAIDER_CROSSBOW_RANGE;
        raiderPatrolIntervalMinutes = PZCConfig.DEFAULT_RAIDER_PATROL_INTERVAL_MINUTES;
        raiderPatrolChancePercent = PZCConfig.DEFAULT_RAIDER_PATROL_CHANCE_PERCENT;
        raiderPatrolFirstDelayMinutes = PZCConfig.DEFAULT_RAIDER_PATROL_FIRST_DELAY_MINUTES;
        groupMinSize = PZCConfig.DEFAULT_ZOMBIE_GROUP_MIN_SIZE;
        groupMaxSize = PZCConfig.DEFAULT_ZOMBIE_GROUP_MAX_SIZE;
        groupRadius = PZCConfig.DEFAULT_ZOMBIE_GROUP_RADIUS;
        // Checkbox-backed flags are reset with literals rather than DEFAULT_ constants.
        groupingEnabled = true;
        disableVanilla = true;
        interval = PZCConfig.DEFAULT_SPAWN_INTERVAL_TICKS;
        minDist = PZCConfig.DEFAULT_SPAWN_MIN_DISTANCE;
        maxDist = PZCConfig.DEFAULT_SPAWN_MAX_DISTANCE;
        minMobs = PZCConfig.DEFAULT_MIN_MOBS_PER_SPAWN;
        maxMobs = PZCConfig.DEFAULT_MAX_MOBS_PER_SPAWN;
        limit = PZCConfig.DEFAULT_MAX_ZOMBIES_PER_PLAYER;
        initialGraceSeconds = PZCConfig.DEFAULT_INITIAL_GRACE_SECONDS;

        // The debug flag is reset to true, so after Reset and Save debug logging is enabled.
        debug = true;
        zombieHealthMult = PZCConfig.DEFAULT_ZOMBIE_HEALTH_MULTIPLIER;
        zombieDamageMult = PZCConfig.DEFAULT_ZOMBIE_DAMAGE_MULTIPLIER;
        zombieSpeedMult = PZCConfig.DEFAULT_ZOMBIE_SPEED_MULTIPLIER;
        leaderHpPerMember = PZCConfig.DEFAULT_LEADER_HEALTH_PER_MEMBER;
        leaderScalePerMember = PZCConfig.DEFAULT_LEADER_SCALE_PER_MEMBER;
        leaderDmgPerMember = PZCConfig.DEFAULT_LEADER_DAMAGE_PER_MEMBER;
        rangedAggroEnabled = true;
        rangedAggroRangeBonus = PZCConfig.DEFAULT_RANGED_AGGRO_FOLLOW_RANGE_BONUS;
        rangedAggroPreventOtherGroups = true;
        vitalityShoutCooldownSec = PZCConfig.DEFAULT_VITALITY_SHOUT_COOLDOWN_SECONDS;
        vitalityShoutStunSec = PZCConfig.DEFAULT_VITALITY_SHOUT_STUN_SECONDS;
        vitalityShoutRadius = PZCConfig.DEFAULT_VITALITY_SHOUT_RADIUS;
        worldThreatDiff = PZCConfig.DEFAULT_WORLD_THREAT_DIFFICULTY;
        showMutantNames = true;
        showMutantIcons = true;
        threatZombieHpMax = PZCConfig.DEFAULT_THREAT_ZOMBIE_HP_MAX;
        threatZombieDmgMax = PZCConfig.DEFAULT_THREAT_ZOMBIE_DMG_MAX;
        threatRaiderHpMax = PZCConfig.DEFAULT_THREAT_RAIDER_HP_MAX;
        threatRaiderDmgMax = PZCConfig.DEFAULT_THREAT_RAIDER_DMG_MAX;
        threatWardenHpMax = PZCConfig.DEFAULT_THREAT_WARDEN_HP_MAX;
        threatWardenDmgMax = PZCConfig.DEFAULT_THREAT_WARDEN_DMG_MAX;
        threatWardenHp = PZCConfig.DEFAULT_THREAT_WARDEN_HP;
        threatWardenDmg = PZCConfig.DEFAULT_THREAT_WARDEN_DMG;
        bloodMoonIntervalDays = PZCConfig.DEFAULT_BLOODMOON_INTERVAL_DAYS;
        bloodMoonWaveGroupCount = PZCConfig.DEFAULT_BLOODMOON_WAVE_GROUP_COUNT;
        bloodMoonWaveIntervalSeconds = PZCConfig.DEFAULT_BLOODMOON_WAVE_INTERVAL_SECONDS;
        bloodMoonSpawnScale = PZCConfig.DEFAULT_BLOODMOON_SPAWN_SCALE;
        bloodMoonBreakStrength = PZCConfig.DEFAULT_BLOODMOON_BREAK_STRENGTH;
        bloodMoonClimbEnabled = true;
        bloodMoonClimbSpeed = PZCConfig.DEFAULT_BLOODMOON_CLIMB_SPEED;
        bloodMoonBreakEnabled = true;
        bloodMoonThinWallBlocks = PZCConfig.DEFAULT_BLOODMOON_THIN_WALL_BLOCKS;

        threatGuardianHpMax = PZCConfig.DEFAULT_THREAT_GUARDIAN_HP_MAX;
        threatGuardianDmgMax = PZCConfig.DEFAULT_THREAT_GUARDIAN_DMG_MAX;
        threatGuardianHp = PZCConfig.DEFAULT_THREAT_GUARDIAN_HP;
        threatGuardianDmg = PZCConfig.DEFAULT_THREAT_GUARDIAN_DMG;
        threatGuardianBeamDmg = PZCConfig.DEFAULT_THREAT_GUARDIAN_BEAM_DMG;

        threatLichHpMax = PZCConfig.DEFAULT_THREAT_LICH_HP_MAX;
        threatLichDmgMax = PZCConfig.DEFAULT_THREAT_LICH_DMG_MAX;
        threatLichHp = PZCConfig.DEFAULT_THREAT_LICH_HP;
        threatLichDmg = PZCConfig.DEFAULT_THREAT_LICH_DMG;

        threatDragonHpMax = PZCConfig.DEFAULT_THREAT_DRAGON_HP_MAX;
        threatDragonDmgMax = PZCConfig.DEFAULT_THREAT_DRAGON_DMG_MAX;
        threatDragonHp = PZCConfig.DEFAULT_THREAT_DRAGON_HP;
        threatDragonDmg = PZCConfig.DEFAULT_THREAT_DRAGON_DMG;
        sacredTorchRadius = PZCConfig.DEFAULT_SACRED_TORCH_RADIUS;
        sacredTorchMaxY = PZCConfig.DEFAULT_SACRED_TORCH_MAX_Y;
        sacredTorchActivationDelaySec = PZCConfig.DEFAULT_SACRED_TORCH_ACTIVATION_DELAY_SECONDS;
        armorReductionCap = PZCConfig.DEFAULT_ARMOR_DAMAGE_REDUCTION_CAP;
        // Percent literals: 10.0 and 15.0 save as 0.10 and 0.15.
        shieldThorns = 10.0;
        raiseShieldsThorns = 15.0;
        dmgCommon = PZCConfig.DEFAULT_TIER_DAMAGE_COMMON;
        dmgUncommon = PZCConfig.DEFAULT_TIER_DAMAGE_UNCOMMON;
        dmgRare = PZCConfig.DEFAULT_TIER_DAMAGE_RARE;
        dmgEpic = PZCConfig.DEFAULT_TIER_DAMAGE_EPIC;
        dmgLegendary = PZCConfig.DEFAULT_TIER_DAMAGE_LEGENDARY;
        dmgMythic = PZCConfig.DEFAULT_TIER_DAMAGE_MYTHIC;
        durCommon = PZCConfig.DEFAULT_TIER_DURABILITY_COMMON;
        durUncommon = PZCConfig.DEFAULT_TIER_DURABILITY_UNCOMMON;
        durRare = PZCConfig.DEFAULT_TIER_DURABILITY_RARE;
        durEpic = PZCConfig.DEFAULT_TIER_DURABILITY_EPIC;
        durLegendary = PZCConfig.DEFAULT_TIER_DURABILITY_LEGENDARY;
        durMythic = PZCConfig.DEFAULT_TIER_DURABILITY_MYTHIC;
        aspCommon = PZCConfig.DEFAULT_TIER_ATTACK_SPEED_COMMON;
        aspUncommon = PZCConfig.DEFAULT_TIER_ATTACK_SPEED_UNCOMMON;
        aspRare = PZCConfig.DEFAULT_TIER_ATTACK_SPEED_RARE;
        aspEpic = PZCConfig.DEFAULT_TIER_ATTACK_SPEED_EPIC;
        aspLegendary = PZCConfig.DEFAULT_TIER_ATTACK_SPEED_LEGENDARY;
        aspMythic = PZCConfig.DEFAULT_TIER_ATTACK_SPEED_MYTHIC;
        // Also percents, saved as 0.10 and 0.15.
        chestTieredChance = 10.0;
        leaderTieredChance = 15.0;
        // Rebuilding is what shows the defaults; without it the boxes would keep their old text,
        // and a following Save would parse that text instead.
        m_169413_();
        m_7856_();
    }

    // Hands the parent screen to f_96541_.m_91152_; used by Cancel and after a successful save,
    // but never after a failed parse, since that path returns early.
    private void close () {
        this.f_96541_.m_91152_(this.parent);
    }

    // Draws in layers: m_280273_ first, then the scrolling list, then the screen's own widgets via
    // super (debug checkbox and buttons), then the title at x half of f_96543_ and y 12 in white,
    // each step painting over the ones before.
    @Override
    public void m_88315_ (GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        this.list.m_88315_(graphics, mouseX, mouseY, partialTick);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 12, 0xFFFFFF);
    }

    // Returns true on every call.
    @Override
    public boolean m_7043_ () {
        return true;
    }

    // Scrolling list of ConfigEntry rows; addConfigEntry wraps m_7085_ so the screen can append
    // rows, which appear in the order added.
    @OnlyIn (Dist.CLIENT)
    private static class PZCConfigList extends ContainerObjectSelectionList<ConfigEntry> {
        public PZCConfigList (Minecraft mc, int width, int height, int top, int bottom, int itemHeight) {
            super(mc, width, height, top, bottom, itemHeight);
        }

        public void addConfigEntry (ConfigEntry entry) {
            super.m_7085_(entry);
        }

        // A fixed 320 regardless of the width passed to the constructor.
        @Override
        public int m_5759_ () {
            return 320;
        }

        // Half of f_93388_ plus 150; with f_93388_ of 400 it returns 350.
        @Override
        protected int m_5756_ () {
            return this.f_93388_ / 2 + 150;
        }
    }

    // One list row: with a box, a white label at labelX and the box 140 pixels to its right; with
    // a null box, an orange heading and no input.
    @OnlyIn (Dist.CLIENT)
    private static class ConfigEntry extends ContainerObjectSelectionList.Entry<ConfigEntry> {
        protected final Component label;
        protected final EditBox box;
        protected final int labelX;

        // The box and label are kept as given; the box's size comes from createIntBox or
        // createDoubleBox.
        public ConfigEntry (int labelX, int boxWidth, Component label, EditBox box) {
            this.labelX = labelX;
            this.label = label;
            this.box = box;
        }

        // The row's top arrives with each draw and changes as the list scrolls, so the box is
        // moved to labelX + 140, top + 2 before it is drawn, and the label sits 5 pixels lower to
        // line up with the 20-high box. Headings pass labelX 0 and so draw at x 100.
        @Override
        public void m_6311_ (GuiGraphics graphics, int index, int top, int left, int width, int height,
                             int mouseX, int mouseY, boolean isMouseOver, float partialTick) {
            Minecraft mc = Minecraft.m_91087_();
            int currentY = top + 2;
            if (box == null) {
                graphics.m_280653_(mc.f_91062_, label, labelX + 100, currentY + 5, 0xFFAA00);
            } else {
                graphics.m_280430_(mc.f_91062_, label, labelX, currentY + 5, 0xFFFFFF);
                int boxX = labelX + 140;
                box.m_252865_(boxX);
                box.m_253211_(currentY);
                box.m_88315_(graphics, mouseX, mouseY, partialTick);
            }
        }

        @Override
        public List<? extends GuiEventListener> m_6702_ () {
            // Exposing the box as the only child lets clicks and typing reach it; heading rows
            // return an empty list and take no input.
            return box != null ? ImmutableList.of(box) : ImmutableList.of();
        }

        @Override
        public List<? extends NarratableEntry> m_142437_ () {
            // Narration follows the same rule: the box if present, otherwise nothing.
            return box != null ? ImmutableList.of(box) : ImmutableList.of();
        }
    }

    // Passes a null box to ConfigEntry, then overrides drawing and both child lists to use the
    // checkbox instead; without these overrides the row would render as an orange heading and
    // ignore clicks.
    @OnlyIn (Dist.CLIENT)
    private static class CheckboxConfigEntry extends ConfigEntry {
        private final Checkbox checkbox;

        public CheckboxConfigEntry (int labelX, Component label, Checkbox checkbox) {
            super(labelX, 0, label, null);
            this.checkbox = checkbox;
        }

        @Override
        public void m_6311_ (GuiGraphics graphics, int index, int top, int left, int width, int height,
                             int mouseX, int mouseY, boolean isMouseOver, float partialTick) {
            Minecraft mc = Minecraft.m_91087_();
            int currentY = top + 2;
            // Label drawing matches ConfigEntry's text rows, so checkboxes line up with the text
            // boxes at labelX + 140.
            graphics.m_280430_(mc.f_91062_, label, labelX, currentY + 5, 0xFFFFFF);
            int boxX = labelX + 140;
            checkbox.m_252865_(boxX);
            checkbox.m_253211_(currentY);
            checkbox.m_88315_(graphics, mouseX, mouseY, partialTick);
        }

        @Override
        public List<? extends GuiEventListener> m_6702_ () {
            // Returning the checkbox here is what lets it receive clicks inside the list.
            return ImmutableList.of(checkbox);
        }

        @Override
        public List<? extends NarratableEntry> m_142437_ () {
            return ImmutableList.of(checkbox);
        }
    }
}
