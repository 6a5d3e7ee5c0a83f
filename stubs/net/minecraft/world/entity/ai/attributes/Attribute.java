// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.ai.attributes;

// An attribute with its default value and the range its values are clamped to.
public class Attribute {
    private final String descriptionId;
    private final double defaultValue, min, max;

    public Attribute(String descriptionId, double defaultValue, double min, double max) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    // getDefaultValue
    public double m_22082_() { return defaultValue; }

    // sanitizeValue
    public double m_6740_(double value) {
        return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value));
    }

    @Override
    public String toString() { return descriptionId; }
}
