// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateHolder: an owner with property values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S>
{
	protected final O owner;
	private final Map<Property<?>, Comparable<?>> values;
	private final StateDefinition<O, ?> definition;

	protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values, StateDefinition<O, ?> definition)
	{
		this.owner = owner;
		this.values = values;
		this.definition = definition;
	}

	public Map<Property<?>, Comparable<?>> getValues()
	{
		return values;
	}

	public boolean m_61138_(Property<?> property)
	{
		return values.containsKey(property);
	}

	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>> T m_61143_(Property<T> property)
	{
		Comparable<?> value = values.get(property);
		if (value == null)
			throw new IllegalArgumentException(owner + " has no property " + property);
		return (T)value;
	}

	/**
	 * Minecraft returns this same state when the value equals the current one; here the result
	 * comes from the definition's lookup of a copied map.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> property, V value)
	{
		if (!values.containsKey(property))
			throw new IllegalArgumentException(owner + " has no property " + property);
		if (!property.getPossibleValues().contains(value))
			throw new IllegalArgumentException(property + " of " + owner + " cannot be " + value);
		var map = new HashMap<>(values);
		map.put(property, value);
		return (S)definition.lookup(map);
	}

	@Override
	public String toString()
	{
		String props = values.entrySet().stream().map(e -> e.getKey().getName() + "=" + e.getKey().valueName(e.getValue())).collect(Collectors.joining(","));
		return owner + (props.isEmpty() ? "" : "[" + props + "]");
	}
}
