// Stand-in for Forge's net.minecraftforge.network.NetworkHooks: opens a menu on the server and its screen on the client.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class NetworkHooks
{
	private static int containerCounter;

	/**
	 * Server side: the provider makes the menu, which becomes the player's open menu. Client side
	 * (when the player is the one playing here), with the next client tick as the game's packet: the
	 * menu type's factory makes the client menu from a buffer holding pos, and the screen bound to
	 * the type opens.
	 */
	public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos)
	{
		if (provider == null) {
			return;
		}
		containerCounter = containerCounter % 100 + 1;
		int id = containerCounter;
		AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
		if (menu == null) {
			return;
		}
		player.containerMenu = menu;

		Minecraft minecraft = Minecraft.m_91087_();
		LocalPlayer local = minecraft.f_91074_;
		if (local == null || !local.m_20148_().equals(player.m_20148_())) {
			return;
		}
		FriendlyByteBuf data = new FriendlyByteBuf(Unpooled.buffer());
		data.m_130064_(pos);
		minecraft.execute(() -> MenuScreens.create(menu.getType(), minecraft, id, provider.m_5446_(), data));
	}
}
