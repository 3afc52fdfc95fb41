/*
 * Blocks that fill a multiblock structure. Each state stores a CONTROLLER direction that points
 * one block onward toward the controller, and a TYPE that picks its shape from PartType. When a
 * part is removed, it follows those directions from part to part until it reaches a block that is
 * not a part. If that block has a ControllerBlockEntity, its disassemble method is called.
 */
package neo.multiblocks;

import neo.blocks.AbsBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class MultiblockPart extends AbsBlock {
	public static DirectionProperty CONTROLLER = DirectionProperty.m_156003_("controller");
	public static EnumProperty<PartType> TYPE = EnumProperty.m_61587_("type", PartType.class);
	
	public MultiblockPart() {
		// New parts default to pointing DOWN with the barrier shape. Whatever places them must set
		// the real direction and type.
		m_49959_(f_49792_.m_61090_().m_61124_(CONTROLLER, Direction.DOWN).m_61124_(TYPE, PartType.barrier));
	}
	
	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(CONTROLLER, TYPE);
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
		// The shape comes straight from the TYPE value, so each part type has a single fixed
		// shape.
		return state.m_61143_(TYPE).shape;
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
		// The parent logic runs first. The walk below then uses the removed part's old state to
		// take its first step.
		super.m_6810_(state, level, pos, newState, isMoving);
		
		if (!level.f_46443_) {
			//find controller
			while (state.m_60734_() instanceof MultiblockPart) {
				// pos and state are reused as the walk's cursor. Each step moves by the current
				// part's CONTROLLER vector, and the loop stops at the first non-part block.
				pos = pos.m_121955_(state.m_61143_(CONTROLLER).m_122436_());
				state = level.m_8055_(pos);
			}
			
			//disassemble controller
			if (level.m_7702_(pos) instanceof ControllerBlockEntity controller)
				controller.disassemble();
		}
	}
	
	@Override
	public PushReaction m_5537_(BlockState state) {
		return PushReaction.BLOCK;//pistons can't move parts
	}
}
