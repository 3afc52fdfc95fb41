// Stand-in for Forge's net.minecraftforge.client.DimensionSpecialEffectsManager: dimension effects by location.
package net.minecraftforge.client;

import com.google.common.collect.ImmutableMap;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;

public final class DimensionSpecialEffectsManager
{
	private static final DimensionSpecialEffects DEFAULT_EFFECTS = new DimensionSpecialEffects.OverworldEffects();
	/**
	 * The only ImmutableMap field, not final: the mod replaces it by reflection.
	 */
	private static ImmutableMap<ResourceLocation, DimensionSpecialEffects> EFFECTS = ImmutableMap.of(
		new ResourceLocation("minecraft", "overworld"), DEFAULT_EFFECTS,
		new ResourceLocation("minecraft", "the_nether"), new DimensionSpecialEffects.NetherEffects(),
		new ResourceLocation("minecraft", "the_end"), new DimensionSpecialEffects.EndEffects());

	private DimensionSpecialEffectsManager()
	{
	}

	/**
	 * The effects registered for the location, or the overworld's.
	 */
	public static DimensionSpecialEffects getForType(ResourceLocation location)
	{
		return EFFECTS.getOrDefault(location, DEFAULT_EFFECTS);
	}
}
