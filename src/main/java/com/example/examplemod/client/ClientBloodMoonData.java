/*
 * Holds a single client-wide blood moon flag; it is volatile so a value passed to set is seen by
 * isActive on any thread.
 */
package com.example.examplemod.client;

public final class ClientBloodMoonData {
    private static volatile boolean active = false;

    private ClientBloodMoonData() {}

    public static boolean isActive() { return active; }

    public static void set(boolean value) { active = value; }
}
