// Stand-in for Minecraft's net.minecraft.client.renderer.entity.LivingEntityRenderer: draws a living entity's model.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

/**
 * Draws the model unposed with a fixed render type and no overlay, while Minecraft's also
 * animates, textures and layers it.
 */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
{
	protected M model;

	public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius)
	{
		super(context);
		this.model = model;
		this.shadowRadius = shadowRadius;
	}

	/**
	 * Draws the model, if there is one.
	 */
	@Override
	public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
		int light)
	{
		if (model != null)
			model.renderToBuffer(poseStack, bufferSource.m_6299_(RenderType.entityCutoutNoCull()), light,
				OverlayTexture.f_118083_, 1, 1, 1, 1);
	}
}
