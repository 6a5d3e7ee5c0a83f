// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Guardian;

public class GuardianRenderer extends MobRenderer<Guardian, EntityModel<Guardian>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/entity/guardian.png");

    public GuardianRenderer(EntityRendererProvider.Context context) {
        super(context, new EntityModel<>() {}, 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(Guardian entity) {
        return TEXTURE;
    }
}
