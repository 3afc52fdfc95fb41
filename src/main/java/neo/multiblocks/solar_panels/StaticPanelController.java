/*
 * Block for the static panel controller: horizontal facing defaulting to north, a shape picked per
 * facing, and a new StaticPanelBlockEntity for each placed block.
 */
package neo.multiblocks.solar_panels;

import neo.multiblocks.HorizontalController;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class StaticPanelController extends HorizontalController implements EntityBlock {

    /**
     * Each shape is a 4.25-high slab over the full footprint plus a post and a smaller block
     * against one edge; entries are indexed by the facing's m_122411_() minus 2.
     */
    private final static VoxelShape[] SHAPES = {
            Shapes.m_83124_(m_49796_(0, 0, 0, 16, 4.25, 16),
                    m_49796_(6, 4.25, 14, 10, 10, 16),
                    m_49796_(7, 4.25, 12, 9, 9, 14)),
            Shapes.m_83124_(m_49796_(0, 0, 0, 16, 4.25, 16),
                    m_49796_(6, 4.25, 0, 10, 10, 2),
                    m_49796_(7, 4.25, 2, 9, 9, 4)),
            Shapes.m_83124_(m_49796_(0, 0, 0, 16, 4.25, 16),
                    m_49796_(14, 4.25, 6, 16, 10, 10),
                    m_49796_(12, 4.25, 7, 14, 9, 9)),
            Shapes.m_83124_(m_49796_(0, 0, 0, 16, 4.25, 16),
                    m_49796_(0, 4.25, 6, 2, 10, 10),
                    m_49796_(2, 4.25, 7, 4, 9, 9))};

    public StaticPanelController() {
        m_49959_(f_49792_.m_61090_().m_61124_(FACING_H, Direction.NORTH));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Subtracting 2 maps facing indices 2 to 5 onto the four entries; an index below 2 would
        // fall outside the array.
        return SHAPES[state.m_61143_(FACING_H).m_122411_() - 2];
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new StaticPanelBlockEntity(pos, state);
    }

    @Override
    public String m_7705_() {
        // Translation key used as the controller's name.
        return "neo.controllers.static_panel";
    }
}
