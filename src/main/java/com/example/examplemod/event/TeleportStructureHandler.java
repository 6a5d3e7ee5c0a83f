/*
 * Lets a player turn a village's block layout into a teleport point by right-clicking its centre
 * block with a specific item, and keeps those points consistent afterwards. The click handler
 * checks the layout with isValidStructure and looks up the village anchor. It then places a marker
 * block on top and stores the centre position in VillageSavedData under the anchor's key. The tick
 * handler reads that stored position back for the village each player stands in. It emits ambient
 * particles while the layout holds, and deletes the record and the marker once it no longer does.
 */
package com.example.examplemod.event;

import com.example.examplemod.village.VillageManager;
import com.example.examplemod.village.VillageSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pzc")
public class TeleportStructureHandler {

    /**
     * 右键点击方块事件。
     * 当玩家右键点击时，会尝试检测并激活传送结构。
     */
    @SubscribeEvent
    public static void onBlockRightClick(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        // The cast to ServerLevel further down depends on this guard having already returned for
        // the other side.
        if (level.f_46443_) return; // 仅在服务端处理

        BlockPos pos = event.getPos();
        BlockState clickedState = level.m_8055_(pos);
        Player player = event.getEntity();
        ItemStack heldItem = event.getItemStack();

        // 条件1：玩家手持指定物品右键点击结构的中心方块。
        if (clickedState.m_60713_(Blocks.f_50090_) && heldItem.m_150930_(Items.f_42451_)) {
            ServerLevel serverLevel = (ServerLevel) level;

            // 条件2：周围满足传送结构的条件，且中心方块上方为空气或已放置的粉末方块。
            if (isValidStructure(serverLevel, pos)) {
                // 获取该结构所属的村庄锚点
                BlockPos anchor = VillageManager.getVillageAnchor(serverLevel, pos);
                // A null anchor means the position belongs to no village; the message is shown
                // with the overlay flag set, and nothing is placed, stored or consumed.
                if (anchor == null) {
                    // 如果不在村庄范围内，则提示玩家
                    player.m_5661_(Component.m_237115_("chat.pzc.teleport.no_village"), true);
                    return;
                }
                String villageKey = VillageSavedData.anchorKey(anchor);
                // The record is keyed by the anchor's string key, so each village holds one
                // teleport point, and activating a second structure in the same village replaces
                // the first.
                VillageSavedData savedData = VillageSavedData.get(serverLevel);

                // 步骤1: 在中心方块上方放置粉末方块。
                BlockPos dustPos = pos.m_7494_();
                // Flag 3 makes the change notify neighbours and reach clients; the tick handler
                // later treats the absence of this exact block above the centre as the structure
                // being broken.
                serverLevel.m_7731_(dustPos, Blocks.f_50088_.m_49966_(), 3);

                // 步骤2: 在村庄数据中为该村庄设置传送点。即使已存在也覆盖。
                savedData.setTeleport(villageKey, pos);

                // 步骤3: 消耗一个手持物品
                if (!player.m_150110_().f_35937_) { // 在非创造模式下
                    heldItem.m_41774_(1);
                }

                // 步骤4: 播放反馈效果
                serverLevel.m_5594_(null, pos, SoundEvents.f_12376_, SoundSource.BLOCKS, 1.0F, 1.0F);

                // 步骤5: 生成粒子爆发
                for (int i = 0; i < 20; i++) {
                    // Each horizontal axis gets an offset of (r - 0.5) * 1.5, so a draw of 0.9
                    // puts x at block x + 0.5 + 0.6 = x + 1.1; the height adds 1.2 plus one draw,
                    // placing each particle about one to two blocks above the base.
                    double px = pos.m_123341_() + 0.5 + (serverLevel.f_46441_.m_188500_() - 0.5) * 1.5;
                    double py = pos.m_123342_() + 1.2 + serverLevel.f_46441_.m_188500_();
                    double pz = pos.m_123343_() + 0.5 + (serverLevel.f_46441_.m_188500_() - 0.5) * 1.5;
                    // 使用服务端管控粒子，广播给周围玩家，避免客户端影响被清理
                    serverLevel.m_8767_(ParticleTypes.f_123760_,
                            px, py, pz,
                            1,
                            0.0, 0.0, 0.0,
                            0.1);
                }

                // The message reports only the anchor's x and z, not the clicked position.
                player.m_5661_(Component.m_237110_("chat.pzc.teleport.activated", anchor.m_123341_(), anchor.m_123343_()), true);

                // 阻止原始事件继续处理
                event.setCanceled(true);
            }
        }
    }

