package neo.multiblocks.solar_panels;

import neo.multiblocks.HorizontalController;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Controller of the rotary solar panel. Its block entity reads the horizontal facing from the
 * state, like the static panel's.
 */
public class RotaryPanelController extends HorizontalController implements EntityBlock {

    public RotaryPanelController() {
        m_49959_(f_49792_.m_61090_().m_61124_(FACING_H, Direction.NORTH));
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new RotaryPanelBlockEntity(pos, state);
    }

    @Override
    public String m_7705_() {
        return "neo.controllers.rotary_panel";
    }
}
