/*
 * Ties the tier system to gameplay events. New or picked-up applicable items get the COMMON tier
 * when they have none, and melee damage and mining speed are scaled through TierManager. Arrows
 * take the tier of the bow or crossbow that fired them, and player attribute modifiers are
 * refreshed on login, respawn and equipment changes. The handlers are instance methods, so an
 * instance of this class has to be registered on the event bus for any of them to run. All tier
 * reads and writes go through TierManager; this class only decides when they happen and which
 * stack they touch.
 */
package com.example.examplemod.event;

import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.tier.ItemTier;
import com.example.examplemod.tier.TierManager;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 职级系统事件处理器
 * * 功能:
 * 1. 确保合成或拾取的装备和工具都有Common职级 (保底机制)
 * 2. 按武器职级调整近战伤害和挖掘速度
 * 3. 根据发射武器的职级处理箭矢
 * 4. 在登录、重生和换装时更新攻击速度、击退抗性和护甲加成
 */
public class TierEventHandler {

    /**
     * 物品合成事件处理
     * * 当玩家合成物品时触发
     * 功能:
     * - 为尚无职级的新物品分配默认Common职级
     *
     * @param event 合成事件
     */
    @SubscribeEvent
    public void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        ItemStack stack = event.getCrafting();

        // Existing tiers are left alone, so crafting never replaces one; only untiered applicable
        // stacks receive COMMON.
        if (TierManager.isApplicableItem(stack) && !TierManager.hasTier(stack)) {
            TierManager.setTier(stack, ItemTier.COMMON);
        }
    }

    /**
     * 物品拾取事件处理
     * * 当玩家拾取物品时触发
     * 功能:
     * - 为尚无职级的拾取装备分配Common职级
     *
     * @param event 拾取事件
     */
    @SubscribeEvent
    public void onItemPickup(PlayerEvent.ItemPickupEvent event) {
        ItemStack stack = event.getStack();

        if (TierManager.isApplicableItem(stack) && !TierManager.hasTier(stack)) {
            // The event carries a copy, so the stacks now in the inventory get the tier.
            var inventory = event.getEntity().m_150109_();
            // Every slot is scanned and matched by item type only, so any untiered stack of that
            // item already in the inventory is tagged too, not just the one picked up.
            for (int i = 0; i < inventory.m_6643_(); i++) {
                ItemStack held = inventory.m_8020_(i);
                if (held.m_150930_(stack.m_41720_()) && TierManager.isApplicableItem(held) && !TierManager.hasTier(held)) {
                    TierManager.setTier(held, ItemTier.COMMON);
                }
            }
        }
    }

    /**
     * 近战攻击事件处理
     * * 当玩家近战攻击时触发
     * 功能:
     * - 应用武器的职级加成伤害
     * - 只对近战攻击生效 (弓和弩除外)
     * 注意:
     * - 伤害来源的直接实体是玩家本身时才视为近战
     *
     * @param event 伤害事件
     */
    @SubscribeEvent
    public void onPlayerAttack(LivingHurtEvent event) {
        Entity attacker = event.getSource().m_7639_();
        Entity direct = event.getSource().m_7640_();

        // A melee hit is one whose direct and causing entity are the same player; an arrow is its
        // own direct entity and fails this test.
        if (attacker instanceof Player player && direct == player) {
            ItemStack weapon = player.m_21205_();

            // Bows and crossbows are excluded even in melee, so their tier only boosts arrows,
            // through onArrowJoinWorld.
            if (TierManager.isApplicableItem(weapon) &&
                    !(weapon.m_41720_() instanceof BowItem) &&
                    !(weapon.m_41720_() instanceof CrossbowItem)) {
                float originalDamage = event.getAmount();
                float newDamage = TierManager.applyDamageBonus(weapon, originalDamage);
                event.setAmount(newDamage);
            }
        }
    }

    @SubscribeEvent
    public void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        ItemStack tool = event.getEntity().m_21205_();
        if (TierManager.isApplicableItem(tool)) {
            // 挖掘速度使用与伤害相同的职级加成
            float baseSpeed = event.getOriginalSpeed();
            // The dig speed goes through the same bonus function as damage, so whatever scaling a
            // tier adds to damage applies to mining as well.
            float newSpeed = TierManager.applyDamageBonus(tool, baseSpeed);
            event.setNewSpeed(newSpeed);
        }
    }

    /**
     * 箭矢加入世界事件处理
     * * 当箭矢实体创建并加入世界时触发
     * 功能:
     * - 检测箭矢的发射者是否手持弓/弩
     * - 从发射武器读取职级并应用至箭矢
     * * 处理逻辑:
     * 1. 验证箭矢的所有者是玩家或村庄守卫
     * 2. 依次检查主手和副手是否有弓或弩
     * 3. 将武器的职级数据应用到箭矢上
     *
     * @param event 实体加入世界事件
     */
    @SubscribeEvent
    public void onArrowJoinWorld(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof AbstractArrow arrow) {
            // Arrows with no owner, or owned by any other entity type, return at the next check
            // unchanged.
            Entity owner = arrow.m_19749_();

            // 根据箭矢的实际所有者来决定是否触发加成
            // 支持玩家和村庄守卫发射的箭矢
            if (!(owner instanceof Player) && !(owner instanceof VillageGuardEntity)) {
                return;
            }

            LivingEntity shooter = (LivingEntity) owner;

            // 查找发射使用的具体武器
            ItemStack weapon = shooter.m_21205_();
            // 验证持有的是弓或弩 (防止使用其他武器)
            if (!(weapon.m_41720_() instanceof BowItem) &&
                    !(weapon.m_41720_() instanceof CrossbowItem)) {
                // The off hand is consulted only when the main hand holds neither bow nor
                // crossbow; if both hands hold one, the main-hand weapon's tier is used.
                weapon = shooter.m_21206_();
                if (!(weapon.m_41720_() instanceof BowItem) &&
                        !(weapon.m_41720_() instanceof CrossbowItem)) {
                    return;
                }
            }

            // A bow or crossbow that TierManager does not treat as applicable leaves the arrow
            // untouched.
            if (TierManager.isApplicableItem(weapon)) {
                TierManager.applyTierToArrow(arrow, weapon);
            }
        }
    }

    /**
     * 玩家登入事件处理
     * * 当玩家登入游戏时触发
     * 功能:
     * - 初始化并更新职级属性加成
     * * 更新顺序:
     * 1. updateAttackSpeedModifier() - 更新攻击速度
     * 2. updateKnockbackResistanceModifier() - 更新击退抗性加成
     * 3. updateArmorModifiers() - 更新护甲加成
     *
     * @param event 玩家登入事件
     */
    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();

        // Login and respawn run the same three updates in the same order, so the modifiers match
        // the gear currently held and worn.
        TierManager.updateAttackSpeedModifier(player);
        TierManager.updateKnockbackResistanceModifier(player);
        TierManager.updateArmorModifiers(player);
    }

    /**
     * 玩家重生事件处理
     * * 当玩家重生时触发
     * 功能:
     * - 重新应用所有职级属性加成
     *
     * @param event 玩家重生事件
     */
    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        Player player = event.getEntity();

        TierManager.updateAttackSpeedModifier(player);
        TierManager.updateKnockbackResistanceModifier(player);
        TierManager.updateArmorModifiers(player);
    }

    /**
     * 装备变化事件处理
     * * 当玩家装备或卸下装备时触发
     * 功能:
     * - 根据变化的装备槽位更新对应的属性加成
     * - 主手变化: 更新攻击速度
     * - 护甲变化: 更新击退抗性和护甲加成
     *
     * @param event 装备变化事件
     */
    @SubscribeEvent
    public void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (event.getEntity() instanceof Player player) {
            var slot = event.getSlot();

            // Only the main hand affects attack speed; an off-hand change triggers none of the
            // updates.
            if (slot == EquipmentSlot.MAINHAND) {
                TierManager.updateAttackSpeedModifier(player);
            }

            // A change in any armor slot refreshes both knockback resistance and armor bonuses
            // together.
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
                TierManager.updateKnockbackResistanceModifier(player);
                TierManager.updateArmorModifiers(player);
            }
        }
    }
}
