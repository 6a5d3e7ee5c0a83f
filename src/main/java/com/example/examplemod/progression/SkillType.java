package com.example.examplemod.progression;

import java.util.Locale;

/**
 * Навыки игрока. Порядок задаёт индексы синхронизации (ordinal).
 */
public enum SkillType {
    STRENGTH,
    AGILITY,
    ACCURACY,
    VITALITY,
    LUCK,
    BLACKSMITHING,
    FARMING,
    ANIMAL_HUSBANDRY,
    MINING;

    /** NBT key of the skill, e.g. "animal_husbandry". */
    public String getId() {
        return name().toLowerCase(Locale.ROOT);
    }
}
