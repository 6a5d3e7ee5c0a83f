// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import java.util.function.Supplier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

// A piece of armour: gives its defense (and knockback resistance) while worn in its slot.
public class ArmorItem extends Item {
    private final Type type;
    private final int defense;
    private final Multimap<Attribute, AttributeModifier> modifiers;
    private final Supplier<Item> repairMaterial;

    // Host constructor: the values the game's armour materials give per piece, and their repair material.
    public ArmorItem(Type type, int defense, double knockbackResistance, Supplier<Item> repairMaterial, Properties properties) {
        super(properties);
        this.type = type;
        this.repairMaterial = repairMaterial;
        this.defense = defense;
        UUID id = UUID.nameUUIDFromBytes(("armor:" + type).getBytes());
        ImmutableMultimap.Builder<Attribute, AttributeModifier> b = ImmutableMultimap.builder();
        b.put(Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", defense, AttributeModifier.Operation.ADDITION));
        if (knockbackResistance > 0) {
            b.put(Attributes.f_22278_, new AttributeModifier(id, "Armor knockback resistance",
                    knockbackResistance, AttributeModifier.Operation.ADDITION));
        }
        this.modifiers = b.build();
    }

    // getEquipmentSlot
    public EquipmentSlot m_40402_() {
        return type.slot;
    }

    // getDefense
    public int m_40404_() {
        return defense;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> attributeModifiers(EquipmentSlot slot) {
        return slot == type.slot ? modifiers : super.attributeModifiers(slot);
    }

    // isValidRepairItem: the material's repair item
    @Override
    public boolean m_6832_(ItemStack stack, ItemStack repair) {
        return repair.m_150930_(repairMaterial.get()) || super.m_6832_(stack, repair);
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, 11), CHESTPLATE(EquipmentSlot.CHEST, 16),
        LEGGINGS(EquipmentSlot.LEGS, 15), BOOTS(EquipmentSlot.FEET, 13);

        final EquipmentSlot slot;
        final int baseDurability;

        Type(EquipmentSlot slot, int baseDurability) {
            this.slot = slot;
            this.baseDurability = baseDurability;
        }
    }
}
