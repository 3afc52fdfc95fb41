// Stand-in for Minecraft's net.minecraft.core.Direction: the six directions, with axes.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable
{
	DOWN(Axis.Y, AxisDirection.NEGATIVE, 0, -1, 0),
	UP(Axis.Y, AxisDirection.POSITIVE, 0, 1, 0),
	NORTH(Axis.Z, AxisDirection.NEGATIVE, 0, 0, -1),
	SOUTH(Axis.Z, AxisDirection.POSITIVE, 0, 0, 1),
	WEST(Axis.X, AxisDirection.NEGATIVE, -1, 0, 0),
	EAST(Axis.X, AxisDirection.POSITIVE, 1, 0, 0);

	private final Axis axis;
	private final AxisDirection axisDirection;
	private final Vec3i normal;

	Direction(Axis axis, AxisDirection axisDirection, int x, int y, int z)
	{
		this.axis = axis;
		this.axisDirection = axisDirection;
		this.normal = new Vec3i(x, y, z);
	}

	/** get3DDataValue: 0-5 in the order DOWN, UP, NORTH, SOUTH, WEST, EAST */
	public int m_122411_()
	{
		return ordinal();
	}

	/** getAxisDirection */
	public AxisDirection m_122421_()
	{
		return axisDirection;
	}

	/** getOpposite */
	public Direction m_122424_()
	{
		return values()[ordinal() ^ 1];
	}

	/** getAxis */
	public Axis m_122434_()
	{
		return axis;
	}

	/** getNormal */
	public Vec3i m_122436_()
	{
		return normal;
	}

	public int getStepX()
	{
		return normal.m_123341_();
	}

	public int getStepY()
	{
		return normal.m_123342_();
	}

	public int getStepZ()
	{
		return normal.m_123343_();
	}

	public String getName()
	{
		return name().toLowerCase(java.util.Locale.ROOT);
	}

	/** getSerializedName */
	@Override
	public String m_7912_()
	{
		return getName();
	}

	/** The next horizontal direction clockwise seen from above (north, east, south, west). */
	public Direction getClockWise()
	{
		return switch (this)
		{
			case NORTH -> EAST;
			case EAST -> SOUTH;
			case SOUTH -> WEST;
			case WEST -> NORTH;
			default -> throw new IllegalStateException(this + " does not turn about the vertical");
		};
	}

	/** The horizontal direction for 2D value 0-3: south, west, north, east. */
	public static Direction from2DDataValue(int value)
	{
		// A negative value wraps by floor modulo here, so -1 gives EAST; the game takes the
		// absolute remainder and gives WEST, so the two differ for some negative values.
		return switch (Math.floorMod(value, 4))
		{
			case 0 -> SOUTH;
			case 1 -> WEST;
			case 2 -> NORTH;
			default -> EAST;
		};
	}

	/** By lower-case name, or null. */
	public static Direction byName(String name)
	{
		for (Direction d : values())
			if (d.getName().equals(name))
				return d;
		return null;
	}

	public enum Axis implements StringRepresentable
	{
		X,
		Y,
		Z;

		public boolean isVertical()
		{
			return this == Y;
		}

		public boolean isHorizontal()
		{
			return this != Y;
		}

		public int choose(int x, int y, int z)
		{
			return this == X ? x : this == Y ? y : z;
		}

		public double choose(double x, double y, double z)
		{
			return this == X ? x : this == Y ? y : z;
		}

		public String getName()
		{
			return name().toLowerCase(java.util.Locale.ROOT);
		}

		/** getSerializedName */
		@Override
		public String m_7912_()
		{
			return getName();
		}
	}

	public enum AxisDirection
	{
		POSITIVE(1),
		NEGATIVE(-1);

		private final int step;

		AxisDirection(int step)
		{
			this.step = step;
		}

		public int getStep()
		{
			return step;
		}

		public AxisDirection opposite()
		{
			return this == POSITIVE ? NEGATIVE : POSITIVE;
		}
	}
}
