// Stand-in for Forge's net.minecraftforge.event.level.PistonEvent: a piston is about to move blocks.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.piston.PistonStructureResolver;
import net.minecraftforge.eventbus.api.Cancelable;

public class PistonEvent extends BlockEvent
{
	public enum PistonMoveType
	{
		EXTEND(true),
		RETRACT(false);

		public final boolean isExtend;

		PistonMoveType(boolean isExtend)
		{
			this.isExtend = isExtend;
		}
	}

	private final Direction direction;
	private final PistonMoveType moveType;

	/**
	 * pos is the piston's position, direction the way it faces.
	 */
	public PistonEvent(Level level, BlockPos pos, Direction direction, PistonMoveType moveType)
	{
		super(level, pos, level.m_8055_(pos));
		this.direction = direction;
		this.moveType = moveType;
	}

	public Direction getDirection()
	{
		return direction;
	}

	/** a fresh resolver for this push; call m_60422_ (resolve) before reading what it moves */
	public PistonStructureResolver getStructureHelper()
	{
		return new PistonStructureResolver(getLevel(), getPos(), direction, moveType.isExtend);
	}

	@Cancelable
	public static class Pre extends PistonEvent
	{
		public Pre(Level level, BlockPos pos, Direction direction, PistonMoveType moveType)
		{
			super(level, pos, direction, moveType);
		}
	}
}
