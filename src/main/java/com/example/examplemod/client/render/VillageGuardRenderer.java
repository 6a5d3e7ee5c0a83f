/*
 * Draws village guards as players, with the wide or slim model and a matching texture chosen by
 * isAlexSkin, plus an armour layer. Each m_7392_ call swaps the shared f_115290_ to the matching
 * model, sets its arm poses through applyBowPose, lets the base renderer draw, then puts the wide
 * model back. Every guard drawn by this renderer therefore shares these two model objects.
 */
package com.example.examplemod.client.render;

import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.BowItem;

public class VillageGuardRenderer extends HumanoidMobRenderer<VillageGuardEntity, PlayerModel<VillageGuardEntity>> {
    private static final ResourceLocation TEXTURE_STEVE = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
    private static final ResourceLocation TEXTURE_ALEX  = new ResourceLocation("minecraft", "textures/entity/player/slim/alex.png");

    private final PlayerModel<VillageGuardEntity> wideModel;
    private final PlayerModel<VillageGuardEntity> slimModel;

    public VillageGuardRenderer(EntityRendererProvider.Context context) {
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.5f);
        // Armor layer for equipped armor.
        this.m_115326_(new HumanoidArmorLayer<>(
                this,
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_)),
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171165_)),
                context.m_266367_()
        ));
        // The model handed to super is the wide PlayerModel; keeping it lets m_7392_ switch back
        // after drawing a slim guard.
        this.wideModel = this.m_7200_();
        this.slimModel = new PlayerModel<>(context.m_174023_(ModelLayers.f_171166_), true);
    }

    @Override
    public ResourceLocation m_5478_(VillageGuardEntity entity) {
        // Uses the same isAlexSkin test as m_7392_, so the slim texture is always paired with the
        // slim model.
        return entity.isAlexSkin() ? TEXTURE_ALEX : TEXTURE_STEVE;
    }

    @Override
    public void m_7392_(VillageGuardEntity entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Switch model per skin BEFORE super.m_7392_() reads this.f_115290_
        this.f_115290_ = entity.isAlexSkin() ? slimModel : wideModel;
        // Apply bow pose before rendering so the arm animation is correct this frame
        applyBowPose(entity);
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        this.f_115290_ = wideModel; // restore
    }

    private void applyBowPose(VillageGuardEntity entity) {
        // The bow pose is used only when m_5912_ holds and the item from m_21205_ is a BowItem.
        // Any other case leaves both arms EMPTY.
        boolean drawing = entity.m_5912_() && entity.m_21205_().m_41720_() instanceof BowItem;
        HumanoidModel.ArmPose pose = drawing
                ? HumanoidModel.ArmPose.BOW_AND_ARROW
                : HumanoidModel.ArmPose.EMPTY;

        // Both arms are reset on every call because the model is shared between guards. Without
        // the reset, a pose set for one guard would stay on the next.
        f_115290_.f_102816_ = HumanoidModel.ArmPose.EMPTY;
        f_115290_.f_102815_ = HumanoidModel.ArmPose.EMPTY;

        if (drawing) {
            // LEFT puts the pose in f_102815_, and any other value of m_5737_ puts it in
            // f_102816_.
            if (entity.m_5737_() == HumanoidArm.LEFT) {
                f_115290_.f_102815_ = pose;
            } else {
                f_115290_.f_102816_ = pose;
            }
        }
    }
}
