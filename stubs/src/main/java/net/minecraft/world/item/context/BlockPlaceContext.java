// Stand-in for Minecraft's net.minecraft.world.item.context.BlockPlaceContext: where a block item would place its block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class BlockPlaceContext extends UseOnContext
{
	private boolean replaceClicked = true;

	public BlockPlaceContext(UseOnContext context)
	{
		super(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.getItemInHand(), context.getHitResult());
		// while the clicked block is asked, the context still counts as replacing it
		BlockState clicked = m_43725_().m_8055_(hit.m_82425_());
		replaceClicked = clicked.m_60734_().m_6864_(clicked, this);
	}

	public boolean m_7058_()
	{
		return replaceClicked;
	}

	public BlockPos m_8083_()
	{
		return replaceClicked ? hit.m_82425_() : hit.m_82425_().m_121945_(hit.m_82434_());
	}

	public boolean canPlace()
	{
		if (replaceClicked)
			return true;
		BlockState there = m_43725_().m_8055_(m_8083_());
		return there.m_60734_().m_6864_(there, this);
	}

	/**
	 * The direction nearest to where the player looks.
	 */
	public Direction m_7820_()
	{
		Vec3 look = m_43723_().m_20154_();
		Direction best = Direction.UP;
		double bestDot = -2;
		for (Direction direction : Direction.values()) {
			double dot = look.f_82479_ * direction.m_122436_().m_123341_() + look.f_82480_ * direction.m_122436_().m_123342_() + look.f_82481_ * direction.m_122436_().m_123343_();
			if (dot > bestDot) {
				bestDot = dot;
				best = direction;
			}
		}
		return best;
	}

	/**
	 * The horizontal direction the player faces, from its yaw.
	 */
	public Direction m_8125_()
	{
		int quarter = Math.floorMod(Math.round(m_43723_().m_146908_() / 90f), 4);
		return switch (quarter) {
			case 0 -> Direction.SOUTH;
			case 1 -> Direction.WEST;
			case 2 -> Direction.NORTH;
			default -> Direction.EAST;
		};
	}
}
