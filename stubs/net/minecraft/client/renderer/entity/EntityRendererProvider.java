// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.resources.model.ModelManager;

public interface EntityRendererProvider<T extends net.minecraft.world.entity.Entity> {
    // create
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        private final EntityModelSet modelSet;
        private final ModelManager modelManager;

        public Context(EntityModelSet modelSet, ModelManager modelManager) {
            this.modelSet = modelSet;
            this.modelManager = modelManager;
        }

        // bakeLayer
        public ModelPart m_174023_(ModelLayerLocation layer) {
            // Any layer gives an empty part here, where the game throws for unknown layers.
            return modelSet.m_171103_(layer);
        }

        // getModelManager
        public ModelManager m_266367_() {
            return modelManager;
        }
    }
}
