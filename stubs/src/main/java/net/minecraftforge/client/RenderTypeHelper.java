// Stand-in for Forge's net.minecraftforge.client.RenderTypeHelper: chunk render types to entity render types.
package net.minecraftforge.client;

import net.minecraft.client.renderer.RenderType;

public final class RenderTypeHelper
{
	private RenderTypeHelper()
	{
	}

	/**
	 * The entity render type that draws like the given chunk render type; other types are kept.
	 */
	public static RenderType getEntityRenderType(RenderType chunkRenderType, boolean cull)
	{
		if (chunkRenderType == RenderType.solid())
			return RenderType.entitySolid();
		if (chunkRenderType == RenderType.cutout() || chunkRenderType == RenderType.cutoutMipped())
			return cull ? RenderType.entityCutout() : RenderType.entityCutoutNoCull();
		if (chunkRenderType == RenderType.translucent())
			return cull ? RenderType.entityTranslucentCull() : RenderType.entityTranslucent();
		return chunkRenderType;
	}
}
