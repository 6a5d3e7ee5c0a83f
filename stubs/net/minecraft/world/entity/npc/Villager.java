// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.npc;

import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.gossip.GossipContainer;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    private VillagerData villagerData = new VillagerData(VillagerProfession.f_35585_, 1);
    private int villagerXp;
    private final GossipContainer gossips = new GossipContainer();

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    // getVillagerData()
    public VillagerData m_7141_() {
        return villagerData;
    }

    // setVillagerData(data)
    public void m_34375_(VillagerData data) {
        this.villagerData = data;
    }

    // getVillagerXp()
    public int m_7809_() {
        return villagerXp;
    }

    // setVillagerXp(xp)
    public void m_35546_(int xp) {
        this.villagerXp = xp;
    }

    // getGossips()
    public GossipContainer m_35517_() {
        return gossips;
    }

    // releasePoi(memory): gives the remembered point of interest (job site, home, meeting
    // point) back to the level's POI manager so another villager can claim it.
    public void m_35428_(MemoryModuleType<GlobalPos> memory) {
        if (!(m_9236_() instanceof ServerLevel level)) return;
        m_6274_().m_21952_(memory).ifPresent(pos -> {
            if (pos.m_122640_().equals(level.m_46472_())) level.m_8904_().release(pos.m_122646_());
        });
    }
}
