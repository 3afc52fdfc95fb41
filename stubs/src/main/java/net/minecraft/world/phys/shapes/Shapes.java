// Stand-in for Minecraft's net.minecraft.world.phys.shapes.Shapes: making and combining shapes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import net.minecraft.world.phys.AABB;

public final class Shapes
{
	private static final VoxelShape EMPTY = new VoxelShape(List.of());
	private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

	private Shapes()
	{
	}

	/** empty */
	public static VoxelShape m_83040_()
	{
		return EMPTY;
	}

	public static VoxelShape empty()
	{
		return EMPTY;
	}

	/** The full unit cube. */
	public static VoxelShape block()
	{
		return BLOCK;
	}

	/** create: the shape of one box */
	public static VoxelShape m_83064_(AABB box)
	{
		return new VoxelShape(List.of(box));
	}

	public static VoxelShape create(AABB box)
	{
		return m_83064_(box);
	}

	/** A box in block units (0..1). */
	public static VoxelShape box(double x0, double y0, double z0, double x1, double y1, double z1)
	{
		return new VoxelShape(List.of(new AABB(x0, y0, z0, x1, y1, z1)));
	}

	/** or: the union of two shapes */
	public static VoxelShape m_83110_(VoxelShape a, VoxelShape b)
	{
		return m_83124_(a, b);
	}

	/** or: the union of several shapes */
	public static VoxelShape m_83124_(VoxelShape first, VoxelShape... others)
	{
		List<AABB> boxes = new ArrayList<>(first.toAabbs());
		for (VoxelShape s : others)
			boxes.addAll(s.toAabbs());
		return new VoxelShape(boxes);
	}

	/** joinIsNotEmpty: whether combining the shapes with op leaves any volume. */
	public static boolean m_83157_(VoxelShape a, VoxelShape b, BooleanOp op)
	{
		if (op.apply(false, false))
			throw new IllegalArgumentException("The operation gives an infinite shape");
		if (op == BooleanOp.f_82689_)
		{
			for (AABB x : a.toAabbs())
				for (AABB y : b.toAabbs())
					if (x.intersects(y))
						return true;
			return false;
		}
		// The general case: test one point in each cell of the grid that the boxes' edges make.
		TreeSet<Double> xs = new TreeSet<>();
		TreeSet<Double> ys = new TreeSet<>();
		TreeSet<Double> zs = new TreeSet<>();
		for (VoxelShape s : List.of(a, b))
			for (AABB box : s.toAabbs())
			{
				xs.add(box.minX);
				xs.add(box.maxX);
				ys.add(box.minY);
				ys.add(box.maxY);
				zs.add(box.minZ);
				zs.add(box.maxZ);
			}
		Double[] x = xs.toArray(new Double[0]);
		Double[] y = ys.toArray(new Double[0]);
		Double[] z = zs.toArray(new Double[0]);
		for (int i = 0; i + 1 < x.length; i++)
			for (int j = 0; j + 1 < y.length; j++)
				for (int k = 0; k + 1 < z.length; k++)
				{
					double cx = (x[i] + x[i + 1]) / 2;
					double cy = (y[j] + y[j + 1]) / 2;
					double cz = (z[k] + z[k + 1]) / 2;
					if (op.apply(a.containsPoint(cx, cy, cz), b.containsPoint(cx, cy, cz)))
						return true;
				}
		return false;
	}

	public static boolean joinIsNotEmpty(VoxelShape a, VoxelShape b, BooleanOp op)
	{
		return m_83157_(a, b, op);
	}
}
