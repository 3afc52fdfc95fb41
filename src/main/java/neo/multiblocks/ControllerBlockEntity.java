package neo.multiblocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * ControllerBlock calls assemble when the block is used. MultiblockPart calls disassemble when one
 * of its parts is removed.
 */
public abstract class ControllerBlockEntity extends BlockEntity {
	protected ControllerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}
	
	/**
	 * Should check the structure of the multiblock
	 * send/display chat message if requirements aren't met
	 */
	protected abstract boolean assemble(BlockState state, Player player);
	
	/**
	 * Called by a MultiblockPart when it is removed
	 */
	protected abstract void disassemble();
	
	/**
	 * Should return true only if the multiblock is ready to be used.
	 */
	public abstract boolean isAssembled();
}
