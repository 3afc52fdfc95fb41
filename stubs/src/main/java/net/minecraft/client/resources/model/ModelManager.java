// Stand-in for Minecraft's net.minecraft.client.resources.model.ModelManager: baked models by location (none loaded).
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.ChunkRenderTypeSet;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Vector3f;

public class ModelManager
{
	/**
	 * What every model location and block state gets, since no models are loaded: a unit cube, solid.
	 */
	public static final BakedModel PLAIN_MODEL = new PlainModel();

	public BakedModel m_119422_(ModelResourceLocation location)
	{
		return PLAIN_MODEL;
	}

	private static final class PlainModel implements BakedModel
	{
		private final List<Vector3f[]> quads = List.of(
			face(0, 0, 0, 1, 0, 0, 1, 0, 1, 0, 0, 1),	// down
			face(0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0),	// up
			face(0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0, 0),	// north
			face(0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1, 1),	// south
			face(0, 0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0),	// west
			face(1, 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1));	// east

		private static Vector3f[] face(float... c)
		{
			return new Vector3f[] {new Vector3f(c[0], c[1], c[2]), new Vector3f(c[3], c[4], c[5]),
				new Vector3f(c[6], c[7], c[8]), new Vector3f(c[9], c[10], c[11])};
		}

		@Override
		public List<Vector3f[]> getQuads()
		{
			return quads;
		}

		@Override
		public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource random, ModelData data)
		{
			return ChunkRenderTypeSet.of(RenderType.solid());
		}
	}
}
