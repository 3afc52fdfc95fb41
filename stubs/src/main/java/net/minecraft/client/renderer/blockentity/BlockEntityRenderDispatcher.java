// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher: renderers by type.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderDispatcher
{
	private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();

	/**
	 * The renderer for the block entity's type, made once from the provider bound to the type; null if none is.
	 */
	@SuppressWarnings("unchecked")
	public <E extends BlockEntity> BlockEntityRenderer<E> m_112265_(E blockEntity)
	{
		BlockEntityType<?> type = blockEntity.getType();
		var renderer = renderers.get(type);
		if (renderer == null)
		{
			var provider = BlockEntityRenderers.get(type);
			if (provider == null)
				return null;
			renderer = provider.create(new BlockEntityRendererProvider.Context(this, Minecraft.m_91087_().m_91289_()));
			renderers.put(type, renderer);
		}
		return (BlockEntityRenderer<E>)renderer;
	}
}
