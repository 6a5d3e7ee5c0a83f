// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.List;

// A named binding to one key; presses queue up as clicks until consumed.
public class KeyMapping {
    private final String name;
    private final InputConstants.Type type;
    private final int key;
    private final String category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.type = type;
        this.key = key;
        this.category = category;
    }

    // matches(keyCode, scanCode)
    public boolean m_90832_(int keyCode, int scanCode) {
        return type == InputConstants.Type.KEYSYM ? keyCode == key : scanCode == key;
    }

    // consumeClick: takes one queued press.
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    // isDown
    public boolean m_90857_() {
        return down;
    }

    // Host: the key goes down (one click queued) and stays down until released; only a mapping in
    // the options' key list takes presses.
    public void press() {
        if (!registered().contains(this)) return;
        down = true;
        clickCount++;
    }

    public void release() {
        down = false;
    }

    // Host: presses every registered mapping bound to this key code; returns whether any matched.
    public static boolean pressKey(int keyCode) {
        boolean any = false;
        for (KeyMapping m : registered()) {
            if (m.m_90832_(keyCode, -1)) {
                m.press();
                any = true;
            }
        }
        return any;
    }

    public static void releaseKey(int keyCode) {
        for (KeyMapping m : registered()) if (m.m_90832_(keyCode, -1)) m.release();
    }

    private static List<KeyMapping> registered() {
        return Minecraft.m_91087_().f_91066_.keyMappings;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public int getKey() {
        return key;
    }
}
