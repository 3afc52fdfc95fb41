// Stand-in for Minecraft's net.minecraft.client.model.EntityModel: a model an entity renderer draws.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity>
{
	protected EntityModel()
	{
	}

	public abstract void renderToBuffer(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float red,
		float green, float blue, float alpha);
}
