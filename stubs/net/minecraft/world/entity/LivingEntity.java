// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

/**
 * Keeps a living entity's attributes, health, equipment, effects and brain, and posts Forge's
 * hurt, damage, death, drops, equipment-change, effect and tick events around a simplified server
 * tick. Unlike the game, it has no short invulnerability window after a hit, so each call to hurt
 * applies its damage in full, where the game ignores or reduces hits during that cooldown.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Brain<?> brain = new Brain<>();
    private float health;
    private boolean dead;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private BlockPos sleepingPos;
    private List<ItemEntity> capturedDrops;
    // the arm swing shown by clients: running for 6 ticks after swing()
    public boolean swinging;
    public InteractionHand swingingArm;
    private int swingTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        supplier.baseValues().forEach((a, v) -> attributes.put(a, new AttributeInstance(a, v)));
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            equipment.put(slot, ItemStack.f_41583_);
            lastEquipment.put(slot, ItemStack.f_41583_);
        }
        this.health = m_21233_();
    }

    // createLivingAttributes
    public static AttributeSupplier.Builder m_21183_() {
        return new AttributeSupplier.Builder().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_);
    }

    // ---- attributes and health ----
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    // getAttributeValue; an attribute the entity lacks gives its default value
    public double m_21133_(Attribute attribute) {
        AttributeInstance inst = attributes.get(attribute);
        return inst != null ? inst.m_22135_() : attribute.m_22082_();
    }

    public float m_21223_() { return health; }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0.0F; }

    // ---- damage and death ----
    // hurt: Forge's LivingHurtEvent may cancel or change the amount; armor then reduces it, and
    // LivingDamageEvent may change or cancel what is left.
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_() == null || m_9236_().m_5776_() || isRemoved() || dead || health <= 0.0F) return false;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        amount = event.getAmount();
        if (!source.bypassesArmor()) {
            double armor = m_21133_(Attributes.f_22284_);
            // This is the game's formula with zero armor toughness. Toughness, protection
            // enchantments, the resistance effect and absorption, which the game applies, play no
            // part here.
            amount *= (float) (1.0D - Math.min(20.0D, Math.max(armor / 5.0D, armor - amount / 2.0D)) / 25.0D);
        }
        if (source.m_7639_() instanceof LivingEntity attacker && attacker != this) m_6703_(attacker);
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(damage)) return true;
        amount = damage.getAmount();
        if (amount <= 0.0F) return true;
        m_21153_(health - amount);
        if (health <= 0.0F) die(source);
        return true;
    }

    // die: LivingDeathEvent (cancel keeps the entity), then the drops, then removal (players stay)
    public void die(DamageSource source) {
        if (dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        if (m_9236_() != null && !m_9236_().m_5776_()) {
            capturedDrops = new ArrayList<>();
            // Here this counts only when the killing blow's entity is a player, where the game
            // uses any recent player hit. Looting is always 0 here, where the game passes the
            // killer's looting level.
            boolean recentHit = source.m_7639_() instanceof Player;
            m_7472_(source, 0, recentHit);
            List<ItemEntity> drops = capturedDrops;
            capturedDrops = null;
            if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, recentHit))) {
                for (ItemEntity item : drops) m_9236_().m_7967_(item);
            }
        }
        // Non-players are removed at once, where the game keeps a dead entity for a short death
        // animation first.
        if (!(this instanceof Player)) m_146870_();
    }

    // dropCustomDeathLoot: kinds with their own drops spawn them here (no loot tables)
    protected void m_7472_(DamageSource source, int looting, boolean recentHit) {
    }

    @Override
    protected boolean captureDrop(ItemEntity item) {
        if (capturedDrops == null) return false;
        capturedDrops.add(item);
        return true;
    }

    public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTimestamp; }

    public void m_6703_(LivingEntity attacker) {
        this.lastHurtByMob = attacker;
        this.lastHurtByMobTimestamp = f_19797_;
    }

    // ---- equipment ----
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.get(slot); }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack == null ? ItemStack.f_41583_ : stack);
    }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    // setItemInHand
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    // getArmorSlots: feet, legs, chest, head
    public Iterable<ItemStack> m_6168_() {
        return List.of(m_6844_(EquipmentSlot.FEET), m_6844_(EquipmentSlot.LEGS),
                m_6844_(EquipmentSlot.CHEST), m_6844_(EquipmentSlot.HEAD));
    }

    // Once a tick, as the game does: a changed slot posts LivingEquipmentChangeEvent and swaps
    // the old stack's attribute modifiers for the new one's.
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack old = lastEquipment.get(slot), now = m_6844_(slot);
            if (sameStack(old, now)) continue;
            MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, old, now));
            lastEquipment.put(slot, now.m_41777_());
            if (!old.m_41619_()) old.m_41638_(slot).forEach((a, m) -> {
                AttributeInstance inst = attributes.get(a);
                if (inst != null) inst.m_22130_(m);
            });
            if (!now.m_41619_()) now.m_41638_(slot).forEach((a, m) -> {
                AttributeInstance inst = attributes.get(a);
                if (inst != null) {
                    inst.m_22130_(m);
                    inst.m_22125_(m);
                }
            });
        }
    }

    private static boolean sameStack(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_()) return a.m_41619_() && b.m_41619_();
        return a.m_41720_() == b.m_41720_() && a.m_41613_() == b.m_41613_()
                && Objects.equals(a.m_41783_(), b.m_41783_());
    }

    // swing
    public void m_6674_(InteractionHand hand) {
        swinging = true;
        swingingArm = hand;
        swingTime = 0;
    }

    // getMainArm
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    // ---- effects ----
    // addEffect: Forge's MobEffectEvent.Applicable may refuse it; a weaker or shorter one does
    // not replace a stronger one already active.
    public boolean m_7292_(MobEffectInstance inst) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, inst);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getResult() == Event.Result.DENY) return false;
        MobEffectInstance old = effects.get(inst.m_19544_());
        // A weaker but longer effect is dropped here, where the game keeps it hidden and resumes
        // it when the stronger one ends. The game also refuses effects that a kind is immune to,
        // which this stub does not check.
        if (old != null && (old.m_19564_() > inst.m_19564_()
                || old.m_19564_() == inst.m_19564_() && old.m_19557_() >= inst.m_19557_())) return false;
        if (old != null) old.m_19544_().removeModifiers(this);
        effects.put(inst.m_19544_(), inst);
        inst.m_19544_().addModifiers(this, inst.m_19564_());
        return true;
    }

    // hasEffect
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }

    private void tickEffects() {
        for (Iterator<MobEffectInstance> it = effects.values().iterator(); it.hasNext(); ) {
            MobEffectInstance inst = it.next();
            if (!inst.tickDown()) {
                it.remove();
                inst.m_19544_().removeModifiers(this);
            }
        }
    }

    // ---- brain, sight, age, sleep ----
    public Brain<?> m_6274_() { return brain; }

    // hasLineOfSight: no block with a collision shape between the eyes, within 128 blocks
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_() || m_9236_() == null) return false;
        Vec3 from = m_146892_(), to = other.m_146892_();
        if (to.m_82557_(from) > 128.0D * 128.0D) return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .m_6662_() == HitResult.Type.MISS;
    }

    public boolean m_6162_() { return false; }

    public boolean m_5803_() { return sleepingPos != null; }
    public void startSleeping(BlockPos pos) { this.sleepingPos = pos; }
    public void stopSleeping() { this.sleepingPos = null; }

    // randomTeleport: lands on the first block with a collision shape below the spot; fails
    // when there is none or the entity would not fit there
    public boolean m_20984_(double tx, double ty, double tz, boolean particles) {
        double ox = m_20185_(), oy = m_20186_(), oz = m_20189_();
        Level level = m_9236_();
        if (level == null) return false;
        int y = (int) Math.floor(ty);
        while (y > level.m_141937_()) {
            BlockPos below = BlockPos.m_274561_(tx, y - 1, tz);
            if (!level.m_8055_(below).m_60812_(level, below).m_83281_()) break;
            y--;
        }
        if (y <= level.m_141937_()) return false;
        // The particles flag is ignored here, where the game shows teleport particles when it is
        // set.
        setPos(tx, y, tz);
        if (collides(m_20191_()) || m_20069_()) {
            setPos(ox, oy, oz);
            return false;
        }
        m_6021_(tx, y, tz);
        if (this instanceof Mob mob) mob.m_21573_().m_26573_();
        return true;
    }

    // ---- tick ----
    // Forge's LivingTickEvent comes first; cancelling it skips the whole tick.
    @Override
    public void tick() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.tick();
        if (swinging && ++swingTime >= 6) swinging = false;
        if (isRemoved() || m_9236_() == null || m_9236_().m_5776_()) return;
        // gravity (weaker in fluids) for the next move; far below the world the void hurts
        if (!isNoGravity()) m_20256_(m_20184_().m_82520_(0.0D, m_20069_() ? -0.02D : -0.08D, 0.0D));
        if (m_20186_() < m_9236_().m_141937_() - 64) m_6469_(m_9236_().m_269111_().outOfWorld(), 4.0F);
        detectEquipmentUpdates();
        tickEffects();
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) {
            lastHurtByMob = null;
        }
        if (m_6084_()) aiStep();
    }

    // Server-side AI of the kind; mobs run their goals here.
    protected void aiStep() {
    }

    // ---- save data ----
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Active effects are not saved here, unlike in the game.
        tag.m_128350_("Health", health);
        // the attributes' base values (modifiers are not kept here)
        ListTag list = new ListTag();
        attributes.forEach((a, inst) -> {
            CompoundTag t = new CompoundTag();
            t.m_128359_("Name", a.toString());
            t.m_128347_("Base", inst.m_22115_());
            list.add(t);
        });
        tag.m_128365_("Attributes", list);
    }

    // Base values first, then health, set as setHealth does: clamped to the maximum known now.
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        ListTag list = tag.m_128437_("Attributes", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            attributes.forEach((a, inst) -> {
                if (a.toString().equals(t.m_128461_("Name"))) inst.m_22100_(t.m_128459_("Base"));
            });
        }
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
    }
}
