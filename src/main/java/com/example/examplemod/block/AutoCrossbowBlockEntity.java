/*
 * Automatic turret state: a 9-slot ammo inventory plus a shot cooldown, driven from the block's
 * ticker. Once the countdown ends, findTarget picks the nearest live monster (ender zombies
 * excluded) within a 12-block sphere of the muzzle that passes a two-step line-of-sight test.
 * shoot then spends one arrow and launches an AutoCrossbowArrow. The targeting check and the shot
 * both use shotPoint, so the arrow starts from the same point whose line of sight was tested. The
 * class also serves as the Container behind the menu and saves its slots to NBT.
 */
package com.example.examplemod.block;

import com.example.examplemod.entity.AutoCrossbowArrow;
import com.example.examplemod.registry.ModBlockEntities;
import com.example.examplemod.util.ModUtils;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * 自动弩炮：每 2 秒最多发一发，射程 12 格。
 * 弹药槽共 9 槽（只认箭类），每发消耗一支箭。
 */
public class AutoCrossbowBlockEntity extends BlockEntity implements Container {
    public static final int SLOT_COUNT = 9;
    /**
     * At 20 ticks per second, 40 ticks matches the two-second interval in the class comment.
     */
    public static final int SHOT_INTERVAL_TICKS = 40;
    /** 射程（格） */
    public static final double RANGE = 12.0;
    private static final float SHOOT_POWER = 3.0f;
    private static final float SHOOT_INACCURACY = 1.0f;
    /**
     * SHOT_OFFSET places the arrow slightly past the block face it exits through. MIN_TARGET_GAP
     * is how far beyond that face a target must be before the turret will fire.
     */
    private static final double SHOT_OFFSET = 0.05;
    private static final double MIN_TARGET_GAP = 0.3;
    /** 炮口相对方块原点的高度与水平偏移 */
    private static final double MUZZLE_HEIGHT = 0.625;
    private static final double MUZZLE_CENTER = 0.5;

    private NonNullList<ItemStack> items = NonNullList.m_122780_(SLOT_COUNT, ItemStack.f_41583_);
    /**
     * The cooldown starts full, so a freshly created or loaded turret waits before its first scan.
     */
    private int cooldown = SHOT_INTERVAL_TICKS;

