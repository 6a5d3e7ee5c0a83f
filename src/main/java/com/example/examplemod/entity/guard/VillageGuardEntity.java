/*
 * Defines a village guard mob with a warrior or ranger class, rolled strength, agility and
 * vitality stats, and server-side AI that keeps it inside its village zone or near its post. Stats
 * flow into attributes in a fixed order: vitality sets the base max health, then
 * updateCombatAttributes adds the strength damage modifier and calls updateTierStats for the
 * equipment-tier modifiers. The server AI step runs the zone recall every 5 ticks and target
 * selection every 10, and uses qualifiesTarget, findEnemyTarget and findOutsideThreat, which all
 * read the shared guardPost and zone state. Save and load write and restore the stats, post, home,
 * partner and leader, then rebuild the attributes before restoring health.
 */
package com.example.examplemod.entity.guard;

import com.example.examplemod.entity.guard.ai.GuardBowAttackGoal;
import com.example.examplemod.entity.guard.ai.GuardMeleeAttackGoal;
import com.example.examplemod.entity.guard.ai.GuardPatrolGoal;
import com.example.examplemod.entity.guard.ai.GuardPostGoal;
import com.example.examplemod.menu.GuardTrainingMenu;
import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.tier.ItemTier;
import com.example.examplemod.tier.TierManager;
import com.example.examplemod.util.ModUtils;
import com.example.examplemod.village.VillageLampData;
import com.example.examplemod.village.VillageManager;
import com.google.common.collect.Multimap;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * Guard mob that can fight in melee or shoot arrows; the class field decides which combat goals
 * and target ranges apply.
 */
public class VillageGuardEntity extends PathfinderMob implements RangedAttackMob {

    public enum GuardClass {
        WARRIOR("warrior"), RANGER("ranger");
        private final String id;

        GuardClass(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }

        /**
         * Unknown ids fall back to WARRIOR; a null id also lands there because the comparison is
         * made on the constant's id, so equals(null) is false.
         */
        public static GuardClass byId(String id) {
            for (GuardClass guardClass : values()) {
                if (guardClass.id.equals(id)) return guardClass;
            }
            return WARRIOR;
        }
    }



    /**
     * Upper bound for guardLevel, enforced both by the setter and on load, so the level stays
     * within 0..4.
     */
    public static final int MAX_LEVEL = 4;

    public static final double BASE_HEALTH       = 20.0;
    /**
     * Max health base is BASE_HEALTH plus vitality times this; vitality 2 gives 20 + 2 × 5 = 30.
     */
    public static final double HEALTH_PER_VITALITY = 5.0;

    public static final int FALLBACK_ZONE_RADIUS = 24;
    /**
     * Blocks kept back from a zone edge so that recall destinations fall inside the zone; the
     * result is never below 8.
     */
    public static final int PATROL_INSET = 3;
    public static final double LEASH_TOLERANCE = 2.0;
    /**
     * A remembered attacker counts as an outside threat only for this many ticks after the
     * recorded hurt time.
     */
    private static final int RETREAT_HURT_MEMORY_TICKS = 100;
    /**
     * Squared distance of 15 blocks (225), compared against squared distances so no square root is
     * needed.
     */
    public static final double RANGED_TARGET_RANGE_SQ = 15.0 * 15.0;

    /**
     * Synced byte holding the skin choice: 1 means the Alex skin and any other value means the
     * default.
     */
    private static final EntityDataAccessor<Byte> DATA_SKIN_ID =
            SynchedEntityData.m_135353_(VillageGuardEntity.class, EntityDataSerializers.f_135027_);

    // ── Data ─────────────────────────────────────────────────────────────────
    private GuardClass guardClass = GuardClass.WARRIOR;
    /**
     * Rank of the guard, clamped to 0..MAX_LEVEL; nothing in this class reads it besides the
     * getter and save.
     */
    private int guardLevel    = 0;
    /**
     * Each point adds 2.0 attack damage through the strength modifier.
     */
    private int guardStrength  = 1;
    /**
     * Read at shot time, adding 2.0 per point to each arrow.
     */
    private int guardAgility   = 1;
    /**
     * Each point adds HEALTH_PER_VITALITY to the base max health.
     */
    private int guardVitality  = 1;

