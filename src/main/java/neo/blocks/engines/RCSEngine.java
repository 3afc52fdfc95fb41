/*
 * Defines a small RCS thruster block whose six shapes are picked by its f_52588_ value, with
 * m_7420_ true in every state, and with use opening the ship-wide RCS settings screen through
 * RCSScreen.tryOpen.
 */
package neo.blocks.engines;

import neo.blocks.AbsAttachedBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class RCSEngine extends AbsAttachedBlock {
	/**
	 * Each entry is a 6x6 box centered on one face and 5.5 units deep; the order is bottom, top,
	 * low z, high z, low x, high x, indexed by m_122411_().
	 */
	private static final VoxelShape[] SHAPES = {
			Shapes.m_83124_(m_49796_(5, 0, 5, 11, 5.5, 11)),
			Shapes.m_83124_(m_49796_(5, 10.5, 5, 11, 16, 11)),
			Shapes.m_83124_(m_49796_(5, 5, 0, 11, 11, 5.5)),
			Shapes.m_83124_(m_49796_(5, 5, 10.5, 11, 11, 16)),
			Shapes.m_83124_(m_49796_(0, 5, 5, 5.5, 11, 11)),
			Shapes.m_83124_(m_49796_(10.5, 5, 5, 16, 11, 11))
	};

	@Override
	public boolean m_7420_(BlockState state, BlockGetter reader, BlockPos pos) {
		return true;
	}

	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
		return SHAPES[state.m_61143_(f_52588_).m_122411_()];
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// The clicked block's pos is not passed on: tryOpen opens the screen at the ship's area
		// center, so every RCS and AdvEngine block of one ship leads to the same settings.
		RCSScreen.tryOpen(player);
		return InteractionResult.SUCCESS;
	}

	@Override
	public String m_7705_() {
		return "neo.engines.rcs_engine";
	}
}
