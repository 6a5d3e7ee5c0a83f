// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft;

import java.util.Locale;

// Text colours and styles; a style flag has no colour.
public enum ChatFormatting {
    BLACK(0x000000),
    DARK_GREEN(0x00AA00),
    DARK_AQUA(0x00AAAA),
    DARK_RED(0xAA0000),
    GOLD(0xFFAA00),
    GRAY(0xAAAAAA),
    DARK_GRAY(0x555555),
    GREEN(0x55FF55),
    RED(0xFF5555),
    YELLOW(0xFFFF55),
    WHITE(0xFFFFFF),
    BOLD(-1),
    UNDERLINE(-1),
    ITALIC(-1);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    // a style flag rather than a colour
    public boolean isFormat() {
        return color < 0;
    }

    // RGB, or null for a style flag
    public Integer getColor() {
        return color < 0 ? null : color;
    }

    // lower-case name, as in JSON text
    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
