// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory: a player's 36 item slots, the selected one in hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory
{
	public static final int SIZE = 36;

	public final Player f_35978_;
	public final List<ItemStack> items = new ArrayList<>();
	public int selected;

	public Inventory(Player player)
	{
		this.f_35978_ = player;
		for (int i = 0; i < SIZE; i++)
			items.add(ItemStack.f_41583_);
	}

	public ItemStack getSelected()
	{
		return items.get(selected);
	}

	public void setSelected(ItemStack stack)
	{
		items.set(selected, stack);
	}

	/**
	 * Puts the stack into the first empty slot; false when there is none.
	 */
	public boolean m_36054_(ItemStack stack)
	{
		if (stack.isEmpty())
			return false;
		for (int i = 0; i < SIZE; i++)
			if (items.get(i).isEmpty()) {
				items.set(i, stack);
				return true;
			}
		return false;
	}
}
