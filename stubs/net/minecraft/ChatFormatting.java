// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft;

import java.util.Locale;

// Text colours and style flags.
public enum ChatFormatting {
    BLACK(false),
    DARK_GREEN(false),
    DARK_AQUA(false),
    DARK_RED(false),
    GOLD(false),
    GRAY(false),
    DARK_GRAY(false),
    GREEN(false),
    RED(false),
    YELLOW(false),
    WHITE(false),
    BOLD(true),
    UNDERLINE(true),
    ITALIC(true);

    private final boolean format;

    ChatFormatting(boolean format) {
        this.format = format;
    }

    // a style flag rather than a colour
    public boolean isFormat() {
        return format;
    }

    // lower-case name, as in JSON text
    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
