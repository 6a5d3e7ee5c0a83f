package com.example.examplemod.client.render;

import com.example.examplemod.client.ClientVariantData;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.PhantomRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Phantom;

/**
 * Phantoms the client knows as zombie phantoms (ZombiePhantomSyncPacket) wear their texture, others the game's.
 * A group leader is drawn at the scale ScaleSyncPacket sent for it.
 */
public class PZCZombiePhantomRenderer extends PhantomRenderer {
    private static final ResourceLocation TEXTURE = new ResourceLocation("pzc", "textures/entity/zombie_phantom.png");

    public PZCZombiePhantomRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(Phantom entity) {
        return ClientVariantData.is("zombie_phantom", entity.m_19879_()) ? TEXTURE : super.m_5478_(entity);
    }

    @Override
    protected void m_7546_(Phantom entity, PoseStack poseStack, float partialTickTime) {
        super.m_7546_(entity, poseStack, partialTickTime);
        float scale = ClientVariantData.scale(entity.m_19879_());
        poseStack.m_85841_(scale, scale, scale);
    }
}
