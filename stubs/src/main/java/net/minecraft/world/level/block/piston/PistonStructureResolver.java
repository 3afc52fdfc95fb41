// Stand-in for Minecraft's net.minecraft.world.level.block.piston.PistonStructureResolver: the line of blocks a piston would push.
package net.minecraft.world.level.block.piston;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;

public class PistonStructureResolver
{
	public static final int MAX_PUSH_DEPTH = 12;

	private final Level level;
	private final BlockPos pistonPos;
	private final Direction pushDirection;
	private final List<BlockPos> toPush = new ArrayList<>();
	private final List<BlockPos> toDestroy = new ArrayList<>();

	public PistonStructureResolver(Level level, BlockPos pistonPos, Direction pistonDirection, boolean extending)
	{
		this.level = level;
		this.pistonPos = pistonPos;
		this.pushDirection = extending ? pistonDirection : pistonDirection.m_122424_();
	}

	/**
	 * Walks ahead of the piston until air: a BLOCK reaction stops the push, a DESTROY one ends the
	 * line and is broken, more than 12 blocks are too many.
	 */
	public boolean m_60422_()
	{
		toPush.clear();
		toDestroy.clear();
		BlockPos pos = pistonPos.m_121945_(pushDirection);
		while (true) {
			BlockState state = level.m_8055_(pos);
			if (state.m_60795_())
				return true;
			PushReaction reaction = state.m_60734_().m_5537_(state);
			if (reaction == PushReaction.BLOCK)
				return false;
			if (reaction == PushReaction.DESTROY) {
				toDestroy.add(pos);
				return true;
			}
			if (toPush.size() >= MAX_PUSH_DEPTH)
				return false;
			toPush.add(pos);
			pos = pos.m_121945_(pushDirection);
		}
	}

	public List<BlockPos> m_60436_()
	{
		return toPush;
	}

	public List<BlockPos> getToDestroy()
	{
		return toDestroy;
	}
}
