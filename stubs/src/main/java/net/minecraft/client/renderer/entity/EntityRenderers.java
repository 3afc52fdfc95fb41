// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderers: renderer providers by entity type.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers
{
	private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

	public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider)
	{
		PROVIDERS.put(type, provider);
	}

	/**
	 * The provider bound to the type, or null.
	 */
	public static EntityRendererProvider<?> get(EntityType<?> type)
	{
		return PROVIDERS.get(type);
	}
}