    public AutoCrossbowBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.AUTO_CROSSBOW_BE.get(), pos, state);
    }

    public void tick(Level level, BlockPos pos, BlockState state) {
        if (level.f_46443_) return;
        if (cooldown > 0) {
            cooldown--;
            return;
        }
        // The reset happens before searching, so a tick with no target or no ammo still waits a
        // full interval. A countdown from 40 returns on 40 ticks and acts on the 41st.
        cooldown = SHOT_INTERVAL_TICKS;

        net.minecraft.world.entity.monster.Monster target = findTarget(level, pos);
        if (target == null) return;

        shoot(level, pos, target);
    }

    /** 选射程内最近、可射中的存活怪物（排除末影僵尸） */
    private net.minecraft.world.entity.monster.Monster findTarget(Level level, BlockPos pos) {
        Vec3 muzzle = muzzlePos(pos);
        double best = Double.MAX_VALUE;
        net.minecraft.world.entity.monster.Monster bestMob = null;
        // The box query is a cube: the 1×1×1 block grown by 12 on every side, 25 blocks across.
        // The loop then trims it to a sphere around the muzzle.
        List<net.minecraft.world.entity.monster.Monster> monsters =
                level.m_6443_(net.minecraft.world.entity.monster.Monster.class,
                        new AABB(pos).m_82400_(RANGE),
                        m -> m.m_6084_() && !ModUtils.isEnderZombie(m));
        for (net.minecraft.world.entity.monster.Monster m : monsters) {
            // 炮口 → 怪物位置的距离平方，不超过 RANGE² 才算（几何球）
            double d = m.m_20238_(muzzle);
            if (d > RANGE * RANGE) continue;
            // Candidates no closer than the current best are skipped before the raycast, so the
            // costlier check runs only for improvements; on equal distance the earlier monster in
            // the list wins.
            if (d >= best) continue;
            if (!canShootAt(level, pos, m)) continue;
            best = d;
            bestMob = m;
        }
        return bestMob;
    }

    /**
     * 检查是否能直线打中该怪：
     * 1. 沿炮口→怪眼射线求出箭矢离开方块处的起点；
     *    起点所在方块必须可穿（空气 / 无碰撞方块），否则视为被遮挡。
     * 2. 从该起点到怪眼再扫一次射线：命中任何方块都视为遮挡。
     */
    private boolean canShootAt(Level level, BlockPos pos, net.minecraft.world.entity.monster.Monster m) {
        Vec3 start = shotPoint(pos, m.m_146892_());
        if (start == null) return false;
        BlockPos startPos = BlockPos.m_274561_(start.f_82479_, start.f_82480_, start.f_82481_);
        BlockState startState = level.m_8055_(startPos);
        // The start cell must be air or have an empty collision shape. A solid block against the
        // face the arrow would leave through blocks the shot.
        if (!startState.m_60795_()
                && !startState.m_60812_(level, startPos).m_83281_()) {
            return false;
        }
        // Passing null as the entity means the ray tests block colliders only; fluids are ignored.
        BlockHitResult hit = level.m_45547_(new ClipContext(start, m.m_146892_(),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, null));
        // MISS 表示射线穿过到达 target → 视线通畅；命中方块则为遮挡。
        return hit.m_6662_() == HitResult.Type.MISS;
    }

    /** 沿炮口→目标算出箭矢实际起点；目标太近导致偏移越界时返回 null。 */
    private Vec3 shotPoint(BlockPos pos, Vec3 target) {
        Vec3 muzzle = muzzlePos(pos);
        Vec3 look = target.m_82546_(muzzle);
        double distance = look.m_82553_();
        // A zero-length vector cannot be normalised, so a target on the muzzle itself is rejected.
        if (distance < 1.0E-4) return null;
        Vec3 dir = look.m_82490_(1.0 / distance);
        // 沿 dir 走到离开方块各轴面的距离：水平轴炮口在 0.5，竖直轴在 0.625
        double hDist = distanceToEdge(MUZZLE_CENTER, dir.f_82479_);
        double vDist = distanceToEdge(MUZZLE_HEIGHT, dir.f_82480_);
        double dDist = distanceToEdge(MUZZLE_CENTER, dir.f_82481_);
        // The arrow leaves through whichever face its path reaches first. For a target straight
        // east, dir=(1,0,0) gives hDist=0.5 while the other two are MAX, so the start is 0.55 east
        // of the muzzle and the target must be at least 0.8 away. For dir=(0.6,0.8,0), hDist≈0.833
        // and vDist=(1-0.625)/0.8≈0.469, so the arrow exits through the top.
        double exit = Math.min(hDist, Math.min(vDist, dDist));
        if (distance < exit + MIN_TARGET_GAP) return null;
        return muzzle.m_82549_(dir.m_82490_(exit + SHOT_OFFSET));
    }

    private static double distanceToEdge(double locAxis, double dirAxis) {
        // Positive motion measures to the face at 1.0, negative motion to the face at 0.0. A
        // component within 1e-6 of zero never reaches a face on that axis.
        if (dirAxis > 1.0E-6) return (1.0 - locAxis) / dirAxis;
        if (dirAxis < -1.0E-6) return locAxis / (-dirAxis);
        return Double.MAX_VALUE;
    }

    /** 水平居中，高 0.625 格 */
    private Vec3 muzzlePos(BlockPos pos) {
        return new Vec3(pos.m_123341_() + MUZZLE_CENTER, pos.m_123342_() + MUZZLE_HEIGHT, pos.m_123343_() + MUZZLE_CENTER);
    }

    private boolean shoot(Level level, BlockPos pos, net.minecraft.world.entity.monster.Monster target) {
        // Ammo is checked first, so with no arrow nothing spawns and nothing is consumed; the
        // caller ignores the false result.
        int arrowSlot = findArrowSlot();
        if (arrowSlot < 0) return false;

        Vec3 muzzle = muzzlePos(pos);
        Vec3 targetPos = target.m_146892_();
        Vec3 muzzleStart = shotPoint(pos, targetPos);
        if (muzzleStart == null) return false;
        // The aim runs along the muzzle-to-target vector, and muzzleStart lies on that same line,
        // so the flight follows the ray that was checked.
        Vec3 look = targetPos.m_82546_(muzzle);

        Arrow arrow = new AutoCrossbowArrow(level, muzzleStart.f_82479_,
                muzzleStart.f_82480_, muzzleStart.f_82481_);
        // Fired arrows cannot be picked up, so spent ammo is not recovered.
        arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
        arrow.m_20225_(true);
        arrow.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_,
                SHOOT_POWER, SHOOT_INACCURACY);
        level.m_7967_(arrow);

        ItemStack s = items.get(arrowSlot);
        // Whatever arrow item is consumed, the projectile is always an AutoCrossbowArrow. An
        // emptied stack is swapped for the shared empty constant so the slot reads as empty.
        s.m_41774_(1);
        if (s.m_41619_()) items.set(arrowSlot, ItemStack.f_41583_);
        m_6596_();

        level.m_5594_(null, pos, SoundEvents.f_11847_, SoundSource.PLAYERS, 0.8f, 1.0f);
        return true;
    }

    /**
     * Scans slots 0 to 8 in order and returns the first stack holding an ArrowItem; other items
     * are left where they are, and -1 means no ammo.
     */
    private int findArrowSlot() {
        for (int i = 0; i < SLOT_COUNT; i++) {
            ItemStack s = items.get(i);
            if (!s.m_41619_() && s.m_41720_() instanceof ArrowItem) return i;
        }
        return -1;
    }

    // ---------- Container ----------
    @Override public int m_6643_() { return SLOT_COUNT; }
    @Override public boolean m_7983_() {
        for (ItemStack s : items) if (!s.m_41619_()) return false;
        return true;
    }
    @Override public ItemStack m_8020_(int slot) {
        // An out-of-range index yields the empty stack instead of throwing.
        return slot >= 0 && slot < SLOT_COUNT ? items.get(slot) : ItemStack.f_41583_;
    }
    @Override public ItemStack m_7407_(int slot, int count) {
        if (slot < 0 || slot >= SLOT_COUNT || count <= 0) return ItemStack.f_41583_;
        ItemStack r = ContainerHelper.m_18969_(items, slot, count);
        if (!r.m_41619_()) m_6596_();
        return r;
    }
    @Override public ItemStack m_8016_(int slot) {
        if (slot < 0 || slot >= SLOT_COUNT) return ItemStack.f_41583_;
        ItemStack r = ContainerHelper.m_18966_(items, slot);
        if (!r.m_41619_()) m_6596_();
        return r;
    }
    @Override public void m_6836_(int slot, ItemStack stack) {
        if (slot < 0 || slot >= SLOT_COUNT) return;
        // An oversized stack is trimmed to m_6893_ by changing the passed stack itself before
        // storing it.
        if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        items.set(slot, stack);
        m_6596_();
    }
    @Override public boolean m_6542_(Player player) {
        // The check holds only while this exact instance is still at its position and the player
        // is within 8 blocks of the centre (64 is 8 squared).
        return this.f_58857_ != null && this.f_58857_.m_7702_(this.f_58858_) == this
                && player.m_20275_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5,
                        f_58858_.m_123343_() + 0.5) <= 64.0;
    }
    @Override public void m_6211_() { items.clear(); m_6596_(); }

    public NonNullList<ItemStack> getItems() { return items; }

    // ---------- NBT ----------
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // All nine slots are written from the same list that shoot and the Container methods
        // change.
        ContainerHelper.m_18973_(tag, items);
    }
    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A fresh empty list replaces the old one before loading, so slots missing from the tag
        // end up empty instead of keeping stale stacks.
        items = NonNullList.m_122780_(SLOT_COUNT, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, items);
    }
}
