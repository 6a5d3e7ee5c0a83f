/*
 * A block entity renderer for ScarecrowBlockEntity that keeps no state from its context and emits
 * no geometry of its own.
 */
package com.example.examplemod.client.render;

import com.example.examplemod.block.ScarecrowBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

/**
 * Adds nothing to the scarecrow's block model.
 */
public class ScarecrowRenderer implements BlockEntityRenderer<ScarecrowBlockEntity> {
    /**
     * The context is not stored, since rendering uses nothing from it.
     */
    public ScarecrowRenderer(BlockEntityRendererProvider.Context context) {
    }

    /**
     * Writes nothing into the buffers for any entity, light or overlay value.
     */
    @Override
    public void m_6922_(ScarecrowBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
    }
}
