// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

// The game's items the mod names, each of the kind its use needs; ids are minecraft:<field name>,
// block items take their block's id.
public class Items {
    public static final Item f_41852_ = item("f_41852_", new Item(new Item.Properties())); // air
    static {
        Block air = Blocks.f_50016_; // blocks exist before their items
        Item.BY_BLOCK.put(air, f_41852_);
    }

    // swords: attack damage bonus, durability, the tier's repair material
    public static final Item f_42420_ = sword("f_42420_", 3, 59, () -> Items.f_42647_);
    public static final Item f_42425_ = sword("f_42425_", 4, 131, () -> Items.f_42594_);
    public static final Item f_42383_ = sword("f_42383_", 5, 250, () -> Items.f_42416_);
    public static final Item f_42430_ = sword("f_42430_", 3, 32, () -> Items.f_42417_);
    public static final Item f_42388_ = sword("f_42388_", 6, 1561, () -> Items.f_42415_);
    public static final Item f_42393_ = sword("f_42393_", 7, 2031, () -> Items.f_42418_);
    // pickaxes
    public static final Item f_42422_ = digger("f_42422_", 1, -2.8, 59, () -> Items.f_42647_);
    public static final Item f_42427_ = digger("f_42427_", 2, -2.8, 131, () -> Items.f_42594_);
    public static final Item f_42385_ = digger("f_42385_", 3, -2.8, 250, () -> Items.f_42416_);
    public static final Item f_42432_ = digger("f_42432_", 1, -2.8, 32, () -> Items.f_42417_);
    public static final Item f_42390_ = digger("f_42390_", 4, -2.8, 1561, () -> Items.f_42415_);
    public static final Item f_42395_ = digger("f_42395_", 5, -2.8, 2031, () -> Items.f_42418_);
    // axes
    public static final Item f_42423_ = digger("f_42423_", 5, -3.2, 59, () -> Items.f_42647_);
    public static final Item f_42428_ = digger("f_42428_", 8, -3.2, 131, () -> Items.f_42594_);
    public static final Item f_42386_ = digger("f_42386_", 8, -3.1, 250, () -> Items.f_42416_);
    public static final Item f_42433_ = digger("f_42433_", 5, -3.0, 32, () -> Items.f_42417_);
    public static final Item f_42391_ = digger("f_42391_", 8, -3.0, 1561, () -> Items.f_42415_);
    public static final Item f_42396_ = digger("f_42396_", 9, -3.0, 2031, () -> Items.f_42418_);

    // armour: leather, iron, gold, diamond, netherite (helmet, chestplate, leggings, boots); factor, repair material
    public static final Item f_42407_ = armor("f_42407_", ArmorItem.Type.HELMET, 1, 0, 5, () -> Items.f_42454_);
    public static final Item f_42408_ = armor("f_42408_", ArmorItem.Type.CHESTPLATE, 3, 0, 5, () -> Items.f_42454_);
    public static final Item f_42462_ = armor("f_42462_", ArmorItem.Type.LEGGINGS, 2, 0, 5, () -> Items.f_42454_);
    public static final Item f_42463_ = armor("f_42463_", ArmorItem.Type.BOOTS, 1, 0, 5, () -> Items.f_42454_);
    public static final Item f_42468_ = armor("f_42468_", ArmorItem.Type.HELMET, 2, 0, 15, () -> Items.f_42416_);
    public static final Item f_42469_ = armor("f_42469_", ArmorItem.Type.CHESTPLATE, 6, 0, 15, () -> Items.f_42416_);
    public static final Item f_42470_ = armor("f_42470_", ArmorItem.Type.LEGGINGS, 5, 0, 15, () -> Items.f_42416_);
    public static final Item f_42471_ = armor("f_42471_", ArmorItem.Type.BOOTS, 2, 0, 15, () -> Items.f_42416_);
    public static final Item f_42476_ = armor("f_42476_", ArmorItem.Type.HELMET, 2, 0, 7, () -> Items.f_42417_);
    public static final Item f_42477_ = armor("f_42477_", ArmorItem.Type.CHESTPLATE, 5, 0, 7, () -> Items.f_42417_);
    public static final Item f_42478_ = armor("f_42478_", ArmorItem.Type.LEGGINGS, 3, 0, 7, () -> Items.f_42417_);
    public static final Item f_42479_ = armor("f_42479_", ArmorItem.Type.BOOTS, 1, 0, 7, () -> Items.f_42417_);
    /**
     * The diamond and netherite pieces here give no armour toughness, unlike the game's, where
     * each diamond piece gives 2 and each netherite piece gives 3.
     */
    public static final Item f_42472_ = armor("f_42472_", ArmorItem.Type.HELMET, 3, 0, 33, () -> Items.f_42415_);
    public static final Item f_42473_ = armor("f_42473_", ArmorItem.Type.CHESTPLATE, 8, 0, 33, () -> Items.f_42415_);
    public static final Item f_42474_ = armor("f_42474_", ArmorItem.Type.LEGGINGS, 6, 0, 33, () -> Items.f_42415_);
    public static final Item f_42475_ = armor("f_42475_", ArmorItem.Type.BOOTS, 3, 0, 33, () -> Items.f_42415_);
    public static final Item f_42480_ = armor("f_42480_", ArmorItem.Type.HELMET, 3, 0.1, 37, () -> Items.f_42418_);
    public static final Item f_42481_ = armor("f_42481_", ArmorItem.Type.CHESTPLATE, 8, 0.1, 37, () -> Items.f_42418_);
    public static final Item f_42482_ = armor("f_42482_", ArmorItem.Type.LEGGINGS, 6, 0.1, 37, () -> Items.f_42418_);
    public static final Item f_42483_ = armor("f_42483_", ArmorItem.Type.BOOTS, 3, 0.1, 37, () -> Items.f_42418_);

