// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer: draws one kind of entity.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity>
{
	protected final EntityRenderDispatcher entityRenderDispatcher;
	protected float shadowRadius;

	protected EntityRenderer(EntityRendererProvider.Context context)
	{
		this.entityRenderDispatcher = context.getEntityRenderDispatcher();
	}

	/**
	 * Draws nothing by itself; subclasses draw the entity.
	 */
	public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
		int light)
	{
	}

	public abstract ResourceLocation m_5478_(T entity);
}
