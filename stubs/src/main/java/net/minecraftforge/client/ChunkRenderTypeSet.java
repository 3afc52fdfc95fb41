// Stand-in for Forge's net.minecraftforge.client.ChunkRenderTypeSet: the chunk render types a model uses.
package net.minecraftforge.client;

import java.util.List;

import net.minecraft.client.renderer.RenderType;

public final class ChunkRenderTypeSet
{
	private final List<RenderType> types;

	private ChunkRenderTypeSet(List<RenderType> types)
	{
		this.types = types;
	}

	public static ChunkRenderTypeSet of(RenderType... types)
	{
		return new ChunkRenderTypeSet(List.of(types));
	}

	public List<RenderType> asList()
	{
		return types;
	}

	public boolean isEmpty()
	{
		return types.isEmpty();
	}
}
