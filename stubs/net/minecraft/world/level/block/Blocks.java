// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.FluidState;

// The game's blocks; ids are the mod's spelling where it names one, else the field name.
public class Blocks {
    public static final Block f_50016_ = reg("f_50016_", new Block(Properties.m_284310_().air())); // air
    public static final Block f_50069_ = reg("f_50069_", new Block(stone(1.5F, 6.0F))); // stone
    public static final Block f_152550_ = reg("f_152550_", new Block(stone(3.0F, 6.0F))); // deepslate
    public static final Block f_152496_ = reg("f_152496_", new Block(stone(1.5F, 6.0F))); // tuff
    public static final Block f_50222_ = reg("f_50222_", new Block(stone(3.0F, 9.0F))); // end stone
    public static final Block f_50075_ = reg("f_50075_", new Block(stone(5.0F, 6.0F))); // iron block
    public static final Block f_50090_ = reg("f_50090_", new Block(stone(5.0F, 6.0F))); // diamond block
    public static final Block f_50061_ = reg("f_50061_", new Block(stone(3.5F, 3.5F))); // dispenser
    public static final Block f_50094_ = reg("f_50094_", new Block(stone(3.5F, 3.5F))); // furnace
    public static final Block f_50322_ = reg("f_50322_", new AnvilBlock(stone(5.0F, 1200.0F))); // anvil
    public static final Block f_50143_ = reg("f_50143_", new Block(Properties.m_284310_().m_60978_(1.0F))); // carved pumpkin
    public static final Block f_50386_ = reg("f_50386_", new Block(Properties.m_284310_().m_60978_(0.3F).m_60953_(s -> 15))); // sea lantern
    public static final Block f_50081_ = reg("f_50081_", new Block(thin().m_60953_(s -> 14))); // torch
    public static final Block f_50174_ = reg("f_50174_", new Block(thin().m_60953_(s -> 7))); // redstone torch
    public static final Block f_50088_ = reg("f_50088_", new Block(thin())); // redstone wire
    public static final Block f_50124_ = reg("f_50124_", new ButtonBlock(thin().m_60978_(0.5F))); // oak button
    public static final Block f_50087_ = reg("chest", new ChestBlock(Properties.m_284310_().m_60978_(2.5F))); // chest
    public static final Block f_50257_ = reg("f_50257_", new Block(thin().m_60913_(-1.0F, 3600000.0F).m_60953_(s -> 15))); // end portal
    public static final Block f_50258_ = reg("f_50258_", new EndPortalFrameBlock(Properties.m_284310_().m_60913_(-1.0F, 3600000.0F))); // end portal frame
    public static final Block f_50454_ = reg("structure_void", new Block(thin().m_280170_())); // structure void
    public static final Block f_152475_ = reg("f_152475_", new GlowLichenBlock(thin().m_280170_().m_60978_(0.2F).m_60953_(s -> 7))); // glow lichen
    public static final Block f_152538_ = reg("f_152538_", new CaveVinesBlock(thin().m_60953_(s -> s.m_61143_(CaveVinesBlock.f_152949_) ? 14 : 0))); // cave vines

    // Host blocks the mod's data names by id ("minecraft:water", templates, terrain).
    public static final Block WATER = reg("water", new Block(Properties.m_284310_().liquid(FluidState.WATER).m_60978_(100.0F)));
    /**
     * Like water above it, lava is a plain Block in this stub, while the game builds both from its
     * liquid block class.
     */
    public static final Block LAVA = reg("lava", new Block(Properties.m_284310_().liquid(FluidState.LAVA).m_60978_(100.0F).m_60953_(s -> 15)));
    public static final Block DIRT = reg("dirt", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block GRASS_BLOCK = reg("grass_block", new Block(Properties.m_284310_().m_60978_(0.6F)));
    public static final Block SAND = reg("sand", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block GRASS = reg("grass", new Block(thin().m_280170_()));
    public static final Block COBBLESTONE = reg("cobblestone", new Block(stone(2.0F, 6.0F)));
    public static final Block OAK_PLANKS = reg("oak_planks", new Block(Properties.m_284310_().m_60913_(2.0F, 3.0F)));
    public static final Block GLASS = reg("glass", new Block(Properties.m_284310_().m_60978_(0.3F).m_60955_()));
    public static final Block OAK_LEAVES = reg("oak_leaves", new Block(Properties.m_284310_().m_60978_(0.2F).m_60955_()));
    public static final Block OAK_DOOR = reg("oak_door", new DoorBlock(Properties.m_284310_().m_60978_(3.0F).m_60955_()));
    public static final Block RED_BED = reg("red_bed", new BedBlock(Properties.m_284310_().m_60978_(0.2F).m_60955_()));
    public static final Block WHITE_CARPET = reg("white_carpet", new Block(Properties.m_284310_().m_60978_(0.1F)));
    public static final Block BELL = reg("bell", new BellBlock(stone(5.0F, 5.0F).m_60955_()));
    // ores (in Forge's forge:ores tag)
    public static final Block COAL_ORE = reg("coal_ore", new Block(stone(3.0F, 3.0F)));
    public static final Block IRON_ORE = reg("iron_ore", new Block(stone(3.0F, 3.0F)));
    // job site blocks of the villager professions
    public static final Block BLAST_FURNACE = reg("blast_furnace", new Block(stone(3.5F, 3.5F)));
    public static final Block SMOKER = reg("smoker", new Block(stone(3.5F, 3.5F)));
    public static final Block CARTOGRAPHY_TABLE = reg("cartography_table", new Block(Properties.m_284310_().m_60978_(2.5F)));
    public static final Block BREWING_STAND = reg("brewing_stand", new Block(stone(0.5F, 0.5F).m_60955_()));
    public static final Block COMPOSTER = reg("composter", new Block(Properties.m_284310_().m_60978_(0.6F).m_60955_()));
    public static final Block BARREL = reg("barrel", new Block(Properties.m_284310_().m_60978_(2.5F)));
    public static final Block FLETCHING_TABLE = reg("fletching_table", new Block(Properties.m_284310_().m_60978_(2.5F)));
    public static final Block CAULDRON = reg("cauldron", new Block(stone(2.0F, 2.0F).m_60955_()));
    public static final Block LECTERN = reg("lectern", new Block(Properties.m_284310_().m_60978_(2.5F).m_60955_()));
    public static final Block STONECUTTER = reg("stonecutter", new Block(stone(3.5F, 3.5F).m_60955_()));
    public static final Block LOOM = reg("loom", new Block(Properties.m_284310_().m_60978_(2.5F)));
    public static final Block SMITHING_TABLE = reg("smithing_table", new Block(Properties.m_284310_().m_60978_(2.5F)));
    public static final Block GRINDSTONE = reg("grindstone", new Block(stone(2.0F, 6.0F).m_60955_()));

    static {
        // Tag membership is set in code here, with this one block only, while the game fills its
        // tags from data packs.
        BlockTags.f_215838_.add(WHITE_CARPET);
    }

    private static Properties stone(float hardness, float resistance) {
        return Properties.m_284310_().m_60913_(hardness, resistance).m_60999_();
    }

    // no collision, breaks at once
    private static Properties thin() {
        return Properties.m_284310_().m_60910_();
    }

    private static <B extends Block> B reg(String name, B block) {
        return BuiltInRegistries.BLOCK.register(new ResourceLocation("minecraft", name), block);
    }

}