    // ranged weapons, ammunition, shield
    public static final Item f_42411_ = item("f_42411_", new BowItem(new Item.Properties().durability(384))); // bow
    /**
     * The crossbow here does nothing when used, unlike the game's, which loads an arrow and fires
     * it on a later use.
     */
    public static final Item f_42717_ = item("f_42717_", new CrossbowItem(new Item.Properties().durability(465))); // crossbow
    public static final Item f_42412_ = item("f_42412_", new ArrowItem(new Item.Properties())); // arrow
    public static final Item f_42740_ = item("f_42740_", new ShieldItem(new Item.Properties().durability(336))); // shield
    /**
     * The trident here is a plain item, so using it does nothing, unlike the game's, which is
     * thrown when its use is let go.
     */
    public static final Item f_42713_ = item("f_42713_", new Item(new Item.Properties().durability(250))); // trident

    // materials
    public static final Item f_42415_ = plain("f_42415_"); // diamond
    public static final Item f_42616_ = plain("f_42616_"); // emerald
    public static final Item f_42416_ = plain("f_42416_"); // iron ingot
    public static final Item f_42417_ = plain("f_42417_"); // gold ingot
    public static final Item f_42418_ = plain("f_42418_"); // netherite ingot
    public static final Item f_42398_ = plain("f_42398_"); // stick
    public static final Item f_42401_ = plain("f_42401_"); // string
    public static final Item f_42402_ = plain("f_42402_"); // feather
    public static final Item f_42484_ = plain("f_42484_"); // flint
    public static final Item f_42454_ = plain("f_42454_"); // leather
    public static final Item f_42792_ = plain("f_42792_");
    public static final Item f_42451_ = plain("f_42451_"); // redstone
    /**
     * The totem keeps the common rarity here, unlike the game's, which is uncommon.
     */
    public static final Item f_42747_ = item("f_42747_", new Item(new Item.Properties().m_41487_(1))); // totem
    public static final Item f_42594_ = block("cobblestone", "f_42594_");
    public static final Item f_42647_ = block("oak_planks", "f_42647_");

    // Host: the white banner (the raid leader's banner is one with patterns in its tag).
    public static final Item WHITE_BANNER = item("white_banner", new BannerItem(
            BuiltInRegistries.BLOCK.m_7745_(new ResourceLocation("minecraft", "white_banner")),
            new Item.Properties().m_41487_(16)));

    // items shown as icons only
    public static final Item f_41870_ = plain("f_41870_");
    public static final Item f_41995_ = plain("f_41995_");
    public static final Item f_42146_ = plain("f_42146_");
    public static final Item f_42405_ = plain("f_42405_");
    public static final Item f_42485_ = plain("f_42485_");
    public static final Item f_42491_ = plain("f_42491_");
    public static final Item f_42502_ = plain("f_42502_");
    public static final Item f_42517_ = plain("f_42517_");
    public static final Item f_42523_ = plain("f_42523_");
    public static final Item f_42524_ = plain("f_42524_");
    public static final Item f_42570_ = plain("f_42570_");
    public static final Item f_42573_ = plain("f_42573_");
    public static final Item f_42584_ = plain("f_42584_");
    public static final Item f_42681_ = plain("f_42681_");
    public static final Item f_42777_ = plain("f_42777_");

    private static <T extends Item> T item(String name, T item) {
        return BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", name), item);
    }

    private static Item plain(String name) {
        return item(name, new Item(new Item.Properties()));
    }

    private static Item sword(String name, double damage, int durability, Supplier<Item> repair) {
        return item(name, new SwordItem(damage, repair, new Item.Properties().durability(durability)));
    }

    private static Item digger(String name, double damage, double speed, int durability, Supplier<Item> repair) {
        return item(name, new DiggerItem(damage, speed, repair, new Item.Properties().durability(durability)));
    }

    private static Item armor(String name, ArmorItem.Type type, int defense, double knockback, int factor, Supplier<Item> repair) {
        return item(name, new ArmorItem(type, defense, knockback, repair,
                new Item.Properties().durability(type.baseDurability * factor)));
    }

    // The block item of minecraft:<blockName> when that block exists, else a plain item.
    private static Item block(String blockName, String name) {
        Block block = BuiltInRegistries.BLOCK.m_7745_(new ResourceLocation("minecraft", blockName));
        return block != null ? Item.byBlock(block) : plain(name);
    }
}
