// Stand-in for Forge's class of this name: only the members this mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.HasResult;

public abstract class MobSpawnEvent extends EntityEvent {
    protected MobSpawnEvent(Mob mob) {
        super(mob);
    }

    /**
     * Asked where the game checks a type's spawn placement rules (natural spawning, spawners):
     * DENY forbids the spawn, ALLOW permits it, DEFAULT keeps the rules' own answer.
     */
    @HasResult
    public static class SpawnPlacementCheck extends Event {
        private final EntityType<?> entityType;

        public SpawnPlacementCheck(EntityType<?> entityType, ServerLevelAccessor level, MobSpawnType spawnType,
                                   BlockPos pos, RandomSource random, boolean defaultResult) {
            this.entityType = entityType;
        }

        public EntityType<?> getEntityType() {
            return entityType;
        }
    }
}
