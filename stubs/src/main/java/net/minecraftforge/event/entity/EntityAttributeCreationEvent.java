// Stand-in for Forge's net.minecraftforge.event.entity.EntityAttributeCreationEvent: collects each living entity type's attributes.
package net.minecraftforge.event.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeCreationEvent extends Event
{
	private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

	public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier map)
	{
		Objects.requireNonNull(entity, "entity type");
		Objects.requireNonNull(map, "attribute supplier");
		synchronized (SUPPLIERS) {
			if (SUPPLIERS.containsKey(entity))
				throw new IllegalStateException("attributes given twice for " + entity);
			SUPPLIERS.put(entity, map);
		}
		// Writes the supplier into DefaultAttributes at once, whereas Forge's put only records it
		// in the event's own map.
		DefaultAttributes.put(entity, map);
	}
}
