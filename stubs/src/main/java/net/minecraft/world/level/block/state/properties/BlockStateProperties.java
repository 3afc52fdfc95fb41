// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockStateProperties: shared properties.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

public class BlockStateProperties
{
	public static final DirectionProperty f_61372_ = DirectionProperty.m_156003_("facing");
	/**
	 * Minecraft orders these north, east, south, west.
	 */
	public static final DirectionProperty f_61374_ = DirectionProperty.create("facing", List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
	public static final BooleanProperty f_61446_ = BooleanProperty.create("open");
}
