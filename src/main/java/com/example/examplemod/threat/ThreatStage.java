package com.example.examplemod.threat;

/**
 * World threat stages by personal threat points (0..100): 1 rising threat, 2 infection,
 * 3 invasion, 4 apocalypse at exactly 100.
 */
public enum ThreatStage {
    NONE,
    RISING_THREAT,
    INFECTION,
    INVASION,
    APOCALYPSE;

    /** Threat points per stage step, so apocalypse needs exactly 100. */
    public static final double POINTS_PER_STAGE = 25.0;
    /** Share of mutants in spawned groups added per stage level (0.4 at apocalypse). */
    public static final float MUTANT_SHARE_PER_LEVEL = 0.1f;

    public int getLevel() {
        return ordinal();
    }

    /** Chance, 0..1, that a spawned mob becomes a mutant. */
    public float getMutantShare() {
        return ordinal() * MUTANT_SHARE_PER_LEVEL;
    }

    public static ThreatStage fromThreat(double threat) {
        int level = (int) Math.floor(Math.max(0.0, threat) / POINTS_PER_STAGE);
        return values()[Math.min(level, APOCALYPSE.ordinal())];
    }
}
