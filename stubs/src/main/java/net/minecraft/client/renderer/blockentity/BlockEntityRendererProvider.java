// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider: makes a renderer.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The context carries only the two dispatchers, while Minecraft's also offers the item and entity
 * renderers, model set and font.
 */
public interface BlockEntityRendererProvider<T extends BlockEntity>
{
	BlockEntityRenderer<T> create(Context context);

	class Context
	{
		private final BlockEntityRenderDispatcher blockEntityRenderDispatcher;
		private final BlockRenderDispatcher blockRenderDispatcher;

		public Context(BlockEntityRenderDispatcher blockEntityRenderDispatcher, BlockRenderDispatcher blockRenderDispatcher)
		{
			this.blockEntityRenderDispatcher = blockEntityRenderDispatcher;
			this.blockRenderDispatcher = blockRenderDispatcher;
		}

		public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher()
		{
			return blockEntityRenderDispatcher;
		}

		public BlockRenderDispatcher getBlockRenderDispatcher()
		{
			return blockRenderDispatcher;
		}
	}
}
