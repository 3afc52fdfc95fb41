// Stand-in for Minecraft's com.mojang.blaze3d.vertex.VertexConsumer: takes vertices element by element.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public interface VertexConsumer
{
	VertexConsumer vertex(double x, double y, double z);

	VertexConsumer m_6122_(int red, int green, int blue, int alpha);

	VertexConsumer m_7421_(float u, float v);

	VertexConsumer overlayCoords(int overlay);

	VertexConsumer uv2(int light);

	VertexConsumer normal(float x, float y, float z);

	void m_5752_();

	default VertexConsumer color(float red, float green, float blue, float alpha)
	{
		return m_6122_((int)(red * 255), (int)(green * 255), (int)(blue * 255), (int)(alpha * 255));
	}

	default VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z)
	{
		var v = matrix.transform(new Vector4f(x, y, z, 1));
		return vertex(v.x(), v.y(), v.z());
	}

	/**
	 * This stub normalizes a non-zero transformed normal; brigadier-free real Minecraft passes the
	 * transformed normal on unnormalized.
	 */
	default VertexConsumer normal(Matrix3f matrix, float x, float y, float z)
	{
		var n = matrix.transform(new Vector3f(x, y, z));
		if (n.lengthSquared() > 0)
			n.normalize();
		return normal(n.x(), n.y(), n.z());
	}
}
