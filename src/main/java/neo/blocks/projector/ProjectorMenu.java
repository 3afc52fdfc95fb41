package neo.blocks.projector;

import neo.Neo;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * Carries the projector block entity that ProjectorScreen edits. It is looked up at the position
 * from the buffer in the level of the player who opens the menu, so the server menu gets the
 * server block entity and the client menu the client one. No slots are added.
 */
public class ProjectorMenu extends AbstractContainerMenu {
	public final ProjectorBlockEntity block;

	public ProjectorMenu(int id, Inventory inventory, FriendlyByteBuf extraData) {
		super(Neo.Menus.HOLOGRAM_PROJECTOR, id);
		// Must read exactly what the opener wrote: one BlockPos and nothing more.
		BlockPos pos = extraData.m_130135_();
		this.block = (ProjectorBlockEntity) inventory.f_35978_.f_19853_.m_7702_(pos);
	}

	@Override
	public boolean m_6875_(Player player) {
		return true;
	}

	@Override
	public ItemStack m_7648_(Player player, int index) {
		return ItemStack.f_41583_;
	}
}
