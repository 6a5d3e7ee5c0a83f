// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

// An attribute's base value and modifiers on one entity; the value is computed from both.
public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    // getBaseValue / setBaseValue
    public double m_22115_() { return baseValue; }
    public void m_22100_(double value) { this.baseValue = value; }

    // addPermanentModifier: a second modifier with the same id is an error, as in the game
    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.containsKey(modifier.m_22209_()))
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(modifier.m_22209_(), modifier);
    }

    // addTransientModifier: not saved in the game; kept the same way here
    public void m_22125_(AttributeModifier modifier) { m_22118_(modifier); }

    // removeModifier by id / by modifier
    public void m_22120_(UUID id) { modifiers.remove(id); }
    public void m_22130_(AttributeModifier modifier) { modifiers.remove(modifier.m_22209_()); }

    // getValue: base plus additions, then each MULTIPLY_BASE adds base*amount, then each
    // MULTIPLY_TOTAL multiplies by (1 + amount); clamped to the attribute's range.
    public double m_22135_() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values())
            if (m.m_22217_() == AttributeModifier.Operation.ADDITION) base += m.m_22218_();
        double value = base;
        for (AttributeModifier m : modifiers.values())
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) value += base * m.m_22218_();
        for (AttributeModifier m : modifiers.values())
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1.0D + m.m_22218_();
        return attribute.m_6740_(value);
    }
}
