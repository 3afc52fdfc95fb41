/*
 * A ControllerBlock whose state carries a direction property, FACING_H. The direction is set from
 * the placement context and follows the block through rotation and mirroring.
 */
package neo.multiblocks;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class HorizontalController extends ControllerBlock {
	protected static final DirectionProperty FACING_H = BlockStateProperties.f_61374_;
	
	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		// Registering FACING_H here is what lets the other methods read and set it on this block's
		// states.
		builder.m_61104_(FACING_H);
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public BlockState m_6843_(BlockState state, Rotation rotation) {
		// Rotation maps the stored direction to a new one and writes it back, leaving any other
		// state unchanged.
		return state.m_61124_(FACING_H, rotation.m_55954_(state.m_61143_(FACING_H)));
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public BlockState m_6943_(BlockState state, Mirror mirror) {
		// Mirroring is expressed as the rotation that mirror.m_54846_ returns for the current
		// direction, which is then applied to the whole state.
		return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING_H)));
	}
	
	@Override
	public BlockState m_5573_(BlockPlaceContext ctx) {
		// Starts from the default state, so only FACING_H differs, taking its value from
		// ctx.m_8125_().
		return m_49966_().m_61124_(FACING_H, ctx.m_8125_());
	}
}
