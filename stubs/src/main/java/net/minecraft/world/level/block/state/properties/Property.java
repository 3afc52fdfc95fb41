// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property: a named block state property.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

/**
 * Compared by identity here; Minecraft's equals compares name, class and allowed values.
 */
public abstract class Property<T extends Comparable<T>>
{
	private final String name;
	private final Class<T> clazz;

	protected Property(String name, Class<T> clazz)
	{
		this.name = name;
		this.clazz = clazz;
	}

	public String getName()
	{
		return name;
	}

	public abstract Collection<T> getPossibleValues();

	public abstract String getName(T value);

	public Optional<T> getValue(String text)
	{
		for (T value : getPossibleValues())
			if (getName(value).equals(text))
				return Optional.of(value);
		return Optional.empty();
	}

	@SuppressWarnings("unchecked")
	public String valueName(Comparable<?> value)
	{
		return getName((T)value);
	}

	@Override
	public String toString()
	{
		return name;
	}
}
