// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

// Serves structure templates. The game reads the village houses and smiths from its data; the
// stand-in builds a small one in code for each such path: walls, roof, a door, a bed or a smithing
// table, and a building_entrance jigsaw in the floor on one edge.
public class StructureTemplateManager {
    public static final StructureTemplateManager SHARED = new StructureTemplateManager();

    private final Map<ResourceLocation, StructureTemplate> templates = new HashMap<>();

    // get
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        return Optional.ofNullable(templates.computeIfAbsent(id, StructureTemplateManager::build));
    }

    // Host: serves a template under an id.
    public void put(ResourceLocation id, StructureTemplate template) {
        templates.put(id, template);
    }

    private static StructureTemplate build(ResourceLocation id) {
        String path = id.getPath();
        if (!"minecraft".equals(id.getNamespace()) || !path.startsWith("village/")) return null;
        if (path.contains("_small_house_")) return building(false);
        if (path.contains("_tool_smith_")) return building(true);
        return null;
    }

    // 5 x 4 x 5: floor, two wall layers, roof. Houses open south with a bed, smiths open west with a smithing table.
    private static StructureTemplate building(boolean smith) {
        StructureTemplate t = new StructureTemplate(new Vec3i(5, 4, 5));
        String wall = smith ? "minecraft:cobblestone" : "minecraft:oak_planks";
        int doorX = smith ? 0 : 2, doorZ = smith ? 2 : 4;
        String facing = smith ? "west" : "south";
        for (int x = 0; x < 5; x++) {
            for (int z = 0; z < 5; z++) {
                if (x == doorX && z == doorZ) {
                    CompoundTag jigsaw = new CompoundTag();
                    jigsaw.m_128359_("name", "minecraft:building_entrance");
                    jigsaw.m_128359_("final_state", "minecraft:cobblestone");
                    t.addBlock(x, 0, z, "minecraft:jigsaw", Map.of("orientation", "down_" + facing), jigsaw);
                } else {
                    t.addBlock(x, 0, z, "minecraft:cobblestone", Map.of(), null);
                }
                t.addBlock(x, 3, z, "minecraft:oak_planks", Map.of(), null);
                boolean edge = x == 0 || x == 4 || z == 0 || z == 4;
                if (!edge) continue;
                if (x == doorX && z == doorZ) {
                    t.addBlock(x, 1, z, "minecraft:oak_door", Map.of("facing", facing, "half", "lower", "open", "false"), null);
                    t.addBlock(x, 2, z, "minecraft:oak_door", Map.of("facing", facing, "half", "upper", "open", "false"), null);
                } else {
                    t.addBlock(x, 1, z, wall, Map.of(), null);
                    t.addBlock(x, 2, z, (x == 4 && z == 2) ? "minecraft:glass" : wall, Map.of(), null);
                }
            }
        }
        if (smith) {
            t.addBlock(3, 1, 2, "minecraft:smithing_table", Map.of(), null);
        } else {
            t.addBlock(1, 1, 1, "minecraft:red_bed", Map.of("facing", "south", "part", "head"), null);
            t.addBlock(1, 1, 2, "minecraft:red_bed", Map.of("facing", "south", "part", "foot"), null);
        }
        return t;
    }
}
