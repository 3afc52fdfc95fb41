/*
 * Ties a block to its neighbour along f_52588_. m_5573_ sets that direction from the placement
 * context, m_7898_ tests the neighbour there, and m_7417_ swaps the block for Blocks.f_50016_'s
 * default state once that test fails.
 */
package neo.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;

public class AbsAttachedBlock extends AbsDirBlock {

    @Override
    public BlockState m_7417_(BlockState blockState, Direction face, BlockState facePos, LevelAccessor level, BlockPos pos, BlockPos facePosPos) {
        return this.m_7898_(blockState, level, pos) ? blockState : Blocks.f_50016_.m_49966_();
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        final var facing = state.m_61143_(f_52588_);
        // Reusing pos makes both the state lookup and the m_60783_ test use the neighbour's
        // position rather than this block's.
        pos = pos.m_121945_(facing);
        final var attachedState = level.m_8055_(pos);
        return attachedState.m_60783_(level, pos, facing.m_122424_());
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        return this.m_49966_().m_61124_(f_52588_, ctx.m_43719_().m_122424_());
    }

    @Override
    public PushReaction m_5537_(BlockState state) {
        return PushReaction.DESTROY;
    }
}
