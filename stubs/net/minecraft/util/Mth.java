// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.util;

// Small math helpers.
public class Mth {
    // clamp
    public static double m_14008_(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
    }

    public static float m_14036_(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }

    public static int m_14045_(int v, int min, int max) {
        return v < min ? min : Math.min(v, max);
    }

    // sqrt
    public static float m_14116_(float v) {
        return (float) Math.sqrt(v);
    }

    // lerp
    public static double m_14139_(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    // ceil
    public static int m_14167_(float v) {
        return (int) Math.ceil(v);
    }
}
