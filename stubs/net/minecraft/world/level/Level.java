// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

// A level: block states per position (air where unset), block entities, entities and time.
public abstract class Level implements LevelAccessor {
    // OVERWORLD
    public static final ResourceKey<Level> f_46428_ = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    // isClientSide
    public final boolean f_46443_;
    // random
    public final RandomSource f_46441_ = RandomSource.create();

    private final ResourceKey<Level> dimension;
    private final int minY;
    private final int height;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Long, BlockEntityTicker<BlockEntity>> tickers = new LinkedHashMap<>();
    private final PriorityQueue<ScheduledTick> scheduledTicks = new PriorityQueue<>();
    private final Map<Long, Integer> breakProgress = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();
    private final RegistryAccess registryAccess = new RegistryAccess();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    protected long dayTime;
    private long tickOrder;
    private Holder<Biome> biome = Biome.PLAINS;

    protected Level(ResourceKey<Level> dimension, boolean clientSide, int minY, int height) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.minY = minY;
        this.height = height;
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, new ResourceLocation("minecraft", name));
    }

    // ---- identity and time ----

    // isClientSide
    public boolean m_5776_() {
        return f_46443_;
    }

    // dimension
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    // getGameTime
    public long m_46467_() {
        return gameTime;
    }

    // getDayTime
    public long m_46468_() {
        return dayTime;
    }

    // Host: sets the time of day (days are 24000 ticks).
    public void setDayTime(long time) {
        dayTime = time;
    }

    // Host: sets the game time.
    public void setGameTime(long time) {
        gameTime = time;
    }

    // Host: only the overworld has day and night.
    public boolean hasDayCycle() {
        return dimension.equals(f_46428_);
    }

    // isDay: the sun is up (ticks 23500..12500 of each day)
    public boolean m_46461_() {
        long t = Math.floorMod(dayTime, 24000L);
        return hasDayCycle() && (t < 12500L || t >= 23500L);
    }

    // getRandom
    public RandomSource m_213780_() {
        return f_46441_;
    }

    // damageSources
    public DamageSources m_269111_() {
        return damageSources;
    }

    // registryAccess
    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    // getBiome: the level's one biome
    public Holder<Biome> m_204166_(BlockPos pos) {
        return biome;
    }

    // Host: sets the level's biome.
    public void setBiome(Holder<Biome> biome) {
        this.biome = biome;
    }

    // ---- chunks and heights ----

    @Override
    public int m_141937_() {
        return minY;
    }

    @Override
    public int m_151558_() {
        return minY + height;
    }

    public boolean isInBuildHeight(int y) {
        return y >= minY && y < minY + height;
    }

    // getChunk(x, z): chunks come into being when first asked for
    public LevelChunk m_6325_(int cx, int cz) {
        return chunks.computeIfAbsent(ChunkPos.asLong(cx, cz), k -> new LevelChunk(this, new ChunkPos(cx, cz)));
    }

    @Override
    public LevelChunk m_46865_(BlockPos pos) {
        return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    // hasChunk: the whole stand-in world is loaded
    public boolean m_7232_(int cx, int cz) {
        return true;
    }

    // hasChunkAt
    public boolean m_46805_(BlockPos pos) {
        return true;
    }

    // isLoaded: inside the build height
    public boolean m_46749_(BlockPos pos) {
        return isInBuildHeight(pos.m_123342_());
    }

    // ---- blocks ----

    @Override
    public BlockState m_8055_(BlockPos pos) {
        if (!isInBuildHeight(pos.m_123342_())) return Blocks.f_50016_.m_49966_();
        LevelChunk chunk = chunks.get(ChunkPos.asLong(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
        return chunk == null ? Blocks.f_50016_.m_49966_() : chunk.m_8055_(pos);
    }

    // setBlock: the old block's onRemove, the new block's onPlace, then its block entity and ticker
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!isInBuildHeight(pos.m_123342_())) return false;
        BlockPos p = pos.m_7949_();
        LevelChunk chunk = m_46865_(p);
        BlockState old = chunk.setBlockState(p, state);
        if (old == state) return false;
        onBlockChanged(p, state);
        boolean moving = (flags & 64) != 0;
        if (!f_46443_) {
            old.m_60734_().m_6810_(old, this, p, state, moving);
            state.m_60734_().m_6807_(state, this, p, old, moving);
        } else if (old.m_155947_() && !old.m_60713_(state.m_60734_())) {
            m_46747_(p);
        }
        if (state.m_60734_() instanceof EntityBlock eb && m_8055_(p) == state) {
            BlockEntity be = blockEntities.get(p.m_121878_());
            if (be == null || !be.m_58903_().isValid(state)) {
                be = eb.m_142194_(p, state);
                if (be != null) {
                    CompoundTag pending = chunk.takeBlockEntityNbt(p);
                    if (pending != null) be.m_142466_(pending);
                    setBlockEntity(be);
                }
            } else {
                be.setBlockState(state);
                updateTicker(be);
            }
        }
        if (!f_46443_ && (flags & 2) != 0 && (flags & 16) == 0) {
            // updateNeighbourShapes: each neighbour's updateShape, then updateOrDestroy with its answer
            for (Direction d : Direction.values()) {
                BlockPos np = p.m_121945_(d);
                BlockState n = m_8055_(np);
                BlockState shaped = n.m_60734_().m_7417_(n, d.m_122424_(), state, this, np, p);
                if (shaped == n) continue;
                if (shaped.m_60795_()) m_46961_(np, (flags & 32) == 0);
                else m_7731_(np, shaped, flags & ~32);
            }
        }
        return true;
    }

    // Host: told of every block change (after the state is stored).
    protected void onBlockChanged(BlockPos pos, BlockState state) {
    }

    // setBlockAndUpdate
    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    // removeBlock: leaves air (or the fluid's block)
    public boolean m_7471_(BlockPos pos, boolean moving) {
        BlockState fluidBlock = m_8055_(pos).m_278721_() ? m_8055_(pos) : Blocks.f_50016_.m_49966_();
        return m_7731_(pos, fluidBlock, 3 | (moving ? 64 : 0));
    }

    // destroyBlock
    public boolean m_46961_(BlockPos pos, boolean drop) {
        return m_46953_(pos, drop, null);
    }

    // destroyBlock: air in its place, and the block's item dropped when asked
    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_() || state.m_278721_()) return false;
        m_46796_(2001, pos, Block.m_49956_(state));
        boolean done = m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        if (done && drop && !f_46443_) {
            ItemStack stack = new ItemStack(state.m_60734_().m_5456_());
            if (!stack.m_41619_()) {
                m_7967_(new ItemEntity(this, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack));
            }
        }
        return done;
    }

    // sendBlockUpdated: client and server share the one JVM, so there is nothing to send
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    // levelEvent without a player
    public void m_46796_(int type, BlockPos pos, int data) {
        m_5898_(null, type, pos, data);
    }

    // levelEvent: sounds and particles only, which the stand-in does not play
    public void m_5898_(Player player, int type, BlockPos pos, int data) {
    }

    // playSound at a block: the stand-in plays no audio
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    // playSound at a point
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    // destroyBlockProgress: 0..9, or -1 to clear
    public void m_6801_(int breakerId, BlockPos pos, int progress) {
        if (progress < 0 || progress > 9) breakProgress.remove(pos.m_121878_());
        else breakProgress.put(pos.m_121878_(), progress);
    }

    // Host: the crack stage shown at a position, or -1.
    public int getBreakProgress(BlockPos pos) {
        return breakProgress.getOrDefault(pos.m_121878_(), -1);
    }

    // canSeeSky: no sky-blocking block above
    public boolean m_45527_(BlockPos pos) {
        LevelChunk chunk = chunks.get(ChunkPos.asLong(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
        if (chunk == null) return true;
        LevelChunkSection[] sections = chunk.m_7103_();
        for (int y = m_151558_() - 1; y > pos.m_123342_(); y--) {
            if (sections[(y - minY) >> 4].m_188008_()) {
                y = ((y - minY) & ~15) + minY;
                continue;
            }
            if (sections[(y - minY) >> 4].m_62982_(pos.m_123341_(), y, pos.m_123343_()).blocksSky()) return false;
        }
        return true;
    }

    // getHeightmapPos: the position just above the column's top block of that kind
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        int x = pos.m_123341_(), z = pos.m_123343_();
        LevelChunk chunk = chunks.get(ChunkPos.asLong(x >> 4, z >> 4));
        if (chunk != null) {
            LevelChunkSection[] sections = chunk.m_7103_();
            for (int i = sections.length - 1; i >= 0; i--) {
                if (sections[i].m_188008_()) continue;
                for (int dy = 15; dy >= 0; dy--) {
                    if (type.isOpaque(sections[i].m_62982_(x, dy, z))) return new BlockPos(x, minY + i * 16 + dy + 1, z);
                }
            }
        }
        return new BlockPos(x, minY, z);
    }

    // noCollision: no block shape overlaps the box
    public boolean m_45756_(Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.f_82288_); x < Math.ceil(box.f_82291_); x++)
            for (int y = (int) Math.floor(box.f_82289_); y < Math.ceil(box.f_82292_); y++)
                for (int z = (int) Math.floor(box.f_82290_); z < Math.ceil(box.f_82293_); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    for (AABB b : m_8055_(p).m_60812_(this, p).boxes()) {
                        if (b.m_82386_(x, y, z).m_82381_(box)) return false;
                    }
                }
        return true;
    }

    // ---- block entities and ticks ----

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos.m_121878_());
    }

    // Host: puts a block entity in place (replacing any there) and registers its ticker.
    public void setBlockEntity(BlockEntity be) {
        long key = be.m_58899_().m_121878_();
        BlockEntity old = blockEntities.put(key, be);
        if (old != null && old != be) old.m_7651_();
        be.setLevel(this);
        updateTicker(be);
    }

    @SuppressWarnings("unchecked")
    private void updateTicker(BlockEntity be) {
        long key = be.m_58899_().m_121878_();
        BlockEntityTicker<BlockEntity> ticker = null;
        if (be.m_58900_().m_60734_() instanceof EntityBlock eb) {
            ticker = eb.m_142354_(this, be.m_58900_(), (BlockEntityType<BlockEntity>) be.m_58903_());
        }
        if (ticker != null) tickers.put(key, ticker);
        else tickers.remove(key);
    }

    // removeBlockEntity
    public void m_46747_(BlockPos pos) {
        long key = pos.m_121878_();
        BlockEntity be = blockEntities.remove(key);
        tickers.remove(key);
        if (be != null) be.m_7651_();
    }

    // scheduleTick: the block's tick runs after delay level ticks if the block is still there
    public void m_186460_(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.m_7949_(), block, gameTime + Math.max(1, delay), tickOrder++));
    }

    // Host: whether a tick is waiting for this block at pos.
    public boolean hasScheduledTick(BlockPos pos, Block block) {
        for (ScheduledTick t : scheduledTicks) if (t.block == block && t.pos.equals(pos)) return true;
        return false;
    }

    // Runs the due scheduled ticks, then every block entity ticker.
    protected void tickBlocks() {
        while (!scheduledTicks.isEmpty() && scheduledTicks.peek().due <= gameTime) {
            ScheduledTick t = scheduledTicks.poll();
            BlockState state = m_8055_(t.pos);
            if (state.m_60713_(t.block) && this instanceof net.minecraft.server.level.ServerLevel sl) {
                t.block.m_213897_(state, sl, t.pos, f_46441_);
            }
        }
        for (Map.Entry<Long, BlockEntityTicker<BlockEntity>> e : new ArrayList<>(tickers.entrySet())) {
            BlockEntity be = blockEntities.get(e.getKey());
            if (be != null && !be.m_58901_() && tickers.get(e.getKey()) == e.getValue()) {
                e.getValue().tick(this, be.m_58899_(), be.m_58900_(), be);
            }
        }
    }

    private record ScheduledTick(BlockPos pos, Block block, long due, long order) implements Comparable<ScheduledTick> {
        @Override
        public int compareTo(ScheduledTick o) {
            return due != o.due ? Long.compare(due, o.due) : Long.compare(order, o.order);
        }
    }

    // ---- entities ----

    // addFreshEntity: joins the level unless an EntityJoinLevelEvent listener cancels
    public boolean m_7967_(Entity entity) {
        if (entity == null || entities.contains(entity)) return false;
        return join(entity, false);
    }

    private boolean join(Entity entity, boolean loadedFromDisk) {
        entity.setLevel(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, loadedFromDisk))) return false;
        entities.add(entity);
        entity.onAddedToWorld();
        return true;
    }

    // Host: takes an entity out of this level's list at once (dimension change, logout).
    public void removeEntity(Entity entity) {
        if (entities.remove(entity)) entity.onRemovedFromWorld();
    }

    // Host: the entity's chunk unloads and loads again. The entity is saved and taken out; a new
    // one of its type is read from the save and joins as loaded from disk. Returns the new one.
    public Entity reloadEntity(Entity entity) {
        CompoundTag saved = entity.m_20240_(new CompoundTag());
        removeEntity(entity);
        entity.m_146870_();
        Entity loaded = entity.m_6095_().m_20615_(this);
        loaded.m_20258_(saved);
        return join(loaded, true) ? loaded : null;
    }

    // Drops the discarded entities, ticks the rest, then lets blocks touch the entities inside them.
    protected void tickEntities() {
        for (Iterator<Entity> it = entities.iterator(); it.hasNext(); ) {
            Entity e = it.next();
            if (e.isRemoved()) {
                it.remove();
                e.onRemovedFromWorld();
            }
        }
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved() || e.m_9236_() != this) continue;
            e.tick();
            if (!e.isRemoved()) touchBlocks(e);
        }
    }

    private void touchBlocks(Entity e) {
        AABB box = e.m_20191_();
        double eps = 1.0E-7;
        for (int x = (int) Math.floor(box.f_82288_ + eps); x <= (int) Math.floor(box.f_82291_ - eps); x++)
            for (int y = (int) Math.floor(box.f_82289_ + eps); y <= (int) Math.floor(box.f_82292_ - eps); y++)
                for (int z = (int) Math.floor(box.f_82290_ + eps); z <= (int) Math.floor(box.f_82293_ - eps); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    BlockState s = m_8055_(p);
                    if (!s.m_60795_()) s.m_60734_().m_7892_(s, this, p, e);
                    if (e.isRemoved()) return;
                }
    }

    // getEntitiesOfClass
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> test) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (!e.isRemoved() && type.isInstance(e) && e.m_20191_().m_82381_(box) && test.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    // getEntitiesOfClass without a filter
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> true);
    }

    // getEntity by numeric id
    public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id && !e.isRemoved()) return e;
        return null;
    }

    // players
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !e.isRemoved()) out.add(p);
        return out;
    }

    // getEntities: all entities of the level
    public LevelEntityGetter<Entity> m_142646_() {
        return () -> new ArrayList<>(entities);
    }
}