    public VillageGuardEntity(EntityType<? extends VillageGuardEntity> type, Level level) {
        super(type, level);
        // Each stat starts at the random draw with bound 2 plus one, so the stat begins at 1 or 2.
        this.guardStrength = f_19796_.m_188503_(2) + 1;
        this.guardAgility = f_19796_.m_188503_(2) + 1;
        this.guardVitality = f_19796_.m_188503_(2) + 1;
        this.setAlexSkin(f_19796_.m_188499_());
        // The raised max health is applied before health is set to the maximum, so a new guard
        // spawns at full health for its vitality.
        applyVitalityHealth();
        m_21153_(m_21233_());
        // Базовый урон от силы применяется сразу.
        updateCombatAttributes();
    }

    /**
     * Default attributes; health is BASE_HEALTH here, and applyVitalityHealth later replaces that
     * base with the vitality-scaled value.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, BASE_HEALTH)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22281_, 2.0)
                .m_22268_(Attributes.f_22277_, 32.0);
    }

    @Override
    protected void m_8099_() {
        // FloatGoal — стражник держится на поверхности воды.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Two melee goals share priority 2 with the bow goal; the second melee goal, at priority
        // 3, is registered with a slower speed and the opposite boolean flag.
        this.f_21345_.m_25352_(2, new GuardMeleeAttackGoal(this, 1.15, true));
        this.f_21345_.m_25352_(2, new GuardBowAttackGoal(this));
        this.f_21345_.m_25352_(3, new GuardMeleeAttackGoal(this, 1.10, false));
        // Пост и патруль — выше холостых выглядываний.
        this.f_21345_.m_25352_(4, new GuardPostGoal(this));
        // Patrolling ranks below holding a post, so a guard with a post runs the post goal ahead
        // of the patrol goal.
        this.f_21345_.m_25352_(5, new GuardPatrolGoal(this));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        // The only registered target goal; it ignores hits from players, villagers and other
        // guards.
        this.f_21346_.m_25352_(1, new GuardHurtByGoal(this));
        // Остальные цели выбираются в m_8024_ (findEnemyTarget).
    }

    // ── Entity data ───────────────────────────────────────────────────────────

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Skin defaults to 0 (non-Alex) until the constructor or load sets it.
        this.f_19804_.m_135372_(DATA_SKIN_ID, (byte) 0);
    }

    // ── Getters / Setters ────────────────────────────────────────────────────

    public GuardClass getGuardClass() { return guardClass; }
    public void setGuardClass(GuardClass guardClass) {
        // Null is mapped to WARRIOR so the class field is never null and save can always call
        // id().
        this.guardClass = guardClass == null ? GuardClass.WARRIOR : guardClass;
    }
    public boolean isWarrior() { return guardClass == GuardClass.WARRIOR; }
    public boolean isRanger()  { return guardClass == GuardClass.RANGER;  }

    public int getGuardLevel() { return guardLevel; }
    /**
     * Out-of-range levels are clamped; for example, 7 becomes 4 and -1 becomes 0.
     */
    public void setGuardLevel(int v) { guardLevel = Mth.m_14045_(v, 0, MAX_LEVEL); }

    public int getStrength() { return guardStrength; }
    /**
     * Negative values become 0, which removes the strength modifier entirely on the refresh below.
     */
    public void setStrength(int v) { guardStrength = Math.max(0, v); updateCombatAttributes(); }

    public int getAgility() { return guardAgility; }
    /**
     * No attribute refresh is needed because agility is only read when an arrow is fired.
     */
    public void setAgility(int v) { guardAgility = Math.max(0, v); }

    public int getVitality() { return guardVitality; }
    /**
     * Changes the base max health right away and trims current health if it is now above the new
     * maximum.
     */
    public void setVitality(int v) { guardVitality = Math.max(0, v); applyVitalityHealth(); }

    public boolean isAlexSkin() { return this.f_19804_.m_135370_(DATA_SKIN_ID) == 1; }
    public void setAlexSkin(boolean alex) { this.f_19804_.m_135381_(DATA_SKIN_ID, (byte) (alex ? 1 : 0)); }

    // ── Stats ─────────────────────────────────────────────────────────────────

    private void applyVitalityHealth() {
        AttributeInstance health = this.m_21051_(Attributes.f_22276_);
        // Sets the base value, not a modifier, so tier health modifiers added later stack on top
        // of it.
        health.m_22100_(BASE_HEALTH + guardVitality * HEALTH_PER_VITALITY);
        double max = health.m_22135_();
        // Keeps current health within the new maximum when vitality drops.
        if (this.m_21223_() > max) this.m_21153_((float) max);
    }

