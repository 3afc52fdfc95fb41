// Stand-in for Minecraft's net.minecraft.world.level.LevelAccessor: reads and writes a level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader
{
	boolean m_7731_(BlockPos pos, BlockState state, int flags);
}
