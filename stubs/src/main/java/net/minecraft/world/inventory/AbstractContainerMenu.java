// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu: a menu with its type and container id.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu
{
	private final MenuType<?> menuType;
	public final int containerId;

	protected AbstractContainerMenu(MenuType<?> menuType, int containerId)
	{
		this.menuType = menuType;
		this.containerId = containerId;
	}

	public MenuType<?> getType()
	{
		if (menuType == null) {
			throw new UnsupportedOperationException("this menu was made without a menu type");
		}
		return menuType;
	}

	public abstract boolean m_6875_(Player player);

	public abstract ItemStack m_7648_(Player player, int index);
}
