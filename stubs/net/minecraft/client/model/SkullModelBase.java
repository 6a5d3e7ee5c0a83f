// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.model;

// A head model posed by the skull renderer.
public abstract class SkullModelBase {
    protected float animation;
    protected float yRot;
    protected float xRot;

    public void setupAnim(float animation, float yRot, float xRot) {
        this.animation = animation;
        this.yRot = yRot;
        this.xRot = xRot;
    }
}
