// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import java.util.Objects;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.ItemLike;

// An item with a count and an optional NBT tag; empty when the item is air or the count is 0.
public final class ItemStack {
    // EMPTY
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    // of: reads the layout written by save; unknown ids give EMPTY
    public static ItemStack m_41712_(CompoundTag nbt) {
        ResourceLocation id = ResourceLocation.m_135820_(nbt.m_128461_("id"));
        Item item = id == null ? null : BuiltInRegistries.f_257033_.m_7745_(id);
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, nbt.m_128445_("Count"));
        if (nbt.m_128425_("tag", 10)) stack.tag = nbt.m_128469_("tag").m_6426_();
        return stack;
    }

    // save: id, Count and tag
    public CompoundTag m_41739_(CompoundTag nbt) {
        nbt.m_128359_("id", m_41720_().idString());
        nbt.m_128344_("Count", (byte) m_41613_());
        if (tag != null) nbt.m_128365_("tag", tag.m_6426_());
        return nbt;
    }

    // isEmpty
    public boolean m_41619_() {
        return item == null || item == Items.f_41852_ || count <= 0;
    }

    // getItem: AIR when empty
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    // getCount
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    // setCount
    public void m_41764_(int count) {
        this.count = count;
    }

    // shrink
    public void m_41774_(int amount) {
        this.count -= amount;
    }

    // Host: grow
    public void grow(int amount) {
        this.count += amount;
    }

    // Host: split off up to amount items into a new stack
    public ItemStack split(int amount) {
        int n = Math.min(amount, m_41613_());
        ItemStack part = m_41777_();
        part.count = n;
        m_41774_(n);
        return part;
    }

    // copy
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    // Host: copy with another count
    public ItemStack copyWithCount(int count) {
        ItemStack copy = m_41777_();
        if (!copy.m_41619_()) copy.count = count;
        return copy;
    }

    public int getMaxStackSize() {
        return m_41720_().getMaxStackSize();
    }

    // getMaxDamage
    public int m_41776_() {
        return m_41720_().getMaxDamage();
    }

    // setDamageValue: kept in the tag as "Damage"
    public void m_41721_(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    // getDamageValue
    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    // hasTag
    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.m_128456_();
    }

    // getTag
    public CompoundTag m_41783_() {
        return tag;
    }

    // getOrCreateTag
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    // Host: setTag
    public void setTag(CompoundTag tag) {
        this.tag = tag;
    }

    // getOrCreateTagElement: a compound inside the tag, added when missing
    public CompoundTag m_41698_(String key) {
        CompoundTag root = m_41784_();
        if (root.m_128425_(key, 10)) return root.m_128469_(key);
        CompoundTag element = new CompoundTag();
        root.m_128365_(key, element);
        return element;
    }

    // getHoverName: display.Name (component JSON) when set, else the item's translated name
    public Component m_41786_() {
        CompoundTag display = tag == null ? null : tag.m_128469_("display");
        if (display != null && display.m_128425_("Name", 8)) {
            try {
                Component name = Component.Serializer.fromJson(display.m_128461_("Name"));
                if (name != null) return name;
            } catch (RuntimeException e) {
                // unreadable names fall back to the item's own
            }
        }
        return Component.m_237115_(m_41720_().getDescriptionId());
    }

    // is(Item)
    public boolean m_150930_(Item item) {
        return m_41720_() == item;
    }

    // is(TagKey)
    public boolean m_204117_(TagKey<Item> tagKey) {
        return tagKey.contains(m_41720_());
    }

    // getAttributeModifiers
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        return m_41720_().attributeModifiers(slot);
    }

    // isSameItemSameTags
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (a.m_41720_() != b.m_41720_()) return false;
        return Objects.equals(a.m_41782_() ? a.tag : null, b.m_41782_() ? b.tag : null);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
