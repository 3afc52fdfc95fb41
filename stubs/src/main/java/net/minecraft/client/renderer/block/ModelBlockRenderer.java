// Stand-in for Minecraft's net.minecraft.client.renderer.block.ModelBlockRenderer: emits a baked model's quads.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

public class ModelBlockRenderer
{
	/**
	 * Every quad corner of the model, tinted, with the given light and overlay: four vertices a quad.
	 */
	public void m_111067_(PoseStack.Pose pose, VertexConsumer consumer, BlockState state, BakedModel model, float red,
		float green, float blue, int light, int overlay)
	{
		for (Vector3f[] quad : model.getQuads())
		{
			var normal = new Vector3f(quad[1]).sub(quad[0]).cross(new Vector3f(quad[2]).sub(quad[0])).normalize();
			for (int i = 0; i < quad.length; i++)
			{
				Vector3f corner = quad[i];
				consumer.m_252986_(pose.m_252922_(), corner.x(), corner.y(), corner.z())
					.color(red, green, blue, 1)
					.m_7421_(i == 0 || i == 1 ? 0 : 1, i == 0 || i == 3 ? 0 : 1)
					.overlayCoords(overlay)
					.uv2(light)
					.normal(pose.normal(), normal.x(), normal.y(), normal.z())
					.m_5752_();
			}
		}
	}
}
