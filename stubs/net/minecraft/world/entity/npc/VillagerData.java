// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.npc;

// Immutable: the setters return a changed copy, as in the game.
public class VillagerData {
    private final VillagerProfession profession;
    private final int level;

    public VillagerData(VillagerProfession profession, int level) {
        this.profession = profession;
        this.level = Math.max(1, level);
    }

    // profession()
    public VillagerProfession m_35571_() {
        return profession;
    }

    // setProfession(profession)
    public VillagerData m_35565_(VillagerProfession profession) {
        return new VillagerData(profession, level);
    }

    // setLevel(level)
    public VillagerData m_35561_(int level) {
        return new VillagerData(profession, level);
    }
}
