package com.example.examplemod.client.render;

import com.example.examplemod.client.ClientVariantData;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.WitherBossRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.boss.wither.WitherBoss;

/**
 * Withers the client knows as the lich (LichSyncPacket) wear its texture, others the game's.
 * A group leader is drawn at the scale ScaleSyncPacket sent for it.
 */
public class PZCLichRenderer extends WitherBossRenderer {
    private static final ResourceLocation TEXTURE = new ResourceLocation("pzc", "textures/entity/lich.png");

    public PZCLichRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(WitherBoss entity) {
        return ClientVariantData.is("lich", entity.m_19879_()) ? TEXTURE : super.m_5478_(entity);
    }

    @Override
    protected void m_7546_(WitherBoss entity, PoseStack poseStack, float partialTickTime) {
        super.m_7546_(entity, poseStack, partialTickTime);
        float scale = ClientVariantData.scale(entity.m_19879_());
        poseStack.m_85841_(scale, scale, scale);
    }
}
