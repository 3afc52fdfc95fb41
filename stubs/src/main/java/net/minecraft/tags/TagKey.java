// Stand-in for Minecraft's net.minecraft.tags.TagKey: the name of a tag.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation location)
{
	public static <T> TagKey<T> create(ResourceLocation location)
	{
		return new TagKey<>(location);
	}
}
