// Stand-in for Minecraft's net.minecraft.world.item.ItemStack: a count of an item with its tag.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack
{
	public static final ItemStack f_41583_ = new ItemStack((ItemLike)null, 0);

	private final Item item;
	private int count;
	private CompoundTag tag;

	public ItemStack(ItemLike item, int count)
	{
		this.item = item == null ? null : item.asItem();
		this.count = count;
	}

	public ItemStack(ItemLike item)
	{
		this(item, 1);
	}

	public Item getItem()
	{
		return isEmpty() ? Items.AIR : item;
	}

	public int getCount()
	{
		return isEmpty() ? 0 : count;
	}

	public boolean isEmpty()
	{
		// An air-item stack with a positive count is not empty here; Minecraft treats it as empty.
		return this == f_41583_ || item == null || count <= 0;
	}

	public boolean m_150930_(Item other)
	{
		return getItem() == other;
	}

	public boolean m_204117_(TagKey<Item> tag)
	{
		return !isEmpty() && item.tags.contains(tag);
	}

	public CompoundTag m_41784_()
	{
		if (tag == null)
			tag = new CompoundTag();
		return tag;
	}

	/**
	 * Takes no player or flag, unlike Minecraft.
	 */
	public List<Component> getTooltipLines(Level level)
	{
		List<Component> lines = new ArrayList<>();
		if (isEmpty())
			return lines;
		lines.add(Component.m_237115_(item.m_5524_()));
		item.m_7373_(this, level, lines, TooltipFlag.NORMAL);
		return lines;
	}

	@Override
	public String toString()
	{
		return getCount() + " " + getItem();
	}
}
