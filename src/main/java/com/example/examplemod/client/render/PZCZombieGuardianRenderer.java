package com.example.examplemod.client.render;

import com.example.examplemod.client.ClientVariantData;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.ElderGuardianRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Guardian;

/**
 * Elder guardians the client knows as the zombie guardian (GuardianSyncPacket) wear its texture, others the game's.
 * A group leader is drawn at the scale ScaleSyncPacket sent for it.
 */
public class PZCZombieGuardianRenderer extends ElderGuardianRenderer {
    private static final ResourceLocation TEXTURE = new ResourceLocation("pzc", "textures/entity/zombie_guardian.png");

    public PZCZombieGuardianRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(Guardian entity) {
        return ClientVariantData.is("zombie_guardian", entity.m_19879_()) ? TEXTURE : super.m_5478_(entity);
    }

    @Override
    protected void m_7546_(Guardian entity, PoseStack poseStack, float partialTickTime) {
        super.m_7546_(entity, poseStack, partialTickTime);
        float scale = ClientVariantData.scale(entity.m_19879_());
        poseStack.m_85841_(scale, scale, scale);
    }
}
