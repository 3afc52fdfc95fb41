// Stand-in for Forge's net.minecraftforge.registries.RegistryObject: a registry entry that is filled when its registry is.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T>
{
	private final ResourceLocation id;
	private T value;

	RegistryObject(ResourceLocation id)
	{
		this.id = id;
	}

	/**
	 * An entry that is present from the start.
	 */
	public static <T> RegistryObject<T> of(ResourceLocation id, T value)
	{
		RegistryObject<T> object = new RegistryObject<>(id);
		object.bind(value);
		return object;
	}

	void bind(T value)
	{
		this.value = value;
	}

	@Override
	public T get()
	{
		if (value == null)
			throw new NullPointerException(id + " is not registered yet");
		return value;
	}

	public boolean isPresent()
	{
		return value != null;
	}

	public ResourceLocation getId()
	{
		return id;
	}
}
