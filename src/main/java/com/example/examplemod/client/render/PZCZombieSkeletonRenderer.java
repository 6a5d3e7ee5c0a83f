package com.example.examplemod.client.render;

import com.example.examplemod.client.ClientVariantData;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.SkeletonRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.AbstractSkeleton;

/**
 * Skeletons carry no server mark the client could know, so all of them wear the zombie skeleton texture.
 * A group leader is drawn at the scale ScaleSyncPacket sent for it.
 */
public class PZCZombieSkeletonRenderer extends SkeletonRenderer {
    private static final ResourceLocation TEXTURE = new ResourceLocation("pzc", "textures/entity/zombie_skeleton.png");

    public PZCZombieSkeletonRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(AbstractSkeleton entity) {
        return TEXTURE;
    }

    @Override
    protected void m_7546_(AbstractSkeleton entity, PoseStack poseStack, float partialTickTime) {
        super.m_7546_(entity, poseStack, partialTickTime);
        float scale = ClientVariantData.scale(entity.m_19879_());
        poseStack.m_85841_(scale, scale, scale);
    }
}