    // Attribute modifier UUIDs — stable so AttributeInstance.removeModifier(UUID) works
    private static final UUID GUARD_STRENGTH_UUID     = UUID.fromString("5a1c9e02-1111-4a2b-9c3d-0000000000a1");
    /**
     * Fixed ids let each refresh remove the previous modifier before adding the new one, so
     * repeated calls never stack bonuses.
     */
    private static final UUID GUARD_TIER_DAMAGE_UUID  = UUID.fromString("5a1c9e02-1111-4a2b-9c3d-0000000000a2");
    private static final UUID GUARD_TIER_ARMOR_UUID   = UUID.fromString("5a1c9e02-1111-4a2b-9c3d-0000000000a3");
    private static final UUID GUARD_TIER_HEALTH_UUID  = UUID.fromString("5a1c9e02-1111-4a2b-9c3d-0000000000a4");
    private static final UUID GUARD_TIER_KNOCKBACK_UUID = UUID.fromString("5a1c9e02-1111-4a2b-9c3d-0000000000a5");

    /** Applies strength to ATTACK_DAMAGE, then the tier stats. Tag load calls this too to restore stats. */
    public void updateCombatAttributes() {
        AttributeInstance atk = this.m_21051_(Attributes.f_22281_);
        if (atk != null) {
            // The old strength modifier is removed first; strength 3 then adds a flat +6.0 damage.
            atk.m_22120_(GUARD_STRENGTH_UUID);
            if (guardStrength > 0) {
                atk.m_22118_(new AttributeModifier(GUARD_STRENGTH_UUID, "Guard strength damage",
                        guardStrength * 2.0, AttributeModifier.Operation.ADDITION));
            }
        }
        // Tier stats are refreshed with every strength change, so callers only need this one
        // method.
        updateTierStats();
    }

    /**
     * Applies transient AttributeModifiers based on equipped item tiers:
     * weapon damage, armor defense, max health and knockback resistance.
     */
    public void updateTierStats() {
        // Runs on the server only; client copies keep whatever attributes they already have.
        if (m_9236_().m_5776_()) return; // сервер-онли
        // ── Main-hand weapon damage ───────────────────────────────────────────
        AttributeInstance atk = m_21051_(Attributes.f_22281_);
        if (atk != null) {
            // Removed whether or not a new modifier follows, so unequipping a tiered weapon clears
            // its bonus.
            atk.m_22120_(GUARD_TIER_DAMAGE_UUID);
            ItemStack weapon = m_21205_();
            // Bows and crossbows are skipped because melee damage must not grow from a ranged
            // weapon's tier.
            if (TierManager.isApplicableItem(weapon)
                    && !(weapon.m_41720_() instanceof BowItem)
                    && !(weapon.m_41720_() instanceof CrossbowItem)) {
                double mult = TierManager.getTier(weapon).getDamageMultiplier();
                // A multiplier of 1.5 becomes a MULTIPLY_TOTAL modifier of 0.5, scaling the final
                // damage by 1.5; multipliers of about 1 or less add nothing.
                if (mult > 1.001) {
                    atk.m_22118_(new AttributeModifier(
                            GUARD_TIER_DAMAGE_UUID, "Guard tier weapon damage",
                            mult - 1.0, AttributeModifier.Operation.MULTIPLY_TOTAL));
                }
            }
        }

        // ── Collect armor bonuses across all equipped pieces ─────────────────
        double armorBonus     = 0.0;
        double healthBonus    = 0.0;
        double knockbackBonus = 0.0;

        // Goes through every armor-slot stack; stacks that are not armor items are skipped.
        for (ItemStack piece : m_6168_()) {
            if (!(piece.m_41720_() instanceof ArmorItem armorItem)) continue;
            ItemTier tier = TierManager.getTier(piece);
            double mult = tier.getArmorMultiplier();
            // Only the difference to the item's own defense is added; base 6 with multiplier 1.25
            // against an item defense of 6 gives +1.5.
            armorBonus += TierManager.getBaseArmorDefense(armorItem) * mult
                    - armorItem.m_40404_();
            healthBonus += TierManager.getArmorHealthBonus(piece);

            // Scans the piece's modifiers for its own slot to see whether the item already grants
            // knockback resistance.
            Multimap<Attribute, AttributeModifier> mods = piece.m_41638_(armorItem.m_40402_());
            boolean hasBaseKnockback = false;
            for (java.util.Map.Entry<Attribute, AttributeModifier> entry : mods.entries()) {
                if (entry.getKey() == Attributes.f_22278_) { hasBaseKnockback = true; break; }
            }
            // Only pieces that already grant knockback resistance and are above COMMON tier add
            // bonus, using the damage multiplier minus one; for example, 1.3 adds 0.3.
            if (hasBaseKnockback && tier != ItemTier.COMMON) {
                knockbackBonus += tier.getDamageMultiplier() - 1.0;
            }
        }

        // ── Armor defense: ADD ───────────────────────────────────────────────
        AttributeInstance armor = m_21051_(Attributes.f_22284_);
        if (armor != null) {
            armor.m_22120_(GUARD_TIER_ARMOR_UUID);
            // Small or non-positive totals add no modifier, so weaker tiers never lower the armor
            // value below the item's own.
            if (armorBonus > 0.001) {
                armor.m_22118_(new AttributeModifier(
                        GUARD_TIER_ARMOR_UUID, "Guard tier armor",
                        armorBonus, AttributeModifier.Operation.ADDITION));
            }
        }

        // ── Max health from armor: ADD ───────────────────────────────────────
        AttributeInstance maxHp = m_21051_(Attributes.f_22276_);
        if (maxHp != null) {
            maxHp.m_22120_(GUARD_TIER_HEALTH_UUID);
            if (healthBonus > 0.001) {
                maxHp.m_22118_(new AttributeModifier(
                        GUARD_TIER_HEALTH_UUID, "Guard tier health",
                        healthBonus, AttributeModifier.Operation.ADDITION));
            }
            // Keep current HP in range
            double newMax = maxHp.m_22135_();
            // Removing the armor health bonus can lower the maximum, so current health is trimmed
            // to match.
            if (m_21223_() > newMax) m_21153_((float) newMax);
        }

        // ── Knockback resistance: ADD (only upgraded armor) ──────────────────
        AttributeInstance kb = m_21051_(Attributes.f_22278_);
        if (kb != null) {
            kb.m_22120_(GUARD_TIER_KNOCKBACK_UUID);
            if (knockbackBonus > 0.001) {
                kb.m_22118_(new AttributeModifier(
                        GUARD_TIER_KNOCKBACK_UUID, "Guard tier knockback resistance",
                        knockbackBonus, AttributeModifier.Operation.ADDITION));
            }
        }
    }

