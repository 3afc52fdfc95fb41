// Stand-in for Minecraft's net.minecraft.world.level.block.Mirror: flips along one horizontal axis.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror
{
	NONE(null),
	/** Flips north and south (along the z axis). */
	LEFT_RIGHT(Direction.Axis.Z),
	/** Flips west and east (along the x axis). */
	FRONT_BACK(Direction.Axis.X);

	private final Direction.Axis flipped;

	Mirror(Direction.Axis flipped)
	{
		this.flipped = flipped;
	}

	/** getRotation: a facing along the flipped axis turns round, others stay. */
	public Rotation m_54846_(Direction dir)
	{
		return flipped != null && dir.m_122434_() == flipped ? Rotation.CLOCKWISE_180 : Rotation.NONE;
	}

	/** The direction seen in the mirror. */
	public Direction mirror(Direction dir)
	{
		return flipped != null && dir.m_122434_() == flipped ? dir.m_122424_() : dir;
	}
}
