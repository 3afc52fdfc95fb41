// Stand-in for Minecraft's net.minecraft.client.renderer.block.BlockRenderDispatcher: block models and their drawing.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.RenderTypeHelper;
import net.minecraftforge.client.model.data.ModelData;

public class BlockRenderDispatcher
{
	private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

	/**
	 * No models are loaded: every state has the plain model.
	 */
	public BakedModel m_110910_(BlockState state)
	{
		return ModelManager.PLAIN_MODEL;
	}

	public ModelBlockRenderer m_110937_()
	{
		return modelRenderer;
	}

	/**
	 * Forge's overload: draws the state's model in each of its render types (as entity render types), or in
	 * the given one; air draws nothing.
	 */
	public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource bufferSource, int light,
		int overlay, ModelData modelData, RenderType renderType)
	{
		if (state.m_60795_())
			return;
		BakedModel model = m_110910_(state);
		for (RenderType type : model.getRenderTypes(state, RandomSource.m_216335_(42L), modelData).asList())
			modelRenderer.m_111067_(poseStack.m_85850_(),
				bufferSource.m_6299_(renderType != null ? renderType : RenderTypeHelper.getEntityRenderType(type, false)),
				state, model, 1, 1, 1, light, overlay);
	}
}
