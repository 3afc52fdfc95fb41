// Stand-in for Minecraft's net.minecraft.tags.ItemTags: the item tags the mod names.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemTags
{
	public static final TagKey<Item> f_271360_ = TagKey.create(new ResourceLocation("pickaxes"));
}
