// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.boss.wither.WitherBoss;

public class WitherBossRenderer extends MobRenderer<WitherBoss, EntityModel<WitherBoss>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/entity/wither/wither.png");

    public WitherBossRenderer(EntityRendererProvider.Context context) {
        super(context, new EntityModel<>() {}, 1.0f);
    }

    @Override
    public ResourceLocation m_5478_(WitherBoss entity) {
        return TEXTURE;
    }
}
