/*
 * Keeps an in-memory list of lamp positions for each dimension, added when a lamp is placed on the
 * server and removed when it is removed. Other code can then ask cheaply whether a position lies
 * within RADIUS of any lamp, or which lamp in range is nearest. registerLampPosition lets callers
 * add positions directly, since nothing in this class rebuilds the lists from the world.
 */
package com.example.examplemod.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class SacredLampBlock extends Block {
    public static final int RADIUS = 16;
    
    // Кэш позиций всех факелов по dimension
    private static final Map<ResourceKey<Level>, List<BlockPos>> lampPositions = new ConcurrentHashMap<>();

    public SacredLampBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.m_6807_(state, level, pos, oldState, isMoving);
        if (!level.f_46443_) {
            addLampPosition(level, pos);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        super.m_6810_(state, level, pos, newState, isMoving);
        if (!level.f_46443_) {
            removeLampPosition(level, pos);
        }
    }

    /**
     * Регистрирует позицию факела
     */
    public static void registerLampPosition(Level level, BlockPos pos) {
        addLampPosition(level, pos);
    }

    private static void addLampPosition(Level level, BlockPos pos) {
        List<BlockPos> list = lampPositions.computeIfAbsent(level.m_46472_(), k -> new ArrayList<>());
        // An immutable copy is stored so that a mutable caller position changing later cannot
        // corrupt the list; the contains check keeps entries unique.
        BlockPos immutable = pos.m_7949_();
        if (!list.contains(immutable)) {
            list.add(immutable);
        }
    }

    private static void removeLampPosition(Level level, BlockPos pos) {
        List<BlockPos> list = lampPositions.get(level.m_46472_());
        if (list != null) {
            list.remove(pos.m_7949_());
            // Empty lists are dropped, so lookups for that dimension take the early null return.
            if (list.isEmpty()) {
                lampPositions.remove(level.m_46472_());
            }
        }
    }

    /**
     * Проверяет, находится ли позиция в зоне действия факела.
     * БЫСТРАЯ проверка используя кэш.
     */
    public static boolean isPositionBlocked(Level level, BlockPos pos) {
        List<BlockPos> list = lampPositions.get(level.m_46472_());
        if (list == null || list.isEmpty()) {
            return false;
        }

        for (BlockPos lampPos : list) {
            // The squared distance is compared with 256, a sphere of radius 16: an offset of
            // (10,10,5) gives 225 and is blocked, while (12,12,0) gives 288 and is not.
            if (lampPos.m_123331_(pos) <= RADIUS * RADIUS) {
                return true;
            }
        }
        return false;
    }

    /**
     * Возвращает ближайший факел к позиции (или null)
     */
    @Nullable
    public static BlockPos findNearestLamp(Level level, BlockPos pos) {
        List<BlockPos> list = lampPositions.get(level.m_46472_());
        if (list == null || list.isEmpty()) {
            return null;
        }

        BlockPos nearest = null;
        double nearestDistSq = Double.MAX_VALUE;

        for (BlockPos lampPos : list) {
            double distSq = lampPos.m_123331_(pos);
            // Only lamps within the radius count; with equal distances the earlier list entry
            // wins, because the comparison is strict.
            if (distSq <= RADIUS * RADIUS && distSq < nearestDistSq) {
                nearestDistSq = distSq;
                nearest = lampPos;
            }
        }

        return nearest;
    }
}
