// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour: the overridable block behaviour with plain defaults.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.SupportType;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour
{
	protected final Material material;
	protected final Properties properties;

	protected BlockBehaviour(Properties properties)
	{
		this.properties = properties;
		this.material = properties.material;
	}

	public Material getMaterial()
	{
		return material;
	}

	public List<ItemStack> m_7381_(BlockState state, LootContext.Builder builder)
	{
		// no loot tables are loaded by the stand-in
		return new ArrayList<>();
	}

	/**
	 * Always NORMAL here, whatever the material; Minecraft's default takes the push reaction from
	 * the block's material.
	 */
	public PushReaction m_5537_(BlockState state)
	{
		return PushReaction.NORMAL;
	}

	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context)
	{
		return material == Material.f_76296_ ? Shapes.m_83040_() : Shapes.block();
	}

	public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context)
	{
		return m_5940_(state, level, pos, context);
	}

	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit)
	{
		return InteractionResult.PASS;
	}

	/**
	 * Empty here; Minecraft's default removes the block entity at pos when the state has one and
	 * the new state belongs to another block.
	 */
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving)
	{
	}

	public BlockState m_6843_(BlockState state, Rotation rotation)
	{
		return state;
	}

	public BlockState m_6943_(BlockState state, Mirror mirror)
	{
		return state;
	}

	/**
	 * The context is ignored here; Minecraft's default also refuses when the held item is this
	 * block's own item.
	 */
	public boolean m_6864_(BlockState state, BlockPlaceContext context)
	{
		return material.isReplaceable();
	}

	public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos)
	{
		return null;
	}

	public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos)
	{
		return state;
	}

	/**
	 * Sky light passes through a block that is not a full cube.
	 */
	public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos)
	{
		return Shapes.m_83157_(Shapes.block(), m_5940_(state, level, pos, null), BooleanOp.ONLY_FIRST);
	}

	public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos)
	{
		return true;
	}

	public static class Properties
	{
		final Material material;
		SoundType sound = SoundType.STONE;
		float hardness;
		float resistance;
		boolean occlusion = true;

		private Properties(Material material)
		{
			this.material = material;
		}

		public static Properties m_60939_(Material material)
		{
			return new Properties(material);
		}

		public Properties m_60918_(SoundType sound)
		{
			this.sound = sound;
			return this;
		}

		public Properties m_60913_(float hardness, float resistance)
		{
			this.hardness = hardness;
			this.resistance = resistance;
			return this;
		}

		public Properties m_60955_()
		{
			this.occlusion = false;
			return this;
		}
	}

	public abstract static class BlockStateBase extends StateHolder<Block, BlockState>
	{
		protected BlockStateBase(Block owner, Map<net.minecraft.world.level.block.state.properties.Property<?>, Comparable<?>> values, StateDefinition<Block, ?> definition)
		{
			super(owner, values, definition);
		}

		protected abstract BlockState asState();

		public Block m_60734_()
		{
			return owner;
		}

		public boolean m_60713_(Block block)
		{
			return owner == block;
		}

		public boolean m_60795_()
		{
			return owner.getMaterial() == Material.f_76296_;
		}

		public BlockState m_60717_(Rotation rotation)
		{
			return owner.m_6843_(asState(), rotation);
		}

		/**
		 * Passes null as the context, as m_60812_ below does too; Minecraft passes
		 * CollisionContext.empty().
		 */
		public VoxelShape m_60808_(BlockGetter level, BlockPos pos)
		{
			return owner.m_5940_(asState(), level, pos, null);
		}

		public VoxelShape m_60812_(BlockGetter level, BlockPos pos)
		{
			return owner.getCollisionShape(asState(), level, pos, null);
		}

		public boolean m_60828_(BlockGetter level, BlockPos pos)
		{
			return owner.getMaterial().isSolid();
		}

		public boolean m_60783_(BlockGetter level, BlockPos pos, Direction direction)
		{
			return m_60659_(level, pos, direction, SupportType.FULL);
		}

		/**
		 * FULL needs the whole face, CENTER the middle 4x4 pixels of it, RIGID a face with only a
		 * 4-pixel rim left open (the middle 8x8 pixels).
		 */
		public boolean m_60659_(BlockGetter level, BlockPos pos, Direction direction, SupportType support)
		{
			// Minecraft tests the block's support shape instead, with CENTER needing a 2x2-pixel
			// middle and RIGID the outer 2-pixel rim.
			VoxelShape shape = m_60808_(level, pos);
			return switch (support) {
				case FULL -> shape.coversFace(direction, 0, 0, 1, 1);
				case CENTER -> shape.coversFace(direction, 6 / 16.0, 6 / 16.0, 10 / 16.0, 10 / 16.0);
				case RIGID -> shape.coversFace(direction, 4 / 16.0, 4 / 16.0, 12 / 16.0, 12 / 16.0);
			};
		}

		public boolean m_7898_(LevelReader level, BlockPos pos)
		{
			return owner.m_7898_(asState(), level, pos);
		}
	}
}
