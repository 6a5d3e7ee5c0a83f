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

// A weapon or tool: adds attack damage and attack speed while held in the main hand.
public class TieredItem extends Item {
    static final UUID DAMAGE_ID = UUID.fromString("cb3f55d3-645c-4f38-a497-9c13a33db5cf");
    static final UUID SPEED_ID = UUID.fromString("fa233e1c-4180-4865-b01b-bcce9785aca3");
    private final Multimap<Attribute, AttributeModifier> modifiers;
    private final Supplier<Item> repairMaterial;

    // Host constructor: the damage and speed bonuses and the repair material of the game's tiers.
    public TieredItem(double attackDamage, double attackSpeed, Supplier<Item> repairMaterial, Properties properties) {
        super(properties);
        this.repairMaterial = repairMaterial;
        this.modifiers = ImmutableMultimap.of(
                Attributes.f_22281_, new AttributeModifier(DAMAGE_ID, "Weapon modifier", attackDamage, AttributeModifier.Operation.ADDITION),
                Attributes.f_22283_, new AttributeModifier(SPEED_ID, "Weapon modifier", attackSpeed, AttributeModifier.Operation.ADDITION));
    }

    @Override
    public Multimap<Attribute, AttributeModifier> attributeModifiers(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? modifiers : super.attributeModifiers(slot);
    }

    // isValidRepairItem: the tier's repair material
    @Override
    public boolean m_6832_(ItemStack stack, ItemStack repair) {
        return repair.m_150930_(repairMaterial.get()) || super.m_6832_(stack, repair);
    }
}
