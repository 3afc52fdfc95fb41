// Stand-in for Forge's net.minecraftforge.common.ForgeMod: Forge's own registered objects (the gravity attribute).
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.RegistryObject;

public class ForgeMod
{
	public static final RegistryObject<Attribute> ENTITY_GRAVITY = RegistryObject.of(new ResourceLocation("forge", "entity_gravity"),
			new Attribute("forge.entity_gravity", 0.08));
}
