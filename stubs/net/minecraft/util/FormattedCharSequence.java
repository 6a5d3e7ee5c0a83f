// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.util;

// One laid-out line of text; the host's font keeps the plain string.
public interface FormattedCharSequence {
    // Host accessor: the line's text.
    String text();

    static FormattedCharSequence of(String text) {
        return () -> text;
    }
}