    // ── AI helpers ────────────────────────────────────────────────────────────

    private BlockPos guardHome = null;
    /**
     * Zone cache used by getGuardZone; it is refreshed at most every 100 ticks.
     */
    private VillageManager.VillageZone cachedZone = null;
    /**
     * Starts at the lowest long value so that the first lookup always misses the cache.
     */
    private long zoneCheckedAt = Long.MIN_VALUE;
    /**
     * 0 means not chosen yet; getPatrolDirection then fixes it at 1 or -1.
     */
    private int patrolDirection = 0;
    /**
     * -1 marks that there is no current patrol waypoint; it is reset along with the route hash
     * when a post is set.
     */
    private int patrolIndex = -1;
    private long patrolRouteHash = 0;
    // Post the guard holds; null = free guard, roams the zone.
    private BlockPos guardPost = null;
    // Partner guard UUID.
    private UUID partnerId = null;
    // Leader warrior this guard follows. Persisted in NBT.
    private UUID leaderId = null;
    // Squared melee target range around the guard's post.
    public static final double POST_MELEE_RANGE_SQ = 64.0;

    /**
     * Posted guards skip zone recall and outside-threat retreat, and measure target range from the
     * post.
     */
    public boolean hasPost() { return guardPost != null; }
    public BlockPos getGuardPost() { return guardPost; }
    /** Sets the post. A new post resets the patrol route. */
    public void setGuardPost(BlockPos post) {
        this.guardPost = post;
        // Clearing the post with null keeps the current patrol index and hash.
        if (post != null) { patrolIndex = -1; patrolRouteHash = 0; }
    }
    public boolean hasLeader() { return leaderId != null; }
    public UUID getLeaderId() { return leaderId; }
    public void setLeaderId(UUID id) { this.leaderId = id; }
    public UUID getPartnerId() { return partnerId; }
    public void setPartnerId(UUID id) { this.partnerId = id; }

    /** Resolves the leader entity (loaded, alive, warrior). Otherwise the
     * leader reference is cleared and null is returned. */
    public VillageGuardEntity findLeader(ServerLevel level) {
        // Looks up the stored leader UUID in this level, accepting only a live guard of the
        // warrior class that is not this guard.
        if (leaderId == null) return null;
        Entity leader = level.m_8791_(leaderId);
        if (leader instanceof VillageGuardEntity g && g.m_6084_() && g.isWarrior() && g != this) return g;
        // Any failed lookup forgets the leader, so later calls return null at once until a new
        // leader is set.
        leaderId = null;
        return null;
    }

