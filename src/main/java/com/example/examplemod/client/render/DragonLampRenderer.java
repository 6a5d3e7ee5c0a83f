/*
 * Renders each DragonLampBlockEntity as a dragon head through the skull renderer's static draw.
 * The model and texture are built once per renderer.
 */
package com.example.examplemod.client.render;

import com.example.examplemod.block.DragonLampBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.dragon.DragonHeadModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.SkullBlockRenderer;
import net.minecraft.resources.ResourceLocation;

public class DragonLampRenderer implements BlockEntityRenderer<DragonLampBlockEntity> {
    private static final ResourceLocation DRAGON_TEXTURE =
            new ResourceLocation("pzc", "textures/entity/zombie_dragon/zombie_dragon.png");

    private final DragonHeadModel model;
    /**
     * Built once from DRAGON_TEXTURE, so each frame reuses the same RenderType.
     */
    private final RenderType renderType;

    public DragonLampRenderer(BlockEntityRendererProvider.Context context) {
        this.model = new DragonHeadModel(context.m_173585_().m_171103_(ModelLayers.f_171135_));
        this.renderType = RenderType.m_110458_(DRAGON_TEXTURE);
    }

    @Override
    public void m_6922_(DragonLampBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // partialTick is not used, so the getAnimation and getYRot values reach the draw without
        // any blending between ticks.
        float animation = blockEntity.getAnimation();

        // Draw the dragon head with the lamp's rotation and animation.
        SkullBlockRenderer.m_173663_(
                null, blockEntity.getYRot(), animation,
                poseStack, bufferSource, packedLight, this.model, this.renderType
        );
    }
}
