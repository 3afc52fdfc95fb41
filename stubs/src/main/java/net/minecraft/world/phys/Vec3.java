// Stand-in for Minecraft's net.minecraft.world.phys.Vec3: an immutable double vector.
package net.minecraft.world.phys;

import org.joml.Vector3f;


public class Vec3
{
	/** ZERO */
	public static final Vec3 f_82478_ = new Vec3(0, 0, 0);

	/** x */
	public final double f_82479_;
	/** y */
	public final double f_82480_;
	/** z */
	public final double f_82481_;

	public Vec3(double x, double y, double z)
	{
		f_82479_ = x;
		f_82480_ = y;
		f_82481_ = z;
	}

	public Vec3(Vector3f v)
	{
		this(v.x(), v.y(), v.z());
	}

	public double x()
	{
		return f_82479_;
	}

	public double y()
	{
		return f_82480_;
	}

	public double z()
	{
		return f_82481_;
	}

	/** subtract(x, y, z) */
	public Vec3 m_82492_(double x, double y, double z)
	{
		return add(-x, -y, -z);
	}

	/** multiply: component-wise */
	public Vec3 m_82542_(double x, double y, double z)
	{
		return new Vec3(f_82479_ * x, f_82480_ * y, f_82481_ * z);
	}

	/** add(Vec3) */
	public Vec3 m_82549_(Vec3 v)
	{
		return add(v.f_82479_, v.f_82480_, v.f_82481_);
	}

	public Vec3 add(double x, double y, double z)
	{
		return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z);
	}

	public Vec3 subtract(Vec3 v)
	{
		return add(-v.f_82479_, -v.f_82480_, -v.f_82481_);
	}

	public Vec3 scale(double f)
	{
		return new Vec3(f_82479_ * f, f_82480_ * f, f_82481_ * f);
	}

	public double dot(Vec3 v)
	{
		return f_82479_ * v.f_82479_ + f_82480_ * v.f_82480_ + f_82481_ * v.f_82481_;
	}

	public double lengthSqr()
	{
		return dot(this);
	}

	public double length()
	{
		return Math.sqrt(lengthSqr());
	}

	public Vec3 normalize()
	{
		double l = length();
		return l < 1.0E-4 ? f_82478_ : scale(1 / l);
	}

	public double distanceToSqr(Vec3 v)
	{
		return subtract(v).lengthSqr();
	}

	@Override
	public boolean equals(Object o)
	{
		return this == o || o instanceof Vec3 v && Double.compare(v.f_82479_, f_82479_) == 0
			&& Double.compare(v.f_82480_, f_82480_) == 0 && Double.compare(v.f_82481_, f_82481_) == 0;
	}

	@Override
	public int hashCode()
	{
		return (Double.hashCode(f_82479_) * 31 + Double.hashCode(f_82480_)) * 31 + Double.hashCode(f_82481_);
	}

	@Override
	public String toString()
	{
		return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")";
	}
}
