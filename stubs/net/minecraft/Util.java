// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft;

// Shared helpers.
public class Util {
    // getMillis: a monotonic millisecond clock
    public static long m_137550_() {
        return System.nanoTime() / 1_000_000L;
    }
}
