/*
 * Defines the basic directional engine block: six shapes keyed by the block's f_52588_ value, that
 * value taken from the placement context, an m_7420_ rule that answers false for UP and DOWN, and
 * a use handler that opens the engine menu. The menu opens only on the server, and only for the
 * owner of the spaceship found around the player. AdvEngine extends this class and replaces the
 * shapes and the use handler.
 */
package neo.blocks.engines;

import neo.Neo;
import neo.blocks.AbsDirBlock;
import neo.spaceships.Spaceship;
import neo.util.Util;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Engine extends AbsDirBlock {
	/**
	 * Each entry stacks three boxes outward from one face: a 2-unit plate, a 13-wide collar 4.5
	 * units deep (1.5 to 14.5), then a 12.5-wide column to the far face; the order is bottom, top,
	 * low z, high z, low x, high x.
	 */
	private static final VoxelShape[] SHAPES = {
			Shapes.m_83124_(m_49796_(0, 0, 0, 16, 2, 16), m_49796_(1.5, 2, 1.5, 14.5, 6.5, 14.5), m_49796_(1.75, 6.5, 1.75, 14.25, 16, 14.25)),
			Shapes.m_83124_(m_49796_(0, 14, 0, 16, 16, 16), m_49796_(1.5, 9.5, 1.5, 14.5, 14, 14.5), m_49796_(1.75, 0, 1.75, 14.25, 9.5, 14.25)),
			Shapes.m_83124_(m_49796_(0, 0, 0, 16, 16, 2), m_49796_(1.5, 1.5, 2, 14.5, 14.5, 6.5), m_49796_(1.75, 1.75, 6.5, 14.25, 14.25, 16)),
			Shapes.m_83124_(m_49796_(0, 0, 14, 16, 16, 16), m_49796_(1.5, 1.5, 9.5, 14.5, 14.5, 14), m_49796_(1.75, 1.75, 0, 14.25, 14.25, 9.5)),
			Shapes.m_83124_(m_49796_(0, 0, 0, 2, 16, 16), m_49796_(2, 1.5, 1.5, 6.5, 14.5, 14.5), m_49796_(6.5, 1.75, 1.75, 16, 14.25, 14.25)),
			Shapes.m_83124_(m_49796_(14, 0, 0, 16, 16, 16), m_49796_(9.5, 1.5, 1.5, 14, 14.5, 14.5), m_49796_(0, 1.75, 1.75, 9.5, 14.25, 14.25))
	};

	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
		return SHAPES[state.m_61143_(f_52588_).m_122411_()];
	}

	@Override
	public boolean m_7420_(BlockState state, BlockGetter reader, BlockPos pos) {
		return switch (state.m_61143_(f_52588_)) {
			case UP, DOWN -> false;
			default -> true;
		};
	}


	@Override
	public BlockState m_5573_(BlockPlaceContext context) {
		// The f_52588_ value comes straight from context.m_7820_(), so that result decides both
		// the SHAPES entry and the m_7420_ answer for this block.
		return m_49966_().m_61124_(f_52588_, context.m_7820_());
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player entity, InteractionHand hand, BlockHitResult hit) {
		// Runs only for a ServerPlayer; the lambda opens the ENGINE menu at this block's pos just
		// for the ship's owner, so a non-owner gets neither menu nor message. The not_found
		// message is sent whenever Util.useNullable returns true.
		if (entity instanceof ServerPlayer player && Util.useNullable(Spaceship.byPosIn(player), spaceship -> {
			if (spaceship.isOwner(player)) openScreen(player, pos, Neo.Menus.ENGINE);
		}))
			player.m_5661_(Component.m_237115_("neo.spaceships.not_found"), true);
		// SUCCESS is returned in every branch, including the client side and a failed lookup.
		return InteractionResult.SUCCESS;
	}

	@Override
	public String m_7705_() {
		return "neo.engines.engine";
	}
}
