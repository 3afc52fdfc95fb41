// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRendererProvider: makes an entity renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;

/**
 * The context carries only two dispatchers and the model manager, while Minecraft's also gives
 * item renderers, resource manager, model set and font.
 */
public interface EntityRendererProvider<T extends Entity>
{
	EntityRenderer<T> create(Context context);

	class Context
	{
		private final EntityRenderDispatcher entityRenderDispatcher;
		private final BlockRenderDispatcher blockRenderDispatcher;
		private final ModelManager modelManager;

		public Context(EntityRenderDispatcher entityRenderDispatcher, BlockRenderDispatcher blockRenderDispatcher,
			ModelManager modelManager)
		{
			this.entityRenderDispatcher = entityRenderDispatcher;
			this.blockRenderDispatcher = blockRenderDispatcher;
			this.modelManager = modelManager;
		}

		public EntityRenderDispatcher getEntityRenderDispatcher()
		{
			return entityRenderDispatcher;
		}

		public BlockRenderDispatcher getBlockRenderDispatcher()
		{
			return blockRenderDispatcher;
		}

		public ModelManager getModelManager()
		{
			return modelManager;
		}
	}
}
