/*
 * Draws the lamp item by handing one shared DragonLampBlockEntity to the block-entity render
 * dispatcher, inside a pose adjusted for each ItemDisplayContext. getInstance creates a single
 * renderer on its first call, from the Minecraft client's dispatcher and model set. m_108829_
 * builds its dummy entity on its first draw, so the client and the ModBlocks registry must both be
 * ready by then.
 */
package com.example.examplemod.client.render;

import com.example.examplemod.block.DragonLampBlockEntity;
import com.example.examplemod.registry.ModBlocks;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Custom item renderer for the Dragon Lamp item.
 * Renders the dragon skull model when in hand or dropped as an item.
 */
public class DragonLampItemRenderer extends BlockEntityWithoutLevelRenderer {
    private static DragonLampItemRenderer instance;
    /**
     * Shared by every draw. It is built once with the block's m_49966_ state at
     * BlockPos.f_121853_, so nothing from the ItemStack affects what is drawn.
     */
    private DragonLampBlockEntity dummyEntity;

    public DragonLampItemRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet) {
        super(dispatcher, modelSet);
    }

    public static DragonLampItemRenderer getInstance() {
        if (instance == null) {
            Minecraft mc = Minecraft.m_91087_();
            instance = new DragonLampItemRenderer(mc.m_167982_(), mc.m_167973_());
        }
        return instance;
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        if (dummyEntity == null) {
            dummyEntity = new DragonLampBlockEntity(BlockPos.f_121853_, ModBlocks.DRAGON_LAMP_BLOCK.get().m_49966_());
        }

        // Render the dragon skull model at the correct display position
        BlockEntityRenderDispatcher dispatcher = Minecraft.m_91087_().m_167982_();
        poseStack.m_85836_();
        // This 0.5 offset and the -0.5 offset after the branches bracket the context-specific
        // changes, so those changes act about the point (0.5, 0.5, 0.5) rather than the origin.
        poseStack.m_252880_(0.5f, 0.5f, 0.5f);

        if (displayContext == ItemDisplayContext.GUI) {
            poseStack.m_252781_(com.mojang.math.Axis.f_252529_.m_252977_(12f));
            poseStack.m_252781_(com.mojang.math.Axis.f_252436_.m_252977_(180f));
            poseStack.m_85841_(0.6f, 0.6f, 0.6f);
            poseStack.m_252880_(0.0f, -0.08f, 0.0f);
        } else if (displayContext == ItemDisplayContext.GROUND) {
            // Dropped on ground
            poseStack.m_85841_(1.5f, 1.5f, 1.5f);
            poseStack.m_252880_(0.0f, -0.1f, 0.0f);
        } else if (displayContext.m_269069_()) {
            poseStack.m_252781_(com.mojang.math.Axis.f_252436_.m_252977_(0f));
            poseStack.m_85841_(0.5f, 0.5f, 0.5f);
            poseStack.m_252880_(0.0f, -0.15f, 0.1f);
        } else {
            // Other contexts — stand upright, no tilt
            poseStack.m_252781_(com.mojang.math.Axis.f_252436_.m_252977_(0f));
            poseStack.m_85841_(1.0f, 1.0f, 1.0f);
            poseStack.m_252880_(0.0f, -0.1f, 0.0f);
        }

        poseStack.m_252880_(-0.5f, -0.5f, -0.5f);

        // Every branch falls through to this draw, so the m_85836_ call above is always matched by
        // the m_85849_ call below.
        dispatcher.m_112272_(dummyEntity, poseStack, buffer, packedLight, packedOverlay);
        poseStack.m_85849_();
    }
}
