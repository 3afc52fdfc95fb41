// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape: a union of boxes in block-local coordinates.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public class VoxelShape
{
	private static final double EPSILON = 1.0E-7;

	private final List<AABB> boxes;

	VoxelShape(List<AABB> boxes)
	{
		List<AABB> kept = new ArrayList<>();
		for (AABB box : boxes)
			if (box.getXsize() > EPSILON && box.getYsize() > EPSILON && box.getZsize() > EPSILON)
				kept.add(box);
		this.boxes = Collections.unmodifiableList(kept);
	}

	/** The boxes whose union is this shape. */
	public List<AABB> toAabbs()
	{
		return boxes;
	}

	public boolean isEmpty()
	{
		return boxes.isEmpty();
	}

	/** move: the shape translated by dx, dy, dz */
	public VoxelShape m_83216_(double dx, double dy, double dz)
	{
		List<AABB> moved = new ArrayList<>(boxes.size());
		for (AABB box : boxes)
			moved.add(box.m_82386_(dx, dy, dz));
		return new VoxelShape(moved);
	}

	/** The box around the whole shape; throws when empty. */
	public AABB bounds()
	{
		if (boxes.isEmpty())
			throw new UnsupportedOperationException("an empty shape has no box around it");
		double x0 = Double.POSITIVE_INFINITY, y0 = x0, z0 = x0;
		double x1 = Double.NEGATIVE_INFINITY, y1 = x1, z1 = x1;
		for (AABB b : boxes)
		{
			x0 = Math.min(x0, b.minX);
			y0 = Math.min(y0, b.minY);
			z0 = Math.min(z0, b.minZ);
			x1 = Math.max(x1, b.maxX);
			y1 = Math.max(y1, b.maxY);
			z1 = Math.max(z1, b.maxZ);
		}
		return new AABB(x0, y0, z0, x1, y1, z1);
	}

	/**
	 * Whether the boxes that touch the unit cube's face on side dir cover the square [u0,u1] x [v0,v1] of that
	 * face. u and v are the face's two other axes in x, y, z order (a Y face: u = x, v = z).
	 */
	public boolean coversFace(Direction dir, double u0, double v0, double u1, double v1)
	{
		Direction.Axis axis = dir.m_122434_();
		boolean positive = dir.m_122421_() == Direction.AxisDirection.POSITIVE;
		List<double[]> rects = new ArrayList<>();
		for (AABB b : boxes)
		{
			double min = axis.choose(b.minX, b.minY, b.minZ);
			double max = axis.choose(b.maxX, b.maxY, b.maxZ);
			boolean touches = positive ? max >= 1 - EPSILON && min < 1 : min <= EPSILON && max > 0;
			if (!touches)
				continue;
			double[] r = switch (axis)
			{
				case X -> new double[] { b.minY, b.minZ, b.maxY, b.maxZ };
				case Y -> new double[] { b.minX, b.minZ, b.maxX, b.maxZ };
				case Z -> new double[] { b.minX, b.minY, b.maxX, b.maxY };
			};
			rects.add(r);
		}
		return covers(rects, u0, v0, u1, v1);
	}

	/** Whether the union of the rectangles {u0, v0, u1, v1} covers the target square. */
	private static boolean covers(List<double[]> rects, double u0, double v0, double u1, double v1)
	{
		if (u1 - u0 <= EPSILON || v1 - v0 <= EPSILON)
			return true;
		TreeSet<Double> us = new TreeSet<>(List.of(u0, u1));
		TreeSet<Double> vs = new TreeSet<>(List.of(v0, v1));
		for (double[] r : rects)
		{
			if (r[0] > u0 && r[0] < u1)
				us.add(r[0]);
			if (r[2] > u0 && r[2] < u1)
				us.add(r[2]);
			if (r[1] > v0 && r[1] < v1)
				vs.add(r[1]);
			if (r[3] > v0 && r[3] < v1)
				vs.add(r[3]);
		}
		Double[] u = us.toArray(new Double[0]);
		Double[] v = vs.toArray(new Double[0]);
		for (int i = 0; i + 1 < u.length; i++)
		{
			if (u[i + 1] - u[i] <= EPSILON)
				continue;
			double cu = (u[i] + u[i + 1]) / 2;
			for (int j = 0; j + 1 < v.length; j++)
			{
				if (v[j + 1] - v[j] <= EPSILON)
					continue;
				double cv = (v[j] + v[j + 1]) / 2;
				boolean covered = false;
				for (double[] r : rects)
					if (cu > r[0] && cu < r[2] && cv > r[1] && cv < r[3])
					{
						covered = true;
						break;
					}
				if (!covered)
					return false;
			}
		}
		return true;
	}

	/** Whether the point lies inside one of the boxes. */
	boolean containsPoint(double x, double y, double z)
	{
		for (AABB b : boxes)
			if (x > b.minX && x < b.maxX && y > b.minY && y < b.maxY && z > b.minZ && z < b.maxZ)
				return true;
		return false;
	}

	@Override
	public String toString()
	{
		return "VoxelShape" + boxes;
	}
}