    /**
     * 世界Tick事件。
     * 检查玩家附近的传送结构，生成环境粒子或清理已被破坏的结构。
     */
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) {
            return; // 仅在服务端的Tick结束阶段运行
        }

        // 每2个tick检查一次，以减少性能开销
        if (level.m_46467_() % 2 != 0) {
            return;
        }

        if (level.m_6907_().isEmpty()) return; // 如果没有玩家在线，则跳过

        VillageSavedData savedData = VillageSavedData.get(level);

        for (ServerPlayer player : level.m_6907_()) {
            BlockPos playerPos = player.m_20183_();
            // The anchor comes from each player's own position, so only the village the player
            // currently stands in is examined.
            BlockPos anchor = VillageManager.getVillageAnchor(level, playerPos);
            if (anchor == null) continue; // 玩家不在任何村庄范围内

            String villageKey = VillageSavedData.anchorKey(anchor);
            BlockPos tpPos = savedData.getTeleport(villageKey);
            // The stored point must lie within 32 blocks of the player; points farther away are
            // neither re-validated nor decorated this tick.
            if (tpPos != null && tpPos.m_123314_(playerPos, 32.0)) {
                // 再校验一次结构是否仍然存在（有些情况可能被玩家破坏）
                if (!level.m_8055_(tpPos.m_7494_()).m_60713_(Blocks.f_50088_) || !isValidStructure(level, tpPos)) {
                    // 结构被破坏，移除该村庄的传送点并清理残留方块
                    savedData.setTeleport(villageKey, null);
                    // The marker is replaced only when it is still there, so a layout broken at
                    // its ring or corners also loses its marker block.
                    if (level.m_8055_(tpPos.m_7494_()).m_60713_(Blocks.f_50088_)) {
                        level.m_7731_(tpPos.m_7494_(), Blocks.f_50016_.m_49966_(), 3);
                    }
                    continue;
                }
                // This runs once per qualifying player, so two players near the same point double
                // the particles spawned that tick.
                spawnAmbientParticles(level, tpPos);
            }
        }
    }

    /**
     * 生成传送结构周围的环境粒子。
     * @param level 服务端世界实例
     * @param center 结构中心方块的位置
     */
    private static void spawnAmbientParticles(ServerLevel level, BlockPos center) {
        double cx = center.m_123341_() + 0.5;
        double cy = center.m_123342_() + 1.02; // 粒子从中心方块上方出现
        double cz = center.m_123343_() + 0.5;

        // 每次调用在中心附近生成几颗粒子，便于观察，同时仍使用服务端粒子避免被奇怪清理
        for (int i = 0; i < 3; i++) {
            // rx and rz spread each particle up to 0.4 blocks around the centre; for example, a
            // draw of 0.25 gives (0.25 - 0.5) * 0.8 = -0.2.
            double rx = (level.f_46441_.m_188500_() - 0.5) * 0.8;
            double rz = (level.f_46441_.m_188500_() - 0.5) * 0.8;
            // With a draw of 0.5 this gives 1.2 + 0.3 = 1.5, which the call below uses as the
            // upward y value.
            double fallHeight = 1.2 + level.f_46441_.m_188500_() * 0.6; // 向上的自然高度
            // 数量为0时偏移量作为速度使用，由y方向的值控制向上的距离
            level.m_8767_(ParticleTypes.f_123760_,
                    cx + rx, cy, cz + rz,
                    0,
                    0.0, fallHeight, 0.0,
                    1.0);
        }
    }

    /**
     * 检查指定位置是否构成了一个有效的传送结构。
     * 结构要求：
     * 1. 中心方块周围一圈8个铁块。
     * 2. 铁块四角上方的火把。
     * 3. 中心方块上方为空气或已放置的粉末方块。
     * @param level 世界
     * @param center 中心方块的位置
     * @return 如果结构有效则为 true，否则为 false
     */
    public static boolean isValidStructure(Level level, BlockPos center) {
        // 检查周围的3x3铁块台
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) continue; // 跳过中心方块
                // The eight offsets from (-1,-1) to (1,1), minus the centre, all sit at the
                // centre's height, and the first mismatch returns false; the centre block itself
                // is never checked here, only by the click handler.
                BlockPos ironPos = center.m_7918_(dx, 0, dz);
                if (!level.m_8055_(ironPos).m_60713_(Blocks.f_50075_)) {
                    return false;
                }
            }
        }

        // 检查四角上方的火把
        BlockPos[] torches = {
                center.m_7918_(1, 1, 1),
                center.m_7918_(-1, 1, 1),
                center.m_7918_(1, 1, -1),
                center.m_7918_(-1, 1, -1)
        };
        // The four corner positions sit directly on top of the ring's corner blocks, one level up.
        for (BlockPos torchPos : torches) {
            if (!level.m_8055_(torchPos).m_60713_(Blocks.f_50174_)) {
                return false;
            }
        }
        
        // 检查中心方块上方是否为空气或粉末方块
        BlockPos above = center.m_7494_();
        BlockState aboveState = level.m_8055_(above);
        // The space above the centre may be empty or hold the marker, so the same check serves
        // both before activation and during the tick re-check.
        if (!aboveState.m_60795_() && !aboveState.m_60713_(Blocks.f_50088_)) {
            return false;
        }
        
        return true;
    }
}
