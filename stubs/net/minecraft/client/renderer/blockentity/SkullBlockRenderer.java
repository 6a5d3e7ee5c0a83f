// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.SkullModelBase;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.Direction;

public class SkullBlockRenderer {
    // renderSkull: poses the head model; drawing itself is left out.
    public static void m_173663_(Direction direction, float yRot, float animation, PoseStack poseStack,
                                 MultiBufferSource buffer, int packedLight, SkullModelBase model,
                                 RenderType renderType) {
        poseStack.m_85836_();
        poseStack.m_252880_(0.5F, 0.0F, 0.5F);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        model.setupAnim(animation, yRot, 0.0F);
        poseStack.m_85849_();
    }
}
