/*
 * Carries only the block position a screen needs, read from the extra data buffer supplied when
 * the menu is opened; engine and rcs are the two factories and differ only in the menu type they
 * pass, ignoring the inventory.
 */
package neo.blocks.engines;

import neo.Neo;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public class EngineMenu extends AbstractContainerMenu {
	protected final BlockPos pos;

	public EngineMenu(MenuType<EngineMenu> menu, int id, FriendlyByteBuf extraData) {
		super(menu, id);
		this.pos = extraData.m_130135_();
	}

	public static EngineMenu engine(int id, Inventory inv, FriendlyByteBuf data) {
		return new EngineMenu(Neo.Menus.ENGINE, id, data);
	}
	public static EngineMenu rcs(int id, Inventory inv, FriendlyByteBuf data) {
		return new EngineMenu(Neo.Menus.RCS, id, data);
	}

	@Override
	public boolean m_6875_(Player player) {
		// Stays valid for any player at any distance.
		return true;
	}

	@Override
	public ItemStack m_7648_(Player player, int index) {
		// No slots are added in this class, so every index answers with ItemStack.f_41583_.
		return ItemStack.f_41583_;
	}
}
