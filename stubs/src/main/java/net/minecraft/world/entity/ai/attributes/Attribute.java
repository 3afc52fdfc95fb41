// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attribute: a named attribute with a default value.
package net.minecraft.world.entity.ai.attributes;

public class Attribute
{
	private final String descriptionId;
	private final double defaultValue;

	public Attribute(String descriptionId, double defaultValue)
	{
		this.descriptionId = descriptionId;
		this.defaultValue = defaultValue;
	}

	public String getDescriptionId()
	{
		return descriptionId;
	}

	public double getDefaultValue()
	{
		return defaultValue;
	}
}
