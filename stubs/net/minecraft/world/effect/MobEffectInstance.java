// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.effect;

// An effect on an entity: kind, remaining ticks and amplifier (0 is level I).
public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient, visible;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
    }

    // getEffect, getDuration, getAmplifier
    public MobEffect m_19544_() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }

    // Host: one tick passes; false once it has run out.
    public boolean tickDown() {
        return --duration > 0;
    }
}