    public int getPatrolDirection() {
        // The direction is chosen randomly once and kept, and save stores it so it survives
        // reloads.
        if (patrolDirection == 0) patrolDirection = f_19796_.m_188499_() ? 1 : -1;
        return patrolDirection;
    }

    public int getPatrolIndex() {
        return patrolIndex;
    }

    public void setPatrolIndex(int patrolIndex) {
        this.patrolIndex = patrolIndex;
    }

    public long getPatrolRouteHash() {
        return patrolRouteHash;
    }

    public void setPatrolRouteHash(long patrolRouteHash) {
        this.patrolRouteHash = patrolRouteHash;
    }

    /**
     * Uses the cached zone while it is under 100 ticks old and its anchor passes the level check;
     * otherwise it asks VillageManager again.
     */
    public VillageManager.VillageZone getGuardZone(ServerLevel level) {
        long now = level.m_46467_();
        if (cachedZone != null && now - zoneCheckedAt < 100L && level.m_46805_(cachedZone.anchor)) {
            return cachedZone;
        }
        VillageManager.VillageZone zone = VillageManager.getVillageZone(level, m_20183_());
        if (zone == null) {
            // If the lookup fails but an older zone exists, that zone is returned without
            // resetting the timestamp, so the next call looks up again.
            if (cachedZone != null) return cachedZone;
            // With no zone ever found, the current position is fixed as home and a
            // FALLBACK_ZONE_RADIUS zone with no members is built around it.
            if (guardHome == null) guardHome = this.m_20183_();
            zone = new VillageManager.VillageZone(guardHome, FALLBACK_ZONE_RADIUS, Set.of());
        }
        cachedZone = zone;
        zoneCheckedAt = now;
        return zone;
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        // Everything below needs a ServerLevel; on the client only the parent step runs.
        if (!(this.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel)) return;
        // While a dialogue is open the guard stands still.
        if (isInConversation()) {
            // Navigation is stopped every tick during a dialogue and targeting is skipped
            // entirely.
            this.m_21573_().m_26573_();
            return;
        }
        // Recall home if a guard without a post is outside the village zone.
        if (guardPost == null && this.f_19797_ % 5 == 0
                && !VillageLampData.isInsideVillageZone(serverLevel, this.m_20183_())) {
            VillageLampData.LampView returnLamp =
                    VillageLampData.findNearestLamp(serverLevel, this.m_20183_());
            // Still moving within radius+2 of the nearest lamp: let the current path go on.
            boolean nearLamp = returnLamp != null && !this.m_21573_().m_26571_()
                    && Math.sqrt(this.m_20183_().m_123331_(returnLamp.pos()))
                    <= returnLamp.entry().radius() + 2.0;
            // A guard outside the zone and not already walking near a lamp drops its target and is
            // sent back in.
            if (!nearLamp) {
                if (this.m_5448_() != null) {
                    this.m_6710_(null);
                    this.m_21561_(false);
                }
                this.m_21573_().m_26573_();
                double homeX, homeZ, reach;
                if (returnLamp != null) {
                    homeX = returnLamp.pos().m_123341_() + 0.5;
                    homeZ = returnLamp.pos().m_123343_() + 0.5;
                    // Inset by PATROL_INSET so the destination lies inside the zone.
                    reach = Math.max(returnLamp.entry().radius() - PATROL_INSET, 8.0);
                } else {
                    VillageManager.VillageZone homeZone = getGuardZone(serverLevel);
                    homeX = homeZone.anchor.m_123341_() + 0.5;
                    homeZ = homeZone.anchor.m_123343_() + 0.5;
                    reach = Math.max(homeZone.radius - PATROL_INSET, 8.0);
                }
                // Walks toward the home point, stopping at the zone edge on the guard's side; at
                // dx 30, dz 40, dist 50 and radius 20, reach is 17 and the target lies 10.2 and
                // 13.6 blocks from home.
                double dx = this.m_20185_() - homeX;
                double dz = this.m_20189_() - homeZ;
                // The floor of 0.001 prevents a division by zero when the guard stands exactly on
                // the home point.
                double dist = Math.max(Math.sqrt(dx * dx + dz * dz), 0.001);
                double x = homeX + dx / dist * reach;
                double z = homeZ + dz / dist * reach;
                this.m_21573_().m_26519_(x, this.m_20186_(), z, 1.1);
                return;
            }
        }

        // Targeting runs only every 10 ticks.
        if (this.f_19797_ % 10 != 0) return;

        LivingEntity target = this.m_5448_();
        // Dead targets, targets that are not Monsters, and monsters that fail qualifiesTarget are
        // dropped before a new threat is searched for.
        if (target != null
                && (!target.m_6084_()
                || !(target instanceof net.minecraft.world.entity.monster.Monster monster)
                || !qualifiesTarget(monster))) {
            this.m_6710_(null);
            this.m_21561_(false);
            target = null;
        }
        LivingEntity threat = findEnemyTarget(serverLevel);
        // A hostile outside the village zone is not chased: drop the target and
        // head back toward the nearest lamp (or the zone anchor).
        if (findOutsideThreat(serverLevel) != null) {
            // Clears the target so the attack goals stop chasing while the guard walks back.
            if (this.m_5448_() != null) {
                this.m_6710_(null);
                this.m_21561_(false);
            }
            VillageLampData.LampView outsideLamp =
                    VillageLampData.findNearestLamp(serverLevel, this.m_20183_());
            if (outsideLamp != null) {
                this.m_21573_().m_26519_(outsideLamp.pos().m_123341_() + 0.5,
                        this.m_20186_(), outsideLamp.pos().m_123343_() + 0.5, 1.2);
            } else {
                VillageManager.VillageZone back = getGuardZone(serverLevel);
                this.m_21573_().m_26519_(back.anchor.m_123341_() + 0.5,
                        this.m_20186_(), back.anchor.m_123343_() + 0.5, 1.2);
            }
            return;
        }
        // Switches when there is no target, or when the new threat's squared distance is under
        // half the current one; at 10 blocks to the current target, a threat closer than about
        // 7.07 blocks wins.
        if (threat != null) {
            if (target == null || !target.m_6084_() || threat != target
                    && m_20280_(threat) < m_20280_(target) * 0.5) {
                this.m_6710_(threat);
            }
        }

    }

