// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

// Finds the renderer of a block entity's type (built on first use) and calls it.
public class BlockEntityRenderDispatcher {
    private final EntityModelSet entityModels;
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();

    public BlockEntityRenderDispatcher(EntityModelSet entityModels) {
        this.entityModels = entityModels;
    }

    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
        BlockEntityType<?> type = blockEntity.m_58903_();
        return (BlockEntityRenderer<E>) renderers.computeIfAbsent(type, t -> {
            BlockEntityRendererProvider<?> provider = BlockEntityRenderers.getProvider(t);
            return provider == null ? null
                    : provider.m_173570_(new BlockEntityRendererProvider.Context(this, entityModels));
        });
    }

    // renderItem: draws the block entity as an item would show it; false when it has no renderer.
    public <E extends BlockEntity> boolean m_112272_(E blockEntity, PoseStack poseStack, MultiBufferSource buffer,
                                                    int packedLight, int packedOverlay) {
        BlockEntityRenderer<E> renderer = getRenderer(blockEntity);
        if (renderer == null) return false;
        renderer.m_6922_(blockEntity, 0f, poseStack, buffer, packedLight, packedOverlay);
        return true;
    }
}
