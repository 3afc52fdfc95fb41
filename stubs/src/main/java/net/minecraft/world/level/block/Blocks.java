// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: the few game blocks the mod names, plus stone.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Blocks
{
	private static final BooleanProperty EXTENDED = BooleanProperty.create("extended");

	public static final Block f_50016_ = register("air", new Block(BlockBehaviour.Properties.m_60939_(Material.f_76296_)));
	public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.m_60939_(Material.STONE)));
	public static final Block f_50375_ = register("barrier", new Block(BlockBehaviour.Properties.m_60939_(Material.STONE))
	{
		@Override
		public PushReaction m_5537_(BlockState state)
		{
			return PushReaction.BLOCK;
		}

		@Override
		public boolean m_7420_(BlockState state, net.minecraft.world.level.BlockGetter level, net.minecraft.core.BlockPos pos)
		{
			return true;
		}
	});
	/**
	 * Only the states match: nothing pushes or pulls blocks, unlike Minecraft's sticky piston.
	 */
	public static final Block f_50032_ = register("sticky_piston", new DirectionalBlock(BlockBehaviour.Properties.m_60939_(Material.STONE))
	{
		@Override
		protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder)
		{
			builder.m_61104_(f_52588_, EXTENDED);
		}
	});
	/**
	 * Only the shape matches: no power state or redstone output from daylight.
	 */
	public static final Block f_50329_ = register("daylight_detector", new Block(BlockBehaviour.Properties.m_60939_(Material.DECORATION))
	{
		@Override
		public VoxelShape m_5940_(BlockState state, net.minecraft.world.level.BlockGetter level, net.minecraft.core.BlockPos pos, CollisionContext context)
		{
			return m_49796_(0, 0, 0, 16, 6, 16);
		}
	});
	/**
	 * A fixed post shape; Minecraft's wall changes shape as it joins neighbours.
	 */
	public static final Block f_50609_ = register("stone_brick_wall", new Block(BlockBehaviour.Properties.m_60939_(Material.STONE))
	{
		@Override
		public VoxelShape m_5940_(BlockState state, net.minecraft.world.level.BlockGetter level, net.minecraft.core.BlockPos pos, CollisionContext context)
		{
			return m_49796_(4, 0, 4, 12, 16, 12);
		}
	});

	private static Block register(String name, Block block)
	{
		return Registry.m_122965_(BuiltInRegistries.BLOCK, new ResourceLocation(name), block);
	}

	/**
	 * Loads the class, so the game blocks are in the registry before the mod's.
	 */
	public static void bootstrap()
	{
	}
}
