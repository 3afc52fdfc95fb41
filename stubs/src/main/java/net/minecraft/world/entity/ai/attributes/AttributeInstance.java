// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeInstance: one attribute's base value on an entity.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance
{
	private final Attribute attribute;
	private double baseValue;

	public AttributeInstance(Attribute attribute, double baseValue)
	{
		this.attribute = attribute;
		this.baseValue = baseValue;
	}

	public double getBaseValue()
	{
		return baseValue;
	}

	public void m_22100_(double value)
	{
		baseValue = value;
	}

	public double getValue()
	{
		return baseValue;
	}
}
