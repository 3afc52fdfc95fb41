/*
 * Defines an engine block variant that keeps Engine's placement and rules but replaces its six
 * shapes, sends player use to the ship-wide RCS settings screen instead of the engine menu, and
 * reports its own translation key.
 */
package neo.blocks.engines;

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

public class AdvEngine extends Engine {
	/**
	 * Each entry is built from a 2-unit plate on one face of the 0..16 cube and a 12.5-wide column
	 * (1.75 to 14.25) filling the rest; the order is bottom, top, low z, high z, low x, high x.
	 */
	private static final VoxelShape[] SHAPES = {
			Shapes.m_83110_(m_49796_(0, 0, 0, 16, 2, 16), m_49796_(1.75, 2, 1.75, 14.25, 16, 14.25)),
			Shapes.m_83110_(m_49796_(0, 14, 0, 16, 16, 16), m_49796_(1.75, 0, 1.75, 14.25, 14, 14.25)),
			Shapes.m_83110_(m_49796_(0, 0, 0, 16, 16, 2), m_49796_(1.75, 1.75, 2, 14.25, 14.25, 16)),
			Shapes.m_83110_(m_49796_(0, 0, 14, 16, 16, 16), m_49796_(1.75, 1.75, 0, 14.25, 14.25, 14)),
			Shapes.m_83110_(m_49796_(0, 0, 0, 2, 16, 16), m_49796_(2, 1.75, 1.75, 16, 14.25, 14.25)),
			Shapes.m_83110_(m_49796_(14, 0, 0, 16, 16, 16), m_49796_(0, 1.75, 1.75, 14, 14.25, 14.25))
	};

	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
		// The m_122411_() value of the state's f_52588_ property picks the entry, so it has to
		// fall within 0..5.
		return SHAPES[state.m_61143_(f_52588_).m_122411_()];
	}


	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// tryOpen does nothing for a player that is not a ServerPlayer, yet SUCCESS is returned on
		// both sides.
		RCSScreen.tryOpen(player);
		return InteractionResult.SUCCESS;
	}

	@Override
	public String m_7705_() {
		return "neo.engines.adv_engine";
	}
}
