/*
 * Cable block whose layout lives in the int connections of a CableBlockEntity, where Cable sets
 * bit dir*5 to add face dir. Placement needs a supporting neighbour. Using a cable item on an
 * existing cable adds a face instead of replacing the block, and using the block on an arm toggles
 * a face or calls tryConnect. The shape comes from the entity, and the block is swapped out once
 * any face reported by haveSide loses support.
 */
package neo.blocks.cable;

import neo.Neo;
import neo.blocks.AbsBlock;
import neo.util.Util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SupportType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Cable extends AbsBlock implements EntityBlock {

    public Cable() {
        m_49959_(this.f_49792_.m_61090_().m_61124_(f_52588_, Direction.DOWN));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_52588_);
    }

    @Override
    public boolean m_6864_(BlockState state, BlockPlaceContext ctx) {
        // This is skipped when ctx.m_7058_() holds or no CableBlockEntity is here. Every path
        // still returns false, so the existing block is never replaced.
        if (!ctx.m_7058_() && ctx.m_43725_().m_7702_(ctx.m_8083_()) instanceof final CableBlockEntity cable) {
            final ItemStack item = ctx.m_43723_().m_21120_(ctx.m_43724_());

            if (item.m_150930_(Neo.Items.CABLE)) {
                // Index of the face opposite to the clicked one
                final var dir = ctx.m_43719_().m_122424_().m_122411_();
                if (cable.haveSide(dir)) {
                    // If already has a side, we don't need to add another one
                    cable.updateShape();
                    return false;
                }
                // Bit groups are 5 wide, so setting bit dir*5 marks the face present. For example,
                // dir 3 sets bit 15 (value 32768).
                cable.connections |= 1 << dir * 5;
                if (item.m_41784_().m_128471_("autoConnect")) {
                    // If auto connect is enabled, try every connection slot of this side
                    for (var i = 0; i < 4; i++) cable.tryConnect(dir, i, true);
                }
                cable.updateConnection(Direction.values()[dir]);
            }
            cable.updateShape();
        }
        return false;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return level.m_7702_(pos) instanceof final CableBlockEntity cable ? cable.shape : Shapes.m_83040_();
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        final Level level = ctx.m_43725_();
        final var facing = ctx.m_43719_().m_122424_();
        final var pos = ctx.m_8083_();
        // attachPos is the neighbour in the facing direction. It must pass m_60659_ with
        // SupportType.CENTER on the clicked face, otherwise null is returned and nothing is
        // placed.
        final var attachPos = pos.m_121955_(facing.m_122436_());
        final var attachState = level.m_8055_(attachPos);
        if (attachState.m_60659_(level, attachPos, ctx.m_43719_(), SupportType.CENTER)) {
            // Only place when the attached face can support the cable
            final ItemStack item = ctx.m_43723_().m_21120_(ctx.m_43724_());
            if (item.m_150930_(Neo.Items.CABLE) && item.m_41784_().m_128471_("autoConnect")) {
                // This is deferred a tick and the entity is looked up again by pos, so it acts
                // only if a CableBlockEntity is there by then. Slots 0 to 3 of the facing index
                // are tried with false.
                Util.nextTick(() -> {
                    final BlockEntity blockEntity = level.m_7702_(pos);
                    if (blockEntity instanceof final CableBlockEntity cable) for (var i = 0; i < 4; i++)
                        cable.tryConnect(facing.m_122411_(), i, false);
                });
            }
            return this.m_49966_().m_61124_(f_52588_, facing);
        }
        return null;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        final var entity = level.m_7702_(pos);
        // Each face reported by haveSide needs CENTER support from its neighbour. With no entity
        // or no faces, the check passes.
        if (entity instanceof final CableBlockEntity cable) for (var i = 0; i < 6; i++) {
            if (cable.haveSide(i)) {
                final var dir = Direction.values()[i];
                final var p = pos.m_121955_(dir.m_122436_());
                if (!level.m_8055_(p).m_60659_(level, p, dir.m_122424_(), SupportType.CENTER)) return false;
            }
        }
        return true;
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction face, BlockState facePos, LevelAccessor level, BlockPos pos, BlockPos facePosPos) {
        // Any neighbour change reruns the check over all faces, so a single lost support turns the
        // whole cable into Blocks.f_50016_'s default state.
        return m_7898_(state, level, pos) ? state : Blocks.f_50016_.m_49966_();
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        final var cable = new CableBlockEntity(pos, state);
        // A new entity holds only the f_52588_ face. For example, facing index 2 gives 1 << 10 =
        // 1024.
        cable.connections = 1 << state.m_61143_(f_52588_).m_122411_() * 5;
        return cable;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.m_7702_(pos) instanceof final CableBlockEntity cable) {
            final Vec3 vec = hit.m_82450_().m_82492_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            int index;
            // An arm is hit when one axis is below 0.3 or above 0.7 and the other two lie in 0.375
            // to 0.625. Y gives index 0 or 1, Z gives 2 or 3, and X gives 4 or 5, so (0.5, 0.1,
            // 0.5) relative to the block picks 0.
            if ((vec.f_82480_ < 0.3 || vec.f_82480_ > 0.7) && vec.f_82481_ >= 0.375 && vec.f_82481_ <= 0.625 && vec.f_82479_ >= 0.375 && vec.f_82479_ <= 0.625) {
                index = vec.f_82480_ < 0.3 ? 0 : 1;
            } else if ((vec.f_82481_ < 0.3 || vec.f_82481_ > 0.7) && vec.f_82480_ >= 0.375 && vec.f_82480_ <= 0.625 && vec.f_82479_ >= 0.375 && vec.f_82479_ <= 0.625) {
                index = vec.f_82481_ < 0.3 ? 2 : 3;
            } else if ((vec.f_82479_ < 0.3 || vec.f_82479_ > 0.7) && vec.f_82480_ >= 0.375 && vec.f_82480_ <= 0.625 && vec.f_82481_ >= 0.375 && vec.f_82481_ <= 0.625) {
                index = vec.f_82479_ < 0.3 ? 4 : 5;
            } else return InteractionResult.PASS;
            final var face = hit.m_82434_();
            final var dirIndex = CableBlockEntity.DIRECTIONS[index].indexOf(face);
            // When the clicked face is not in DIRECTIONS[index], the arm's presence bit is
            // flipped. A result of 0 would leave no face, so PASS is returned. For example,
            // connections 1 with index 0 gives 0, and with index 1 gives 33.
            if (dirIndex == -1) {
                final var toggled = cable.connections ^ (1 << index * 5);
                if (toggled == 0) return InteractionResult.PASS;
                cable.connections = toggled;
                cable.updateShape();
                cable.updateConnection(face.m_122424_());
            } else if (cable.tryConnect(index, dirIndex, true)) {
                return InteractionResult.PASS;
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public PushReaction m_5537_(BlockState state) {
        return PushReaction.DESTROY;
    }

    @Override
    public String m_7705_() {
        return "neo.cable.name";
    }
}
