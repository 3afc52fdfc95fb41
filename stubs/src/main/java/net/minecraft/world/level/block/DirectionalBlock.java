// Stand-in for Minecraft's net.minecraft.world.level.block.DirectionalBlock: a block that may face six ways.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public abstract class DirectionalBlock extends Block
{
	public static final DirectionProperty f_52588_ = BlockStateProperties.f_61372_;

	protected DirectionalBlock(BlockBehaviour.Properties properties)
	{
		super(properties);
	}
}
