// Stand-in for Minecraft's net.minecraft.world.phys.BlockHitResult: a hit on a face of a block.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult
{
	private final Direction direction;
	private final BlockPos blockPos;
	private final boolean inside;
	private final boolean miss;

	public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside)
	{
		this(false, location, direction, blockPos, inside);
	}

	private BlockHitResult(boolean miss, Vec3 location, Direction direction, BlockPos blockPos, boolean inside)
	{
		super(location);
		this.miss = miss;
		this.direction = direction;
		this.blockPos = blockPos;
		this.inside = inside;
	}

	public static BlockHitResult miss(Vec3 location, Direction direction, BlockPos blockPos)
	{
		return new BlockHitResult(true, location, direction, blockPos, false);
	}

	/** getDirection: the face hit */
	public Direction m_82434_()
	{
		return direction;
	}

	public Direction getDirection()
	{
		return direction;
	}

	/** getBlockPos: the block hit */
	public BlockPos m_82425_()
	{
		return blockPos;
	}

	public BlockPos getBlockPos()
	{
		return blockPos;
	}

	public boolean isInside()
	{
		return inside;
	}

	@Override
	public Type getType()
	{
		return miss ? Type.MISS : Type.BLOCK;
	}
}
