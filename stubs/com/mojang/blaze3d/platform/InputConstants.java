// Stand-in for Mojang's library class of this name: only the members this mod calls.
package com.mojang.blaze3d.platform;

public class InputConstants {
    // Kind of input a key mapping listens to.
    public enum Type {
        KEYSYM, SCANCODE, MOUSE
    }
}
