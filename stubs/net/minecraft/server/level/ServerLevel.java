// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.network.NetworkHooks;

// A server-side level of the MinecraftServer.
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final StructureManager structureManager = new StructureManager();
    private final PoiManager poiManager = new PoiManager();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int minY, int height) {
        super(dimension, false, minY, height);
        this.server = server;
    }

    // getServer
    public MinecraftServer m_7654_() {
        return server;
    }

    // getLevel
    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    // getDataStorage
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    // getPoiManager
    public PoiManager m_8904_() {
        return poiManager;
    }

    // structureManager: the structures placed in this level
    public StructureManager m_215010_() {
        return structureManager;
    }

    // getStructureManager: the server's structure templates
    public StructureTemplateManager m_215082_() {
        return server != null ? server.getStructureManager() : StructureTemplateManager.SHARED;
    }

    // getCurrentDifficultyAt: the local difficulty number on normal difficulty, rising over the first days
    public Float m_6436_(BlockPos pos) {
        float days = Math.min(0.25F, Math.max(0.0F, (m_46468_() - 72000L) / 1440000.0F));
        return 2.0F * (0.75F + days);
    }

    // keeps the points of interest in step with the blocks
    @Override
    protected void onBlockChanged(BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
        poiManager.update(pos, state);
    }

    // players
    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !e.isRemoved()) out.add(p);
        return out;
    }

    // getAllEntities
    public Iterable<Entity> m_8583_() {
        return new ArrayList<>(entities);
    }

    // getEntity by UUID
    public Entity m_8791_(UUID id) {
        for (Entity e : entities) if (!e.isRemoved() && e.m_20148_().equals(id)) return e;
        return null;
    }

    // sendParticles: a particle packet to each player within 32 blocks (the local player's client
    // shows it); returns how many got it
    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count,
                                                  double dx, double dy, double dz, double speed) {
        int sent = 0;
        for (ServerPlayer p : m_6907_()) {
            double ox = p.m_20185_() - x, oy = p.m_20186_() - y, oz = p.m_20189_() - z;
            if (ox * ox + oy * oy + oz * oz > 32.0 * 32.0) continue;
            ClientboundLevelParticlesPacket packet = new ClientboundLevelParticlesPacket(options, false, x, y, z,
                    (float) dx, (float) dy, (float) dz, (float) speed, count);
            p.f_8906_.m_9829_(packet);
            if (NetworkHooks.isLocalPlayer(p)) packet.handle(Minecraft.m_91087_());
            sent++;
        }
        return sent;
    }

    // Host: one game tick: time, scheduled block ticks, block entity tickers, entities.
    public void tick() {
        gameTime++;
        if (hasDayCycle()) dayTime++;
        tickBlocks();
        tickEntities();
    }
}
