// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkGenerator: what fills a level's chunks (nothing, here).
package net.minecraft.world.level.chunk;

public abstract class ChunkGenerator
{
	protected ChunkGenerator()
	{
	}
}
