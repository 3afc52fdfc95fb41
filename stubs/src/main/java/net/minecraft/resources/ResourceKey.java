// Stand-in for Minecraft's net.minecraft.resources.ResourceKey: an interned (registry, location) key.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;

public final class ResourceKey<T>
{
	private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();

	private final ResourceLocation registryName;
	private final ResourceLocation location;

	private ResourceKey(ResourceLocation registryName, ResourceLocation location)
	{
		this.registryName = registryName;
		this.location = location;
	}

	/** create: the key of location in the given registry. */
	public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location)
	{
		return intern(registry.location, location);
	}

	/** createRegistryKey: the key naming a registry (inside the root registry minecraft:root). */
	public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation registryName)
	{
		return intern(new ResourceLocation("minecraft", "root"), registryName);
	}

	public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location)
	{
		return m_135785_(registry, location);
	}

	public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation registryName)
	{
		return m_135788_(registryName);
	}

	@SuppressWarnings("unchecked")
	private static <T> ResourceKey<T> intern(ResourceLocation registryName, ResourceLocation location)
	{
		return (ResourceKey<T>) VALUES.computeIfAbsent(registryName + " / " + location, k -> new ResourceKey<>(registryName, location));
	}

	/** location */
	public ResourceLocation m_135782_()
	{
		return location;
	}

	public ResourceLocation location()
	{
		return location;
	}

	/** The location of the registry this key belongs to. */
	public ResourceLocation registry()
	{
		return registryName;
	}

	@Override
	public boolean equals(Object o)
	{
		return this == o || o instanceof ResourceKey<?> k && k.registryName.equals(registryName) && k.location.equals(location);
	}

	@Override
	public int hashCode()
	{
		return 31 * registryName.hashCode() + location.hashCode();
	}

	@Override
	public String toString()
	{
		return "ResourceKey[" + registryName + " / " + location + "]";
	}
}
