// Stand-in for Minecraft's net.minecraft.client.resources.model.BakedModel: a model's quads and render types.
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.ChunkRenderTypeSet;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Vector3f;

public interface BakedModel
{
	/**
	 * The quads, each four corners in block units, counter-clockwise seen from the front.
	 */
	List<Vector3f[]> getQuads();

	/**
	 * Forge's: the chunk render types the model draws in; here always one.
	 */
	ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource random, ModelData data);
}