    /**
     * Returns the current or remembered hostile when it stands outside the village zone; posted
     * guards and targets inside the zone yield null.
     */
    private LivingEntity findOutsideThreat(ServerLevel level) {
        if (guardPost != null) return null;
        LivingEntity current = this.m_5448_();
        if (current != null && current.m_6084_()
                && VillageLampData.isInsideVillageZone(level, current.m_20183_())) {
            return null;
        }
        // A live current target takes precedence; otherwise the last recorded attacker is checked.
        LivingEntity target = current != null && current.m_6084_()
                ? current : this.m_21188_();
        if (!(target instanceof net.minecraft.world.entity.monster.Monster monster)
                || !monster.m_6084_() || ModUtils.isEnderZombie(monster)) return null;
        // An attacker remembered from too long ago no longer counts.
        if (target != current
                && this.f_19797_ - this.m_21213_() >= RETREAT_HURT_MEMORY_TICKS) return null;
        // Only a hostile outside the zone counts; one inside the zone is handled by normal
        // targeting.
        return VillageLampData.isInsideVillageZone(level, target.m_20183_()) ? null : target;
    }

    // True while ANY player has the dialogue menu open with this guard — checked
    // on the server's player list.
    public boolean isInConversation() {
        // Menus exist only on the server's players, so the client always answers false.
        if (this.m_9236_().m_5776_()) return false;
        for (net.minecraft.world.entity.player.Player p : this.m_9236_().m_6907_()) {
            if (p instanceof net.minecraft.server.level.ServerPlayer sp
                    && sp.f_36096_ instanceof com.example.examplemod.menu.GuardTrainingMenu gm
                    && !gm.isTargetVillager()
                    && gm.getTargetEntityId() == this.m_19879_()) {
                return true;
            }
        }
        return false;
    }

