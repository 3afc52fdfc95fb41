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

	/**
	 * Only sets the flag; Minecraft's freeze also throws if intrusive holders remain unregistered.
	 */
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
			throw new IllegalStateException(name + " is frozen, " + id + " cannot be added");
		if (id == null || value == null)
			throw new NullPointerException(name + " takes no null id or value");
		if (byId.containsKey(id))
			throw new IllegalStateException(id + " is in " + name + " already");
		if (byValue.containsKey(value))
			throw new IllegalStateException(value + " is in " + name + " already");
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
