// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class Item implements ItemLike {
    // Host: the item of each block (filled by BlockItem).
    static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final int maxStackSize;
    private final int maxDamage;
    private final Rarity rarity;
    private final FoodProperties food;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.rarity = properties.rarity;
        this.food = properties.food;
    }

    // Host: the item placing this block; the game's blocks without one get a BlockItem under the
    // block's id on first ask, air gets AIR.
    public static Item byBlock(Block block) {
        Item air = Items.f_41852_;
        Item item = BY_BLOCK.get(block);
        if (item != null || block == null) return item == null ? air : item;
        ResourceLocation id = BuiltInRegistries.BLOCK.m_7981_(block);
        if (id == null || block == Blocks.f_50016_) return air;
        item = new BlockItem(block, new Properties());
        if (!BuiltInRegistries.f_257033_.containsKey(id)) BuiltInRegistries.f_257033_.register(id, item);
        return item;
    }

    // asItem
    public Item m_5456_() {
        return this;
    }

    // getDefaultInstance
    public ItemStack m_7968_() {
        return new ItemStack(this);
    }

    // use (in the air): does nothing by default
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    // useOn (a block): does nothing by default
    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    // Host: releaseUsing, the use let go after useTicks ticks: does nothing by default
    public void releaseUsing(ItemStack stack, Level level, LivingEntity user, int useTicks) {
    }

    // Host: mineBlock, the item used to break a block: no wear by default
    public void mineBlock(ItemStack stack, net.minecraft.world.level.block.state.BlockState state) {
    }

    // appendHoverText: no lines by default
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    // Forge: client-side render hooks; nothing is rendered here.
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    // Host: attribute modifiers this item gives when worn or held in the slot.
    public Multimap<Attribute, AttributeModifier> attributeModifiers(EquipmentSlot slot) {
        return ImmutableMultimap.of();
    }

    // Host: getDestroySpeed, how fast this item digs the block; a plain item digs as the hand does
    public float destroySpeed(ItemStack stack, net.minecraft.world.level.block.state.BlockState state) {
        return 1.0F;
    }

    // isValidRepairItem: whether repair mends stack in an anvil; a plain item has no material
    public boolean m_6832_(ItemStack stack, ItemStack repair) {
        return false;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public Rarity getRarity() {
        return rarity;
    }

    public FoodProperties getFoodProperties() {
        return food;
    }

    // Host: "item.<namespace>.<path>" from the registry id.
    public String getDescriptionId() {
        return "item." + idString().replace(':', '.');
    }

    String idString() {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
        return id == null ? "minecraft:unregistered" : id.toString();
    }

    @Override
    public String toString() {
        return idString();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Rarity rarity = Rarity.COMMON;
        FoodProperties food;

        // stacksTo
        public Properties m_41487_(int max) {
            this.maxStackSize = max;
            return this;
        }

        // rarity
        public Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        // food
        public Properties m_41489_(FoodProperties food) {
            this.food = food;
            return this;
        }

        // Host: durability; a damageable item stacks to 1.
        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }
    }
}
