// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

// A one-line text field with a cursor; every change must pass the filter and the length limit.
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private Predicate<String> filter = s -> true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    // setValue: ignored when the filter rejects it; cursor goes to the end.
    public void m_94144_(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
    }

    // getValue
    public String m_94155_() {
        return value;
    }

    // setFilter
    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) m_94144_(value.substring(0, maxLength));
    }

    public int getCursorPosition() {
        return cursor;
    }

    // Inserts at the cursor, cut to the length limit; nothing changes when the filter rejects it.
    public void insertText(String text) {
        int room = maxLength - value.length();
        if (room <= 0) return;
        if (text.length() > room) text = text.substring(0, room);
        String next = value.substring(0, cursor) + text + value.substring(cursor);
        if (!filter.test(next)) return;
        value = next;
        cursor += text.length();
    }

    private void deleteRange(int from, int to) {
        if (from < 0 || to > value.length() || from >= to) return;
        String next = value.substring(0, from) + value.substring(to);
        if (!filter.test(next)) return;
        value = next;
        cursor = from;
    }

    private boolean canConsumeInput() {
        return f_93624_ && f_93623_ && isFocused();
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!canConsumeInput() || c < 32 || c == 127) return false;
        insertText(String.valueOf(c));
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        switch (keyCode) {
            case 259 -> deleteRange(cursor - 1, cursor);            // backspace
            case 261 -> deleteRange(cursor, cursor + 1);            // delete
            case 262 -> cursor = Math.min(value.length(), cursor + 1); // right
            case 263 -> cursor = Math.max(0, cursor - 1);            // left
            case 268 -> cursor = 0;                                  // home
            case 269 -> cursor = value.length();                     // end
            default -> {
                return false;
            }
        }
        return true;
    }

    // A click inside puts the cursor at the clicked character.
    @Override
    public void onClick(double mouseX, double mouseY) {
        int rel = Math.max(0, (int) mouseX - m_252754_() - 4);
        cursor = font.m_92834_(value, rel).length();
    }
}
