// Stand-in for Minecraft's net.minecraft.world.phys.AABB: an axis-aligned box.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class AABB
{
	public final double minX;
	public final double minY;
	public final double minZ;
	public final double maxX;
	public final double maxY;
	public final double maxZ;

	/** The corners in any order. */
	public AABB(double x1, double y1, double z1, double x2, double y2, double z2)
	{
		minX = Math.min(x1, x2);
		minY = Math.min(y1, y2);
		minZ = Math.min(z1, z2);
		maxX = Math.max(x1, x2);
		maxY = Math.max(y1, y2);
		maxZ = Math.max(z1, z2);
	}

	/** The unit cube of the block. */
	public AABB(BlockPos pos)
	{
		this(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
	}

	public AABB(Vec3 a, Vec3 b)
	{
		this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_);
	}

	public double getXsize()
	{
		return maxX - minX;
	}

	/** getYsize */
	public double m_82376_()
	{
		return maxY - minY;
	}

	public double getYsize()
	{
		return maxY - minY;
	}

	public double getZsize()
	{
		return maxZ - minZ;
	}

	/** move by dx, dy, dz */
	public AABB m_82386_(double dx, double dy, double dz)
	{
		return new AABB(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz);
	}

	public AABB move(double dx, double dy, double dz)
	{
		return m_82386_(dx, dy, dz);
	}

	public AABB move(Vec3 v)
	{
		return m_82386_(v.f_82479_, v.f_82480_, v.f_82481_);
	}

	/** Whether the boxes overlap with positive volume. */
	public boolean intersects(AABB o)
	{
		return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
	}

	public boolean contains(double x, double y, double z)
	{
		return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ;
	}

	public boolean contains(Vec3 v)
	{
		return contains(v.f_82479_, v.f_82480_, v.f_82481_);
	}

	@Override
	public boolean equals(Object o)
	{
		// Compares with ==, so 0.0 matches -0.0 and NaN never matches, where Minecraft compares
		// each bound with Double.compare.
		return this == o || o instanceof AABB b && b.minX == minX && b.minY == minY && b.minZ == minZ
			&& b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ;
	}

	@Override
	public int hashCode()
	{
		return java.util.Arrays.hashCode(new double[] { minX, minY, minZ, maxX, maxY, maxZ });
	}

	@Override
	public String toString()
	{
		return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]";
	}
}
