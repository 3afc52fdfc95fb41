// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeMap: an entity's attribute instances.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

public class AttributeMap
{
	private final Map<Attribute, AttributeInstance> instances = new HashMap<>();

	public AttributeMap(AttributeSupplier supplier)
	{
		supplier.values().forEach((attribute, value) -> instances.put(attribute, new AttributeInstance(attribute, value)));
	}

	public AttributeInstance m_22146_(Attribute attribute)
	{
		return instances.get(attribute);
	}
}
