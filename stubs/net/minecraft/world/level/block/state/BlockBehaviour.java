// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

// The overridable behaviour of a block; the level calls these hooks.
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    // Host: the block's settings.
    public Properties properties() {
        return properties;
    }

    // use: a player right-clicks the block
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    // onPlace: this state was just set at pos
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
    }

    // onRemove: state at pos is being replaced by newState; drops the block entity when the block changes
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) {
            level.m_46747_(pos);
        }
    }

    // updateShape: the state to keep after the neighbour in direction changed; unchanged by default
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
                              BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    // entityInside: an entity's box overlaps the block
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    // tick: a scheduled block tick is due
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    // getShape: a full cube
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return VoxelShape.block();
    }

    // getCollisionShape: the shape, or nothing for blocks without collision
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? m_5940_(state, level, pos, context) : VoxelShape.empty();
    }

    // canSurvive
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    // rotate: turns every horizontal facing the state has
    @SuppressWarnings("unchecked")
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        BlockState s = state;
        for (Property<?> p : state.getValues().keySet()) {
            if (p.getValueClass() == Direction.class) {
                Property<Direction> dp = (Property<Direction>) p;
                Direction turned = rotation.rotate(s.m_61143_(dp));
                if (dp.getPossibleValues().contains(turned)) s = s.m_61124_(dp, turned);
            }
        }
        return s;
    }

    // The settings a block is made with.
    public static class Properties {
        MapColor mapColor = MapColor.f_283808_;
        boolean hasCollision = true;
        boolean canOcclude = true;
        float destroyTime;
        float explosionResistance;
        boolean requiresCorrectTool;
        boolean replaceable;
        boolean noParticles;
        boolean air;
        FluidState fluid = FluidState.EMPTY;
        ToIntFunction<BlockState> lightEmission = s -> 0;

        // of
        public static Properties m_284310_() {
            return new Properties();
        }

        // copy: the settings of another block
        public static Properties m_60926_(BlockBehaviour block) {
            Properties o = block.properties;
            Properties p = new Properties();
            p.mapColor = o.mapColor;
            p.hasCollision = o.hasCollision;
            p.canOcclude = o.canOcclude;
            p.destroyTime = o.destroyTime;
            p.explosionResistance = o.explosionResistance;
            p.requiresCorrectTool = o.requiresCorrectTool;
            p.replaceable = o.replaceable;
            p.noParticles = o.noParticles;
            p.air = o.air;
            p.fluid = o.fluid;
            p.lightEmission = o.lightEmission;
            return p;
        }

        // mapColor
        public Properties m_284180_(MapColor color) {
            mapColor = color;
            return this;
        }

        // noCollission (also lets light through)
        public Properties m_60910_() {
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        // noOcclusion
        public Properties m_60955_() {
            canOcclude = false;
            return this;
        }

        // strength(destroyTime, explosionResistance)
        public Properties m_60913_(float destroyTime, float resistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, resistance);
            return this;
        }

        // strength(both)
        public Properties m_60978_(float strength) {
            return m_60913_(strength, strength);
        }

        // requiresCorrectToolForDrops
        public Properties m_60999_() {
            requiresCorrectTool = true;
            return this;
        }

        // lightLevel
        public Properties m_60953_(ToIntFunction<BlockState> light) {
            lightEmission = light;
            return this;
        }

        // replaceable
        public Properties m_280170_() {
            replaceable = true;
            return this;
        }

        // noParticlesOnBreak
        public Properties m_222994_() {
            noParticles = true;
            return this;
        }

        // Host: marks air.
        public Properties air() {
            air = true;
            return m_60910_().m_280170_();
        }

        // Host: a fluid block (water, lava).
        public Properties liquid(FluidState f) {
            fluid = f;
            return m_60910_().m_280170_();
        }

        public boolean hasCollision() { return hasCollision; }
        public boolean canOcclude() { return canOcclude; }
        public float destroyTime() { return destroyTime; }
        public boolean replaceable() { return replaceable; }
        public boolean isAir() { return air; }
        public FluidState fluid() { return fluid; }
    }
}
