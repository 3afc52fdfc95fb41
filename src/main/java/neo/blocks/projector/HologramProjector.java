/*
 * Defines the projector block, which creates a ProjectorBlockEntity and opens that entity's menu
 * when a ServerPlayer uses it. The call goes through NetworkHooks.openScreen, with the position
 * passed as extra data. m_7246_ links the two: it looks up the block entity at the position and
 * passes it on as the MenuProvider.
 */
package neo.blocks.projector;

import neo.blocks.AbsBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

public class HologramProjector extends AbsBlock implements EntityBlock {
    /**
     * Shared by every state and returned from m_5940_ for all collision contexts.
     */
    private static final VoxelShape SHAPE = Shapes.m_83124_(m_49796_(0, 0, 0, 16, 8, 16));

    public HologramProjector() {
        m_49959_(f_49792_.m_61090_());
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter reader, BlockPos pos) { return false; }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) { return SHAPE; }

    /**
     * BLOCK keeps pistons from moving the projector.
     */
    @Override
    public PushReaction m_5537_(BlockState state) { return PushReaction.BLOCK; }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player entity, InteractionHand hand, BlockHitResult hit) {
        // Only a ServerPlayer opens the screen; any other player gets no screen here, yet SUCCESS
        // is still returned below.
        if (entity instanceof ServerPlayer player) {
            NetworkHooks.openScreen(player, m_7246_(state, level, pos), pos);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) {
        // Yields the block entity only when it is a MenuProvider, as the ProjectorBlockEntity
        // created by m_142194_ is; otherwise null is passed on to openScreen.
        return level.m_7702_(pos) instanceof MenuProvider menuProvider ? menuProvider : null;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ProjectorBlockEntity(pos, state); }

    @Override
    public String m_7705_() { return "neo.projector.name"; }
}
