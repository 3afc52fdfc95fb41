// Stand-in for Minecraft's net.minecraft.core.Vec3i: an immutable integer vector.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i>
{
	public static final Vec3i ZERO = new Vec3i(0, 0, 0);

	/**
	 * Final here, while Minecraft's Vec3i lets subclasses change x, y and z through protected
	 * setters.
	 */
	private final int x;
	private final int y;
	private final int z;

	public Vec3i(int x, int y, int z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** getX */
	public int m_123341_()
	{
		return x;
	}

	/** getY */
	public int m_123342_()
	{
		return y;
	}

	/** getZ */
	public int m_123343_()
	{
		return z;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getZ()
	{
		return z;
	}

	/** offset by dx, dy, dz */
	public Vec3i m_7918_(int dx, int dy, int dz)
	{
		return dx == 0 && dy == 0 && dz == 0 ? this : new Vec3i(x + dx, y + dy, z + dz);
	}

	/** offset: plus v */
	public Vec3i m_121955_(Vec3i v)
	{
		return m_7918_(v.x, v.y, v.z);
	}

	/** subtract: minus v */
	public Vec3i m_121996_(Vec3i v)
	{
		return m_7918_(-v.x, -v.y, -v.z);
	}

	/** multiply: scaled by n */
	public Vec3i m_142393_(int n)
	{
		return n == 1 ? this : new Vec3i(x * n, y * n, z * n);
	}

	/** above: n up */
	public Vec3i m_6630_(int n)
	{
		return relative(Direction.UP, n);
	}

	/** above: one up */
	public Vec3i m_7494_()
	{
		return m_6630_(1);
	}

	public Vec3i relative(Direction dir, int n)
	{
		return n == 0 ? this : new Vec3i(x + dir.getStepX() * n, y + dir.getStepY() * n, z + dir.getStepZ() * n);
	}

	@Override
	public boolean equals(Object o)
	{
		return this == o || o instanceof Vec3i v && v.x == x && v.y == y && v.z == z;
	}

	@Override
	public int hashCode()
	{
		return (y + z * 31) * 31 + x;
	}

	@Override
	public int compareTo(Vec3i v)
	{
		if (y != v.y)
			return Integer.compare(y, v.y);
		if (z != v.z)
			return Integer.compare(z, v.z);
		return Integer.compare(x, v.x);
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}";
	}
}
