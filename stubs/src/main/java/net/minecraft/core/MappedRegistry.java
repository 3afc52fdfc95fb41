// Stand-in for Minecraft's net.minecraft.core.MappedRegistry: a registry in a map, closed to new entries while frozen.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T>
{
	private final String name;
	private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
	private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
	private boolean frozen;

	public MappedRegistry(String name)
	{
		this.name = name;
	}

	public synchronized void unfreeze()
	{
		frozen = false;
	}

	public synchronized void freeze()
	{
		frozen = true;
	}

	public synchronized boolean isFrozen()
	{
		return frozen;
	}

	@Override
	public synchronized <V extends T> V register(ResourceLocation id, V value)
	{
		if (frozen)
			throw new IllegalStateException("Registry is already frozen (trying to add key " + id + " to " + name + ")");
		if (id == null || value == null)
			throw new NullPointerException("Null id or value for registry " + name);
		if (byId.containsKey(id))
			throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + name);
		if (byValue.containsKey(value))
			throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + name);
		byId.put(id, value);
		byValue.put(value, id);
		return value;
	}

	@Override
	public synchronized T get(ResourceLocation id)
	{
		return byId.get(id);
	}

	@Override
	public synchronized ResourceLocation getKey(T value)
	{
		return byValue.get(value);
	}

	@Override
	public synchronized Set<ResourceLocation> keySet()
	{
		return Collections.unmodifiableSet(byId.keySet());
	}

	@Override
	public synchronized boolean containsKey(ResourceLocation id)
	{
		return byId.containsKey(id);
	}

	@Override
	public synchronized Set<Map.Entry<ResourceLocation, T>> entries()
	{
		return Collections.unmodifiableMap(byId).entrySet();
	}

	@Override
	public Iterator<T> iterator()
	{
		return Collections.unmodifiableCollection(byId.values()).iterator();
	}

	@Override
	public String toString()
	{
		return "Registry[" + name + "]";
	}
}
