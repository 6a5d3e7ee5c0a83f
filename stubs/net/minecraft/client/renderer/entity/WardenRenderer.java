// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.warden.Warden;

public class WardenRenderer extends MobRenderer<Warden, EntityModel<Warden>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/entity/warden/warden.png");

    public WardenRenderer(EntityRendererProvider.Context context) {
        super(context, new EntityModel<>() {}, 0.9f);
    }

    @Override
    public ResourceLocation m_5478_(Warden entity) {
        return TEXTURE;
    }
}
