// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRenderers: renderer providers by type.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderers
{
	private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new HashMap<>();

	public static <T extends BlockEntity> void m_173590_(BlockEntityType<? extends T> type,
		BlockEntityRendererProvider<T> provider)
	{
		PROVIDERS.put(type, provider);
	}

	/**
	 * The provider bound to the type, or null.
	 */
	public static BlockEntityRendererProvider<?> get(BlockEntityType<?> type)
	{
		return PROVIDERS.get(type);
	}
}
