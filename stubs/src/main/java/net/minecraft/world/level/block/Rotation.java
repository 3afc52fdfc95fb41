// Stand-in for Minecraft's net.minecraft.world.level.block.Rotation: turns about the vertical axis.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation
{
	NONE(0),
	CLOCKWISE_90(1),
	CLOCKWISE_180(2),
	COUNTERCLOCKWISE_90(3);

	/** Quarter turns clockwise seen from above. */
	private final int quarters;

	Rotation(int quarters)
	{
		this.quarters = quarters;
	}

	/** rotate: the direction turned by this rotation; up and down stay. */
	public Direction m_55954_(Direction dir)
	{
		if (dir.m_122434_() == Direction.Axis.Y)
			return dir;
		for (int i = 0; i < quarters; i++)
			dir = dir.getClockWise();
		return dir;
	}
}
