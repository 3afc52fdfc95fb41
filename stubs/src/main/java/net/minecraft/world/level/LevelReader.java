// Stand-in for Minecraft's net.minecraft.world.level.LevelReader: reads a level (blocks, light, height).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockGetter
{
	boolean m_151577_(int x, int z);

	int m_45517_(LightLayer layer, BlockPos pos);

	int m_151558_();
}
