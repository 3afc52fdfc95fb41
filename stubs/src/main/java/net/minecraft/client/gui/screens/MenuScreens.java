// Stand-in for Minecraft's net.minecraft.client.gui.screens.MenuScreens: binds menu types to screen constructors and opens them.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens
{
	private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

	public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> constructor)
	{
		if (SCREENS.put(type, constructor) != null) {
			throw new IllegalStateException("a screen is bound to " + type + " already");
		}
	}

	public static boolean has(MenuType<?> type)
	{
		return SCREENS.containsKey(type);
	}

	/**
	 * On the client: makes the menu from the type's factory (reading data), gives it to the local
	 * player and opens the screen bound to the type. Returns the screen, or null when none is bound.
	 */
	public static Screen create(MenuType<?> type, Minecraft minecraft, int id, Component title, FriendlyByteBuf data)
	{
		ScreenConstructor<?, ?> constructor = SCREENS.get(type);
		if (constructor == null) {
			System.out.println("No screen is registered for menu type " + type);
			return null;
		}
		return open(type, constructor, minecraft, id, title, data);
	}

	@SuppressWarnings("unchecked")
	private static <T extends AbstractContainerMenu> Screen open(MenuType<T> type, ScreenConstructor<?, ?> constructor, Minecraft minecraft, int id, Component title, FriendlyByteBuf data)
	{
		Inventory inventory = minecraft.f_91074_.m_150109_();
		T menu = type.create(id, inventory, data);
		Screen screen = ((ScreenConstructor<T, ?>) constructor).create(menu, inventory, title);
		minecraft.f_91074_.containerMenu = menu;
		minecraft.setScreen(screen);
		return screen;
	}

	@FunctionalInterface
	public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen>
	{
		U create(T menu, Inventory inventory, Component title);
	}
}
