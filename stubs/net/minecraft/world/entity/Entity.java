// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class Entity extends CapabilityProvider<Entity> {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final EntityType<?> type;
    private final int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean removed;
    private boolean addedToWorld;
    private boolean onGround;
    private boolean noGravity;
    private boolean customNameVisible;
    private boolean shiftKeyDown;
    private Component customName;
    private CompoundTag persistentData;
    protected int remainingFireTicks;
    public float fallDistance;
    // random, tickCount, entityData, xo/yo/zo, horizontal/verticalCollision
    public final RandomSource f_19796_ = RandomSource.create();
    public int f_19797_;
    protected final SynchedEntityData f_19804_;
    public double f_19854_, f_19855_, f_19856_;
    public boolean f_19862_, f_19863_;
    // hurtMarked: the motion was changed on the server and goes to the client
    public boolean f_19864_;

    public Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        // Forge: AttachCapabilitiesEvent<Entity> for the new entity
        gatherCapabilities();
    }

    // defineSynchedData, addAdditionalSaveData, readAdditionalSaveData: subclasses add theirs
    protected void m_8097_() {
    }

    public void m_7380_(CompoundTag tag) {
    }

    public void m_7378_(CompoundTag tag) {
    }

    // saveWithoutId: position, rotation, UUID, Forge's data and capabilities, then the kind's own data
    public CompoundTag m_20240_(CompoundTag tag) {
        ListTag pos = new ListTag();
        for (double d : new double[] {x, y, z}) pos.add(NumericTag.ofDouble(d));
        tag.m_128365_("Pos", pos);
        tag.m_128350_("YRot", yRot);
        tag.m_128350_("XRot", xRot);
        tag.m_128362_("UUID", uuid);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        tag.m_128365_("ForgeCaps", serializeCaps());
        m_7380_(tag);
        return tag;
    }

    // load: reads back what saveWithoutId wrote
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", Tag.TAG_DOUBLE);
        m_7678_(((NumericTag) pos.get(0)).m_7061_(), ((NumericTag) pos.get(1)).m_7061_(),
                ((NumericTag) pos.get(2)).m_7061_(), tag.m_128457_("YRot"), tag.m_128457_("XRot"));
        uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
        deserializeCaps(tag.m_128469_("ForgeCaps"));
        m_7378_(tag);
    }

    // ---- identity, level, removal ----
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }

    // Host: the level sets itself when the entity is added (addFreshEntity).
    public void setLevel(Level level) { this.level = level; }

    public void onAddedToWorld() { addedToWorld = true; }
    public void onRemovedFromWorld() { addedToWorld = false; }
    public boolean isAddedToWorld() { return addedToWorld; }

    // discard: flagged now, dropped by the level on its next tick
    public void m_146870_() { removed = true; }
    public boolean isRemoved() { return removed; }
    public boolean m_6084_() { return !removed; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // Forge's getClassification: the category of the entity's type
    public MobCategory getClassification(boolean forSpawnCount) { return type.m_20674_(); }

    public RandomSource m_217043_() { return f_19796_; }

    // ---- names ----
    public Component m_7755_() { return customName != null ? customName : type.m_20676_(); }
    public void m_6593_(Component name) { this.customName = name; }
    public void m_20340_(boolean visible) { this.customNameVisible = visible; }
    // isCustomNameVisible: whether the name shows above the head
    public boolean m_20151_() { return customNameVisible; }

    // ---- position and rotation ----
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double m_20227_(double scale) { return y + m_20206_() * scale; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public Vec3 m_146892_() { return new Vec3(x, y + getEyeHeight(), z); }
    public float getEyeHeight() { return m_20206_() * 0.85F; }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public int m_146903_() { return (int) Math.floor(x); }
    public int m_146904_() { return (int) Math.floor(y); }
    public int m_146907_() { return (int) Math.floor(z); }
    public float m_20205_() { return type.width(); }
    public float m_20206_() { return type.height(); }

    public AABB m_20191_() {
        double w = m_20205_() / 2.0D;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }

    // getLookAngle: unit vector of the view direction (yaw 0 looks toward +z)
    public Vec3 m_20154_() {
        double yr = Math.toRadians(yRot), xr = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yr) * Math.cos(xr), -Math.sin(xr), Math.cos(yr) * Math.cos(xr));
    }

    // getDirection: horizontal facing from the yaw
    public Direction m_6350_() {
        int i = (int) Math.floor(yRot / 90.0D + 0.5D) & 3;
        return new Direction[]{Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST}[i];
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    // moveTo with rotation: also resets the previous position
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    // teleportTo
    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }
    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }

    // ---- motion ----
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { this.deltaMovement = v; }
    public void m_20334_(double dx, double dy, double dz) { this.deltaMovement = new Vec3(dx, dy, dz); }
    public void m_20225_(boolean noGravity) { this.noGravity = noGravity; }
    public boolean isNoGravity() { return noGravity; }
    public boolean m_20096_() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public void m_183634_() { this.fallDistance = 0.0F; }

    // Moves by the offset, axis by axis; a block with a collision shape stops that axis (and a
    // vertical stop ends the vertical motion). An entity already stuck inside blocks moves
    // freely sideways and up (never down), so it can get out.
    public void move(double dx, double dy, double dz) {
        if (collides(m_20191_())) {
            if (dy < 0) deltaMovement = new Vec3(deltaMovement.f_82479_, 0.0D, deltaMovement.f_82481_);
            setPos(x + dx, y + Math.max(dy, 0.0D), z + dz);
            f_19862_ = f_19863_ = false;
            onGround = isSupported();
            return;
        }
        boolean hitY = dy != 0 && collides(m_20191_().m_82386_(0, dy, 0));
        if (!hitY) y += dy;
        else if (dy < 0) {
            // land on top of the block below
            double top = Math.floor(y + dy) + 1.0D;
            if (top < y && !collides(m_20191_().m_82386_(0, top - y, 0))) y = top;
        }
        boolean hitX = dx != 0 && collides(m_20191_().m_82386_(dx, 0, 0));
        if (!hitX) x += dx;
        boolean hitZ = dz != 0 && collides(m_20191_().m_82386_(0, 0, dz));
        if (!hitZ) z += dz;
        f_19862_ = hitX || hitZ;
        f_19863_ = hitY;
        if (hitY) deltaMovement = new Vec3(deltaMovement.f_82479_, 0.0D, deltaMovement.f_82481_);
        onGround = isSupported();
    }

    // true if the box overlaps a block whose collision shape is not empty
    public boolean collides(AABB box) {
        if (level == null) return false;
        for (int bx = (int) Math.floor(box.f_82288_); bx <= (int) Math.floor(box.f_82291_ - 1.0E-7D); bx++)
            for (int by = (int) Math.floor(box.f_82289_); by <= (int) Math.floor(box.f_82292_ - 1.0E-7D); by++)
                for (int bz = (int) Math.floor(box.f_82290_); bz <= (int) Math.floor(box.f_82293_ - 1.0E-7D); bz++) {
                    BlockPos p = new BlockPos(bx, by, bz);
                    if (!level.m_8055_(p).m_60812_(level, p).m_83281_()) return true;
                }
        return false;
    }

    // standing on a block with a collision shape
    protected boolean isSupported() {
        return collides(m_20191_().m_82386_(0, -0.05D, 0));
    }

    // isInWater: a fluid at the entity's block
    public boolean m_20069_() {
        return level != null && !level.m_6425_(m_20183_()).m_76178_();
    }

    // isPassenger: the stand-in has no vehicles
    public boolean m_20159_() { return false; }

    // Host: a player's right-click on the entity; only mobs answer.
    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // isShiftKeyDown (sneaking)
    public boolean m_6144_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }

    // isSpectator: only players can be spectators
    public boolean m_5833_() { return false; }

    // isAlliedTo: entities share no team here
    public boolean m_7307_(Entity other) { return false; }

    // ---- tick (called by the level each tick) ----
    public void tick() {
        f_19797_++;
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        if (deltaMovement.m_82556_() > 1.0E-7D) {
            move(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_);
            // drag: ground friction slows sideways motion much more than air does
            double h = onGround ? 0.546D : 0.91D;
            deltaMovement = new Vec3(deltaMovement.f_82479_ * h, deltaMovement.f_82480_ * 0.98D,
                    deltaMovement.f_82481_ * h);
        } else {
            onGround = isSupported();
        }
        if (remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0 && level != null) m_6469_(level.m_269111_().onFire(), 1.0F);
            remainingFireTicks--;
        }
    }

    // ---- damage, fire, sound, drops ----
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    // setSecondsOnFire
    public void m_20254_(int seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (level != null) level.m_6263_(null, x, y, z, sound, SoundSource.NEUTRAL, volume, pitch);
    }

    // spawnAtLocation: a dropped item at the entity, or null for an empty stack
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level == null || level.m_5776_()) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        if (!captureDrop(item)) level.m_7967_(item);
        return item;
    }

    // Living entities collect drops while dying; others drop at once.
    protected boolean captureDrop(ItemEntity item) { return false; }

    @Override
    public String toString() {
        Class<?> c = getClass().isAnonymousClass() ? getClass().getSuperclass() : getClass();
        return c.getSimpleName() + "[" + id + " " + String.format("%.2f, %.2f, %.2f", x, y, z) + "]";
    }
}