    /**
     * First defends allies: among villagers and guards within 32 blocks, the one closest to this
     * guard with a qualifying monster attacker decides the target.
     */
    private LivingEntity findEnemyTarget(ServerLevel level) {
        LivingEntity near = null;
        List<LivingEntity> nearby = level.m_6443_(
                LivingEntity.class,
                this.m_20191_().m_82400_(32.0),
                entity -> entity != this
                        && entity.m_6084_()
                        && (entity instanceof net.minecraft.world.entity.npc.Villager
                        || entity instanceof VillageGuardEntity)
        );
        for (LivingEntity ally : nearby) {
            LivingEntity attacker = ally.m_21188_();
            if (!(attacker instanceof net.minecraft.world.entity.monster.Monster monster)
                    || !monster.m_6084_() || ModUtils.isEnderZombie(monster)) continue;
            if (!qualifiesTarget(monster)) continue;
            // Distance is measured from this guard to the ally, not to the attacker.
            if (near == null || this.m_20280_(ally) < this.m_20280_(near)) near = ally;
        }
        if (near != null) {
            // Returns that ally's attacker, which was already checked to be a live qualifying
            // Monster.
            return near.m_21188_();
        }

        // Failing that, the nearest qualifying live monster within 32 blocks that is not allied
        // with this guard is chosen.
        List<net.minecraft.world.entity.monster.Monster> monsters = level.m_6443_(
                net.minecraft.world.entity.monster.Monster.class,
                this.m_20191_().m_82400_(32.0),
                m -> m.m_6084_() && !ModUtils.isEnderZombie(m) && !m.m_7307_(this) && qualifiesTarget(m)
        );
        if (monsters.isEmpty()) return null;
        monsters.sort(Comparator.comparingDouble(this::m_20280_));
        return monsters.get(0);
    }

    /**
     * A posted guard accepts monsters within 8 blocks of the post centre, or 15 for a ranger.
     */
    private boolean qualifiesTarget(net.minecraft.world.entity.monster.Monster monster) {
        if (guardPost != null) {
            double limit = isRanger() ? RANGED_TARGET_RANGE_SQ : POST_MELEE_RANGE_SQ;
            return monster.m_20275_(
                    guardPost.m_123341_() + 0.5, guardPost.m_123342_(), guardPost.m_123343_() + 0.5
            ) <= limit;
        }
        ServerLevel level = (ServerLevel) this.m_9236_();
        // An unposted guard accepts anything inside the village zone; a ranger also accepts
        // monsters within 15 blocks of itself even when they are outside it.
        if (VillageLampData.isInsideVillageZone(level, monster.m_20183_())) return true;
        return isRanger() && this.m_20280_(monster) <= RANGED_TARGET_RANGE_SQ;
    }

    // ── Ranged attack (ranger) ────────────────────────────────────────────────

    @Override
    public void m_6504_(LivingEntity target, float power) {
        Arrow arrow = new Arrow(this.m_9236_(), this);
        double dx = target.m_20185_() - this.m_20185_();
        // Aims at a third of the target's height, measured from the arrow's spawn height.
        double dy = target.m_20227_(0.3333333333333333) - arrow.m_20186_();
        double dz = target.m_20189_() - this.m_20189_();
        double horiz = Mth.m_14116_((float)(dx * dx + dz * dz));
        // Lifts the aim by a fifth of the horizontal distance to offset arrow drop; at 10 blocks
        // away it aims 2 blocks higher.
        arrow.m_6686_(dx, dy + horiz * 0.2, dz, 1.6F, 8.0F);
        // Agility 2 adds 4.0 to the arrow's value read back just before.
        arrow.m_36781_(arrow.m_36789_() + guardAgility * 2.0);
        this.m_5496_(SoundEvents.f_12382_, 1.0F, 1.0F / (this.m_217043_().m_188501_() * 0.4F + 0.8F));
        this.m_9236_().m_7967_(arrow);
    }

