// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.model.geom;

public class EntityModelSet {
    // bakeLayer
    public ModelPart m_171103_(ModelLayerLocation layer) {
        return new ModelPart(layer);
    }
}
