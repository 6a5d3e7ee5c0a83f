// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.model.geom;

// A baked model part; it has no geometry since nothing is drawn.
public class ModelPart {
    private final ModelLayerLocation layer;

    public ModelPart(ModelLayerLocation layer) {
        this.layer = layer;
    }

    public ModelLayerLocation getLayer() {
        return layer;
    }
}
