package com.example.examplemod.client.render;

import com.example.examplemod.client.ClientVariantData;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.WardenRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.warden.Warden;

/**
 * Wardens the client knows as the zombie warden (ZombieWardenSyncPacket) wear its texture, others the game's.
 * A group leader is drawn at the scale ScaleSyncPacket sent for it.
 */
public class PZCZombieWardenRenderer extends WardenRenderer {
    private static final ResourceLocation TEXTURE = new ResourceLocation("pzc", "textures/entity/zombie_warden.png");

    public PZCZombieWardenRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(Warden entity) {
        return ClientVariantData.is("zombie_warden", entity.m_19879_()) ? TEXTURE : super.m_5478_(entity);
    }

    @Override
    protected void m_7546_(Warden entity, PoseStack poseStack, float partialTickTime) {
        super.m_7546_(entity, poseStack, partialTickTime);
        float scale = ClientVariantData.scale(entity.m_19879_());
        poseStack.m_85841_(scale, scale, scale);
    }
}
