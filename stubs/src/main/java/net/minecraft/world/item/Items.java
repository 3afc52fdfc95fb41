// Stand-in for Minecraft's net.minecraft.world.item.Items: the one game item the stand-in has, a pickaxe to break blocks with.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;

public class Items
{
	public static final Item AIR = Registry.m_122965_(BuiltInRegistries.ITEM, new ResourceLocation("air"), new Item(new Item.Properties()));
	public static final Item IRON_PICKAXE = Registry.m_122965_(BuiltInRegistries.ITEM, new ResourceLocation("iron_pickaxe"), new Item(new Item.Properties()));

	static {
		IRON_PICKAXE.tags.add(ItemTags.f_271360_);
	}

	public static void bootstrap()
	{
	}
}
