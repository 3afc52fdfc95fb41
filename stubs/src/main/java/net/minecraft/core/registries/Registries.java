// Stand-in for Minecraft's net.minecraft.core.registries.Registries: keys naming the registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class Registries
{
	/** "minecraft:dimension": the parent of every ResourceKey<Level> */
	public static final ResourceKey<Registry<Level>> f_256858_ = ResourceKey.createRegistryKey(new ResourceLocation("dimension"));
}
