package com.example.examplemod.event;

import com.example.examplemod.block.SacredLampBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Обработчик священного светильника — регистрирует светильники при загрузке чанков
 * и отгоняет монстров от них (кроме кровавой луны).
 */
public class LampHandler {

    /**
     * При загрузке чанка находим все блоки светильников и регистрируем их
     * в SacredLampBlock для метода findNearestLamp().
     */
    @SubscribeEvent
    public void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getChunk() instanceof LevelChunk chunk)) return;
        Level level = chunk.m_62953_();
        // Lamps are registered only for server-side levels.
        if (level.f_46443_) return;

        // Перебираем все блоки непустых секций (16x16x16)
        for (int sectionIndex = 0; sectionIndex < chunk.m_7103_().length; sectionIndex++) {
            LevelChunkSection section = chunk.m_7103_()[sectionIndex];
            if (section.m_188008_()) continue;

            // Section indices count up from the chunk's minimum height. With a minimum of -64,
            // index 5 starts at Y 16.
            int baseY = chunk.m_141937_() + sectionIndex * 16;
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    for (int z = 0; z < 16; z++) {
                        BlockState state = section.m_62982_(x, y, z);
                        if (state.m_60734_() instanceof SacredLampBlock) {
                            // World X and Z are chunk coordinate * 16 + local offset. Chunk X -2
                            // with local 3 gives -29.
                            BlockPos pos = new BlockPos(
                                    chunk.m_7697_().f_45578_ * 16 + x,
                                    baseY + y,
                                    chunk.m_7697_().f_45579_ * 16 + z
                            );
                            SacredLampBlock.registerLampPosition(level, pos);
                        }
                    }
                }
            }
        }
    }

    /**
     * Если монстр находится в блокированной зоне вблизи светильника,
     * направляем его на 16 блоков прочь от ближайшего светильника.
     */
    @SubscribeEvent
    public void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (!mob.m_6084_()) return;
        // кровавая луна — светильник не работает
        if (mob.m_9236_() instanceof ServerLevel sLevel && BloodMoonHandler.isBloodMoonActive(sLevel)) return;

        // Только монстры
        if (mob.getClassification(false) != MobCategory.MONSTER) return;

        // Проверка раз в 10 тиков
        if (mob.f_19797_ % 10 != 0) return;

        Level level = mob.m_9236_();
        BlockPos mobPos = mob.m_20183_();

        // The blocked-zone check runs before the nearest-lamp search, so most mobs stop here.
        if (!SacredLampBlock.isPositionBlocked(level, mobPos)) return;

        // With no known lamp nearby, the mob is left alone.
        BlockPos lampPos = SacredLampBlock.findNearestLamp(level, mobPos);
        if (lampPos == null) return;

        // Направление от светильника к мобу
        double dx = mobPos.m_123341_() - lampPos.m_123341_();
        double dz = mobPos.m_123343_() - lampPos.m_123343_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        // A mob in the lamp's own column has no horizontal direction to flee in.
        if (dist < 0.01) return;

        // Целевая позиция — на 16 блоков дальше от светильника
        double targetX = mobPos.m_123341_() + (dx / dist) * 16;
        double targetZ = mobPos.m_123343_() + (dz / dist) * 16;
        // The int cast truncates toward zero, so negative targets move one block toward zero; -3.7
        // becomes -3.
        BlockPos fleeTarget = new BlockPos((int) targetX, mobPos.m_123342_(), (int) targetZ);

        // If the target block is not air, the target moves up by one only. No further search is
        // made.
        if (!level.m_8055_(fleeTarget).m_60795_()) {
            fleeTarget = fleeTarget.m_7494_();
        }

        // While the mob stays in the zone, this path is reissued every 10 ticks.
        mob.m_21573_().m_26519_(fleeTarget.m_123341_(), fleeTarget.m_123342_(), fleeTarget.m_123343_(), 1.2);
    }
}
