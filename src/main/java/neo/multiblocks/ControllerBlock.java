/*
 * A block whose interaction asks its ControllerBlockEntity to assemble the multiblock. It reports
 * SUCCESS only when assembly succeeds.
 */
package neo.multiblocks;

import neo.blocks.AbsBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ControllerBlock extends AbsBlock {
	@Override
	@SuppressWarnings("deprecation")
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult result) {
		// Assembly is attempted only when f_46443_ is false, for the main hand, and when the block
		// entity is a ControllerBlockEntity. A false result from assemble falls through to PASS.
		if (!level.f_46443_ && hand == InteractionHand.MAIN_HAND && level.m_7702_(pos) instanceof ControllerBlockEntity controller &&
			controller.assemble(state, player))
			return InteractionResult.SUCCESS;
		
		return InteractionResult.PASS;
	}
}
