// Stand-in for Minecraft's net.minecraft.world.MenuProvider: a named source of menus (a block entity, an opener).
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor
{
	Component m_5446_();

	default AbstractContainerMenu createMenu(int id, Inventory inventory, Player player)
	{
		return m_7208_(id, inventory, player);
	}
}
