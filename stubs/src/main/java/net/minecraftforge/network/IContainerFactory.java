// Stand-in for Forge's net.minecraftforge.network.IContainerFactory: builds a menu from its id, inventory and extra data.
package net.minecraftforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

@FunctionalInterface
public interface IContainerFactory<T extends AbstractContainerMenu>
{
	T create(int id, Inventory inventory, FriendlyByteBuf data);
}
