package neo.spaceships.level;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.chunk.ChunkGenerator;

/**
 * Chunk generator of the spaceship dimension. Space is empty, so it generates nothing; ships are
 * built into it by the mod. Registered by Neo as "neo:space".
 */
public class SpaceGenerator extends ChunkGenerator {
	public static final Codec<SpaceGenerator> codec = Codec.unit(SpaceGenerator::new);

	public SpaceGenerator() {
		super();
	}
}
