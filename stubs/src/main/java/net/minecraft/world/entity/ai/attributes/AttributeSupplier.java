// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeSupplier: the attributes an entity type starts with.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier
{
	private final Map<Attribute, Double> values;

	private AttributeSupplier(Map<Attribute, Double> values)
	{
		this.values = Map.copyOf(values);
	}

	public Map<Attribute, Double> values()
	{
		return values;
	}

	public static Builder builder()
	{
		return new Builder();
	}

	public static class Builder
	{
		private final Map<Attribute, Double> values = new LinkedHashMap<>();

		public Builder add(Attribute attribute)
		{
			values.put(attribute, attribute.getDefaultValue());
			return this;
		}

		public Builder add(Attribute attribute, double value)
		{
			values.put(attribute, value);
			return this;
		}

		public AttributeSupplier m_22265_()
		{
			return new AttributeSupplier(values);
		}
	}
}
