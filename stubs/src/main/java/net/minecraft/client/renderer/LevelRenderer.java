// Stand-in for Minecraft's net.minecraft.client.renderer.LevelRenderer: the box drawing helpers.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.AABB;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class LevelRenderer
{
	public static void m_109646_(PoseStack pose, VertexConsumer consumer, AABB box, float red, float green, float blue,
		float alpha)
	{
		m_109608_(pose, consumer, box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ, red, green, blue, alpha);
	}

	/**
	 * The twelve edges of the box as separate lines: 24 vertices, each with its edge direction as normal.
	 */
	public static void m_109608_(PoseStack pose, VertexConsumer consumer, double minX, double minY, double minZ,
		double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha)
	{
		Matrix4f matrix = pose.m_85850_().m_252922_();
		Matrix3f normal = pose.m_85850_().normal();
		float x0 = (float)minX, y0 = (float)minY, z0 = (float)minZ;
		float x1 = (float)maxX, y1 = (float)maxY, z1 = (float)maxZ;
		float[] ys = {y0, y1};
		float[] zs = {z0, z1};
		float[] xs = {x0, x1};
		// Edges along x, for each y and z.
		for (float y : ys)
			for (float z : zs)
				line(consumer, matrix, normal, x0, y, z, x1, y, z, red, green, blue, alpha);
		// Edges along y, for each x and z.
		for (float x : xs)
			for (float z : zs)
				line(consumer, matrix, normal, x, y0, z, x, y1, z, red, green, blue, alpha);
		// Edges along z, for each x and y.
		for (float x : xs)
			for (float y : ys)
				line(consumer, matrix, normal, x, y, z0, x, y, z1, red, green, blue, alpha);
	}

	private static void line(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, float ax, float ay, float az,
		float bx, float by, float bz, float red, float green, float blue, float alpha)
	{
		float nx = Math.signum(bx - ax), ny = Math.signum(by - ay), nz = Math.signum(bz - az);
		consumer.m_252986_(matrix, ax, ay, az).color(red, green, blue, alpha).normal(normal, nx, ny, nz).m_5752_();
		consumer.m_252986_(matrix, bx, by, bz).color(red, green, blue, alpha).normal(normal, nx, ny, nz).m_5752_();
	}

	/**
	 * Corner order of a triangle strip covering all six faces; corner index bits are x (4), y (2), z (1).
	 */
	private static final int[] BOX_STRIP = {0, 1, 2, 3, 7, 1, 5, 0, 4, 2, 6, 7, 4, 5};

	/**
	 * A filled box as a triangle strip, with its first and last vertex doubled so that boxes can follow each
	 * other in one strip: 16 vertices.
	 */
	public static void m_269282_(PoseStack pose, VertexConsumer consumer, float minX, float minY, float minZ,
		float maxX, float maxY, float maxZ, float red, float green, float blue, float alpha)
	{
		Matrix4f matrix = pose.m_85850_().m_252922_();
		corner(consumer, matrix, BOX_STRIP[0], minX, minY, minZ, maxX, maxY, maxZ, red, green, blue, alpha);
		for (int corner : BOX_STRIP)
			corner(consumer, matrix, corner, minX, minY, minZ, maxX, maxY, maxZ, red, green, blue, alpha);
		corner(consumer, matrix, BOX_STRIP[BOX_STRIP.length - 1], minX, minY, minZ, maxX, maxY, maxZ, red, green, blue,
			alpha);
	}

	private static void corner(VertexConsumer consumer, Matrix4f matrix, int corner, float minX, float minY, float minZ,
		float maxX, float maxY, float maxZ, float red, float green, float blue, float alpha)
	{
		float x = (corner & 4) != 0 ? maxX : minX;
		float y = (corner & 2) != 0 ? maxY : minY;
		float z = (corner & 1) != 0 ? maxZ : minZ;
		consumer.m_252986_(matrix, x, y, z).color(red, green, blue, alpha).m_5752_();
	}
}
