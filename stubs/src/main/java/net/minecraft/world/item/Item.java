// Stand-in for Minecraft's net.minecraft.world.item.Item: an item type, with use and tooltip hooks and its tags.
package net.minecraft.world.item;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike
{
	/**
	 * Tags are a plain set here; Minecraft loads item tags from data packs.
	 */
	public final Set<TagKey<Item>> tags = new HashSet<>();

	/**
	 * Properties are ignored here; Minecraft takes stack size and durability from them.
	 */
	public Item(Properties properties)
	{
	}

	@Override
	public Item asItem()
	{
		return this;
	}

	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
	{
		return InteractionResultHolder.m_19098_(player.m_21120_(hand));
	}

	public InteractionResult useOn(UseOnContext context)
	{
		return InteractionResult.PASS;
	}

	public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag)
	{
	}

	public ItemStack m_7968_()
	{
		return new ItemStack(this, 1);
	}

	public String m_5524_()
	{
		ResourceLocation key = BuiltInRegistries.ITEM.getKey(this);
		return "item." + key.getNamespace() + "." + key.getPath();
	}

	@Override
	public String toString()
	{
		ResourceLocation key = BuiltInRegistries.ITEM.getKey(this);
		return key == null ? getClass().getSimpleName() : key.toString();
	}

	public static class Properties
	{
	}
}
