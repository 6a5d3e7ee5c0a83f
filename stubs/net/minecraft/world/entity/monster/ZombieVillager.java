// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.Level;

// Keeps the villager's data, gossips, offers and xp so a cure could give them back.
public class ZombieVillager extends Zombie {
    private VillagerData villagerData = new VillagerData(VillagerProfession.f_35585_, 1);
    private Tag gossips;
    private CompoundTag tradeOffers;
    private int villagerXp;

    public ZombieVillager(EntityType<? extends ZombieVillager> type, Level level) {
        super(type, level);
    }

    // Host: the villager data this zombie carries.
    public VillagerData getVillagerData() {
        return villagerData;
    }

    // setVillagerData(data)
    public void m_34375_(VillagerData data) {
        this.villagerData = data;
    }

    // setGossips(tag)
    public void m_34391_(Tag gossips) {
        this.gossips = gossips;
    }

    // setTradeOffers(tag)
    public void m_34411_(CompoundTag offers) {
        this.tradeOffers = offers;
    }

    // setVillagerXp(xp)
    public void m_34373_(int xp) {
        this.villagerXp = xp;
    }
}
