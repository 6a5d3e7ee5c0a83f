// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    // goalSelector, targetSelector (public through Forge's access transformer)
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    private final LookControl lookControl;
    private final PathNavigation navigation;
    private final Sensing sensing;
    private LivingEntity target;
    private boolean aggressive;
    private boolean persistenceRequired;
    private boolean leftHanded;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.navigation = new PathNavigation(this, level);
        this.sensing = new Sensing(this);
        if (level != null && !level.m_5776_()) m_8099_();
    }

    // createMobAttributes
    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0D);
    }

    // registerGoals: kinds add their goals here
    protected void m_8099_() {
    }

    // ---- target, aggression, persistence ----
    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) { this.target = target; }
    public void m_21561_(boolean aggressive) { this.aggressive = aggressive; }
    public boolean m_5912_() { return aggressive; }
    public void m_21530_() { this.persistenceRequired = true; }

    // removeWhenFarAway: the stand-in despawns nothing, but kinds may say they would not
    public boolean m_6785_(double distanceSq) { return true; }

    // setBaby: only kinds with a baby form change
    public void m_6863_(boolean baby) {
    }

    public void setLeftHanded(boolean leftHanded) { this.leftHanded = leftHanded; }

    @Override
    public HumanoidArm m_5737_() { return leftHanded ? HumanoidArm.LEFT : HumanoidArm.RIGHT; }

    // ---- controls ----
    public PathNavigation m_21573_() { return navigation; }
    public LookControl m_21563_() { return lookControl; }
    public Sensing m_21574_() { return sensing; }

    // getEquipmentSlotForItem: armor goes to its slot, everything else to the main hand
    public static EquipmentSlot m_147233_(ItemStack stack) {
        return stack.m_41720_() instanceof ArmorItem armor ? armor.m_40402_() : EquipmentSlot.MAINHAND;
    }

    // finalizeSpawn: one mob in twenty is left-handed
    public SpawnGroupData m_6518_(Level level, Object difficulty, MobSpawnType reason,
                                  SpawnGroupData groupData, CompoundTag tag) {
        setLeftHanded(f_19796_.m_188501_() < 0.05F);
        return groupData;
    }

    // doHurtTarget: a melee hit worth the ATTACK_DAMAGE attribute
    public boolean m_7327_(Entity target) {
        float damage = (float) m_21133_(Attributes.f_22281_);
        return target.m_6469_(m_9236_().m_269111_().m_269374_(this), damage);
    }

    // a player's right-click: mobs answer through mobInteract
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        return m_6071_(player, hand);
    }

    // mobInteract
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // ---- AI ----
    // Every other tick the selectors pick goals; in between only goals that ask for every tick
    // run. Then the brain's walk target, navigation, the kind's own step and the look control.
    @Override
    protected void aiStep() {
        boolean full = f_19797_ % 2 == 0;
        f_21346_.tick(full);
        f_21345_.tick(full);
        m_6274_().tick(this);
        navigation.tick();
        m_8024_();
        lookControl.tick();
    }

    // customServerAiStep
    protected void m_8024_() {
    }

    // ---- drops ----
    // Slots whose item always drops on death (the game's chance above 1, as for picked-up items).
    private final java.util.Set<EquipmentSlot> guaranteedDrops = java.util.EnumSet.noneOf(EquipmentSlot.class);

    // Host: setGuaranteedDrop
    public void setGuaranteedDrop(EquipmentSlot slot) { guaranteedDrops.add(slot); }

    // dropCustomDeathLoot: the guaranteed worn and held items drop (no chance roll here)
    @Override
    protected void m_7472_(net.minecraft.world.damagesource.DamageSource source, int looting, boolean recentHit) {
        for (EquipmentSlot slot : guaranteedDrops) {
            m_19983_(m_6844_(slot));
            m_8061_(slot, ItemStack.f_41583_);
        }
    }

    // ---- save data ----
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        tag.m_128379_("LeftHanded", leftHanded);
        tag.m_128365_("ArmorItems", saveItems(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD));
        tag.m_128365_("HandItems", saveItems(EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND));
    }

    private ListTag saveItems(EquipmentSlot... slots) {
        ListTag list = new ListTag();
        for (EquipmentSlot slot : slots) {
            ItemStack stack = m_6844_(slot);
            list.add(stack.m_41619_() ? new CompoundTag() : stack.m_41739_(new CompoundTag()));
        }
        return list;
    }

    private void loadItems(ListTag list, EquipmentSlot... slots) {
        for (int i = 0; i < slots.length && i < list.size(); i++) m_8061_(slots[i], ItemStack.m_41712_(list.m_128728_(i)));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        leftHanded = tag.m_128471_("LeftHanded");
        loadItems(tag.m_128437_("ArmorItems", Tag.TAG_COMPOUND),
                EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD);
        loadItems(tag.m_128437_("HandItems", Tag.TAG_COMPOUND), EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND);
    }
}
