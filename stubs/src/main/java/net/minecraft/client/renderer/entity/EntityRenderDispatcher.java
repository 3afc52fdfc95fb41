// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher: entity renderers by type.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher
{
	private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

	/**
	 * The renderer for the entity's type, made once from the provider bound to the type; null if none is.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity)
	{
		EntityType<?> type = entity.getType();
		var renderer = renderers.get(type);
		if (renderer == null)
		{
			var provider = EntityRenderers.get(type);
			if (provider == null)
				return null;
			var mc = Minecraft.m_91087_();
			renderer = provider.create(new EntityRendererProvider.Context(this, mc.m_91289_(), mc.m_91304_()));
			renderers.put(type, renderer);
		}
		return (EntityRenderer<? super T>)renderer;
	}
}