    // ── Death drops ───────────────────────────────────────────────────────────

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentHit) {
        // Drops every non-empty equipment slot and empties it, so each item drops once.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = this.m_6844_(slot);
            if (!stack.m_41619_()) {
                this.m_19983_(stack);
                this.m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    // ── Interaction ───────────────────────────────────────────────────────────

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Only the server handles recruitment; the client returns the result of the side check.
        if (player instanceof ServerPlayer sp) {
            ServerLevel level = (ServerLevel) sp.m_9236_();
            PlayerProgressionData data = sp.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION).resolve().orElse(null);
            // A missing progression capability counts as not being able to join.
            boolean voevodaCanJoin = data != null && VillageManager.isVoevodaOfVillageAt(level, this.m_20183_(), data);
            // Near a village, only a player who passes the voevoda check gets the training menu;
            // others get a message instead.
            if (VillageManager.isNearVillage(level, this.m_20183_()) && !voevodaCanJoin) {
                // A guard of an abandoned village can't be recruited.
                if (VillageManager.isAbandonedVillageAt(level, this.m_20183_(), data)) {
                    sp.m_5661_(Component.m_237115_("message.pzc.village_abandoned.recruit")
                            .m_130940_(ChatFormatting.GRAY), false);
                    return InteractionResult.SUCCESS;
                }
                sp.m_5661_(Component.m_237115_("message.pzc.guard_training.voevoda")
                        .m_130940_(ChatFormatting.YELLOW), true);
                return InteractionResult.SUCCESS;
            }
            // The menu is built with this entity id and a false villager flag, and the same two
            // values are written to the opening buffer.
            NetworkHooks.openScreen(sp, new SimpleMenuProvider(
                    (wid, pinv, ply) -> new GuardTrainingMenu(wid, pinv, this.m_19879_(), false),
                    Component.m_237115_("gui.pzc.guard_training.title")
            ), buf -> {
                buf.writeInt(this.m_19879_());
                buf.writeBoolean(false);
            });
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.m_19078_(this.m_9236_().m_5776_());
    }

    /**
     * Answers false for every squared distance.
     */
    @Override public boolean m_6785_(double distSq) { return false; }

    // ── NBT ───────────────────────────────────────────────────────────────────

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("GuardClass",    guardClass.id());
        tag.m_128405_("GuardLevel",    guardLevel);
        tag.m_128405_("GuardStrength", guardStrength);
        tag.m_128405_("GuardAgility",  guardAgility);
        tag.m_128405_("GuardVitality", guardVitality);
        // Stored as the raw synced byte, which load compares against 1.
        tag.m_128344_("GuardSkin",     this.f_19804_.m_135370_(DATA_SKIN_ID));
        // 0 stands for no home; load turns 0 back into null.
        tag.m_128356_("GuardHome", guardHome != null ? guardHome.m_121878_() : 0);
        tag.m_128405_("GuardPatrolDir", patrolDirection);
        // The same 0 convention applies to the post; a post stored as 0 loads as unposted.
        tag.m_128356_("GuardPost", guardPost != null ? guardPost.m_121878_() : 0);
        if (partnerId != null) tag.m_128362_("GuardPartner", partnerId);
        if (leaderId != null) tag.m_128362_("GuardLeader", leaderId);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Values are clamped on load just as the setters clamp them, so edited tags cannot push
        // stats out of range.
        guardClass    = GuardClass.byId(tag.m_128461_("GuardClass"));
        guardLevel    = Mth.m_14045_(tag.m_128451_("GuardLevel"), 0, MAX_LEVEL);
        guardStrength  = Math.max(0, tag.m_128451_("GuardStrength"));
        guardAgility   = Math.max(0, tag.m_128451_("GuardAgility"));
        guardVitality  = Math.max(0, tag.m_128451_("GuardVitality"));
        // Sets the synced byte so clients see the loaded skin.
        this.setAlexSkin(tag.m_128445_("GuardSkin") == 1);
        long home = tag.m_128454_("GuardHome");
        guardHome = home != 0 ? BlockPos.m_122022_(home) : null;
        // A missing tag gives 0, so getPatrolDirection picks a fresh direction.
        patrolDirection = tag.m_128451_("GuardPatrolDir");
        long post = tag.m_128454_("GuardPost");
        guardPost = post != 0 ? BlockPos.m_122022_(post) : null;
        partnerId = tag.m_128403_("GuardPartner") ? tag.m_128342_("GuardPartner") : null;
        leaderId = tag.m_128403_("GuardLeader") ? tag.m_128342_("GuardLeader") : null;
        // Restore health and attribute modifiers from the loaded stats.
        cachedZone = null;
        // The cached zone is cleared above, then health base and modifiers are rebuilt from the
        // loaded stats, strength first, then tiers.
        applyVitalityHealth();
        updateCombatAttributes();
        // The parent load clamped the saved health to the maximum without the tier bonus, so it
        // is set again now that the bonus is back.
        if (tag.m_128441_("Health")) this.m_21153_(tag.m_128457_("Health"));
    }

    /**
     * Hurt-by targeting that ignores hits from players, villagers and other guards.
     */
    private static final class GuardHurtByGoal extends HurtByTargetGoal {
        private GuardHurtByGoal(VillageGuardEntity guard) {
            super(guard);
        }

        @Override
        public boolean m_8036_() {
            LivingEntity attacker = this.f_26135_.m_21188_();
            // Each excluded attacker type blocks the goal from starting, so the guard never
            // retaliates against it.
            if (attacker instanceof Player) return false;
            if (attacker instanceof net.minecraft.world.entity.npc.Villager) return false;
            if (attacker instanceof VillageGuardEntity) return false;
            return super.m_8036_();
        }
    }
}
