package com.example.examplemod.threat;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Mutant affixes. A mob keeps up to two, by name, in its persistent data. Each affix scales one
 * attribute by a MULTIPLY_TOTAL modifier with a UUID of its own, so applying it twice is harmless.
 */
public enum ThreatAffix {
    NONE(ChatFormatting.WHITE, null, 0.0),
    /** Never rolled as a regular affix; scales no attribute. */
    DANGEROUS_LEADER(ChatFormatting.DARK_RED, null, 0.0),
    /** +50% max health. */
    TOUGH(ChatFormatting.GREEN, Attributes.f_22276_, 0.5),
    /** +50% attack damage. */
    BRUTAL(ChatFormatting.RED, Attributes.f_22281_, 0.5),
    /** +30% movement speed. */
    SWIFT(ChatFormatting.YELLOW, Attributes.f_22279_, 0.3);

    public static final String AFFIX_TAG = "pzc_affix";
    public static final String SECOND_AFFIX_TAG = "pzc_affix_second";
    private static final ThreatAffix[] REGULAR = {TOUGH, BRUTAL, SWIFT};

    private final ChatFormatting color;
    private final Attribute attribute;
    private final double amount;

    ThreatAffix(ChatFormatting color, Attribute attribute, double amount) {
        this.color = color;
        this.attribute = attribute;
        this.amount = amount;
    }

    public static ThreatAffix getRandomRegular(RandomSource random) {
        return REGULAR[random.m_188503_(REGULAR.length)];
    }

    public static void setAffix(Mob mob, ThreatAffix affix) {
        put(mob, AFFIX_TAG, affix);
    }

    public static void setSecondAffix(Mob mob, ThreatAffix affix) {
        put(mob, SECOND_AFFIX_TAG, affix);
    }

    public static ThreatAffix getAffix(Mob mob) {
        return read(mob, AFFIX_TAG);
    }

    public static ThreatAffix getSecondAffix(Mob mob) {
        return read(mob, SECOND_AFFIX_TAG);
    }

    private static void put(Mob mob, String key, ThreatAffix affix) {
        CompoundTag data = mob.getPersistentData();
        if (affix == null || affix == NONE) {
            data.m_128473_(key);
        } else {
            data.m_128359_(key, affix.name());
        }
    }

    /** NONE when the tag is missing or names no affix. */
    private static ThreatAffix read(Mob mob, String key) {
        String name = mob.getPersistentData().m_128461_(key);
        for (ThreatAffix affix : values()) {
            if (affix.name().equals(name)) return affix;
        }
        return NONE;
    }

    /** Adds this affix's modifier; a raised max health also heals the mob to full. */
    public void applyAttributes(Mob mob) {
        if (attribute == null) return;
        AttributeInstance instance = mob.m_21051_(attribute);
        if (instance == null) return;
        UUID id = UUID.nameUUIDFromBytes(("pzc_affix_" + name()).getBytes(StandardCharsets.UTF_8));
        instance.m_22120_(id);
        instance.m_22118_(new AttributeModifier(id, "Threat affix " + name(), amount,
                AttributeModifier.Operation.MULTIPLY_TOTAL));
        if (attribute == Attributes.f_22276_) mob.m_21153_(mob.m_21233_());
    }

    public MutableComponent getDisplayName() {
        return Component.m_237115_("affix.pzc." + name().toLowerCase(java.util.Locale.ROOT));
    }

    public ChatFormatting getColor() {
        return color;
    }
}
