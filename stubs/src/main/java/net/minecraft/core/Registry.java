// Stand-in for Minecraft's net.minecraft.core.Registry: values by id, iterable over the values.
package net.minecraft.core;

import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T>
{
	/** the value under id, null when absent */
	T get(ResourceLocation id);

	/** the id of value, null when it is not registered */
	ResourceLocation getKey(T value);

	Set<ResourceLocation> keySet();

	boolean containsKey(ResourceLocation id);

	Set<Map.Entry<ResourceLocation, T>> entries();

	/** adds value under id and returns it; throws when the id is taken or the registry frozen */
	<V extends T> V register(ResourceLocation id, V value);

	static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value)
	{
		return registry.register(id, value);
	}
}
