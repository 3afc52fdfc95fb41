// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateDefinition: every state of a block, one object each.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>>
{
	public interface Factory<O, S>
	{
		S create(O owner, Map<Property<?>, Comparable<?>> values, StateDefinition<O, ?> definition);
	}

	private final O owner;
	private final Map<String, Property<?>> properties;
	private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();
	private final List<S> all = new ArrayList<>();

	private StateDefinition(O owner, Map<String, Property<?>> properties, Factory<O, S> factory)
	{
		this.owner = owner;
		this.properties = properties;
		List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
		combos.add(new LinkedHashMap<>());
		for (Property<?> property : properties.values()) {
			List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
			for (var combo : combos)
				for (Comparable<?> value : property.getPossibleValues()) {
					var map = new LinkedHashMap<>(combo);
					map.put(property, value);
					next.add(map);
				}
			combos = next;
		}
		for (var combo : combos) {
			S state = factory.create(owner, Collections.unmodifiableMap(combo), this);
			states.put(combo, state);
			all.add(state);
		}
	}

	public S m_61090_()
	{
		return all.get(0);
	}

	public Property<?> getProperty(String name)
	{
		return properties.get(name);
	}

	S lookup(Map<Property<?>, Comparable<?>> values)
	{
		return states.get(values);
	}

	public static class Builder<O, S extends StateHolder<O, S>>
	{
		private final O owner;
		private final Map<String, Property<?>> properties = new LinkedHashMap<>();

		public Builder(O owner)
		{
			this.owner = owner;
		}

		/**
		 * No check here: a name added twice replaces the earlier property, where Minecraft throws
		 * on a duplicate name, an invalid name or fewer than two values.
		 */
		public Builder<O, S> m_61104_(Property<?>... added)
		{
			for (Property<?> property : added)
				properties.put(property.getName(), property);
			return this;
		}

		public StateDefinition<O, S> create(Factory<O, S> factory)
		{
			return new StateDefinition<>(owner, properties, factory);
		}
	}
}
