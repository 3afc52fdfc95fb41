// Stand-in for Minecraft's com.mojang.blaze3d.vertex.PoseStack: a stack of position and normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack
{
	private final Deque<Pose> poses = new ArrayDeque<>();

	public PoseStack()
	{
		poses.addLast(new Pose(new Matrix4f(), new Matrix3f()));
	}

	public void m_85836_()
	{
		var last = poses.getLast();
		poses.addLast(new Pose(new Matrix4f(last.pose), new Matrix3f(last.normal)));
	}

	public void m_85849_()
	{
		if (poses.size() == 1)
			throw new IllegalStateException("more poses popped than pushed");
		poses.removeLast();
	}

	public Pose m_85850_()
	{
		return poses.getLast();
	}

	public void m_252880_(float x, float y, float z)
	{
		poses.getLast().pose.translate(x, y, z);
	}

	public void translate(double x, double y, double z)
	{
		m_252880_((float)x, (float)y, (float)z);
	}

	/**
	 * The real stack leaves normals alone for a positive uniform scale and normalizes the inverse
	 * factors by a cube root; this stub just divides each axis.
	 */
	public void m_85841_(float x, float y, float z)
	{
		var last = poses.getLast();
		last.pose.scale(x, y, z);
		// Normals scale by the inverse; a zero scale leaves them alone.
		if (x != 0 && y != 0 && z != 0)
			last.normal.scale(1 / x, 1 / y, 1 / z);
	}

	public void m_252781_(Quaternionf rotation)
	{
		var last = poses.getLast();
		last.pose.rotate(rotation);
		last.normal.rotate(rotation);
	}

	public static final class Pose
	{
		final Matrix4f pose;
		final Matrix3f normal;

		Pose(Matrix4f pose, Matrix3f normal)
		{
			this.pose = pose;
			this.normal = normal;
		}

		public Matrix4f m_252922_()
		{
			return pose;
		}

		public Matrix3f normal()
		{
			return normal;
		}
	}
}
