// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.DefaultAttributes: the attribute supplier of each entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

public class DefaultAttributes
{
	private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

	public static AttributeSupplier get(EntityType<?> type)
	{
		return SUPPLIERS.get(type);
	}

	public static void put(EntityType<?> type, AttributeSupplier supplier)
	{
		SUPPLIERS.put(type, supplier);
	}
}
