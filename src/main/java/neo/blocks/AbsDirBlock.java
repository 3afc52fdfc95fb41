package neo.blocks;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * AbsBlock with the six-way f_52588_ facing in its state. Subclasses set the facing on placement;
 * the default state faces north.
 */
public class AbsDirBlock extends AbsBlock {

    protected AbsDirBlock() {
        m_49959_(f_49792_.m_61090_().m_61124_(f_52588_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_52588_);
    }
}
