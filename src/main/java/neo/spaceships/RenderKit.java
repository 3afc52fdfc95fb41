/*
 * Prepares the drawing of one block inside an Area. It picks a renderer that also draws the block
 * entity when the level has one at that spot and the dispatcher supplies a renderer for it.
 * Otherwise it falls back to drawing the block model alone. The position is stored relative to the
 * area and, as floats, shifted by the area's radius. The two dispatchers are fetched once from
 * Minecraft.m_91087_() when the class loads, and every kit shares them.
 */
package neo.spaceships;

import com.mojang.blaze3d.vertex.PoseStack;

import neo.spaceships.level.Area;
import neo.util.Util;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Vector3f;

public record RenderKit(Renderer renderer, BlockPos blockPos, Vector3f renderPos) {
    private static final BlockEntityRenderDispatcher entityRenderer = Minecraft.m_91087_().m_167982_();
    private static final BlockRenderDispatcher blockRenderer = Minecraft.m_91087_().m_91289_();

    public static RenderKit create(BlockPos blockPos, BlockState state, Area area) {
        // One-element array so the lambda below can assign the chosen renderer.
        var renderer = new Renderer[1];
        // The lambda sets renderer[0] only when both the block entity and its renderer are found.
        // A true result from Util.useNullables selects the plain OfBlock renderer instead.
        if (Util.useNullables(
                area.level.m_7702_(blockPos),
                entityRenderer::m_112265_,
                (block, entity) -> renderer[0] = new OfBlockEntity(new OfBlock(state), entity, block)
        )) renderer[0] = new OfBlock(state);
        // The kit stores the result of m_121996_ with area.min, not the world position read above.
        // renderPos starts from it as floats.
        blockPos = blockPos.m_121996_(area.min);
        var renderPos = Util.asVector3f(blockPos);
        renderPos.sub(area.radiusF());
        return new RenderKit(renderer[0], blockPos, renderPos);
    }

    public interface Renderer {
        /**
         * Each call draws with the caller's pose stack, buffer source and light.
         */
        void render(PoseStack poseStack, MultiBufferSource bufferSource, int light);
    }

    private record OfBlock(BlockState blockState) implements Renderer {
        @Override
        public void render(PoseStack poseStack, MultiBufferSource bufferSource, int light) {
            blockRenderer.renderSingleBlock(
                    blockState, poseStack, bufferSource, light, OverlayTexture.f_118083_,
                    ModelData.EMPTY, null
            );
        }
    }

    private record OfBlockEntity(OfBlock block, BlockEntityRenderer<BlockEntity> renderer,
                                 BlockEntity blockEntity) implements Renderer {
        @Override
        public void render(PoseStack poseStack, MultiBufferSource bufferSource, int light) {
            // The block model is drawn first. Then the block entity goes to its own renderer with
            // the same pose stack, buffers and light.
            block.render(poseStack, bufferSource, light);
            renderer.m_6922_(blockEntity, 1, poseStack, bufferSource, light, OverlayTexture.f_118083_);
        }
    }
}
