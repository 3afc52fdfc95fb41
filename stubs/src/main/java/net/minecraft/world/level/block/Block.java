// Stand-in for Minecraft's net.minecraft.world.level.block.Block: a block type with its state definition.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike
{
	protected final StateDefinition<Block, BlockState> f_49792_;
	private BlockState defaultState;
	public Item item;

	public Block(BlockBehaviour.Properties properties)
	{
		super(properties);
		var builder = new StateDefinition.Builder<Block, BlockState>(this);
		m_7926_(builder);
		f_49792_ = builder.create(BlockState::new);
		defaultState = f_49792_.m_61090_();
	}

	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder)
	{
	}

	public StateDefinition<Block, BlockState> getStateDefinition()
	{
		return f_49792_;
	}

	protected final void m_49959_(BlockState state)
	{
		defaultState = state;
	}

	public final BlockState m_49966_()
	{
		return defaultState;
	}

	public BlockState m_5573_(BlockPlaceContext context)
	{
		return m_49966_();
	}

	public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2)
	{
		return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
	}

	public static boolean m_49918_(VoxelShape shape, Direction direction)
	{
		return shape.coversFace(direction, 0, 0, 1, 1);
	}

	public String m_7705_()
	{
		ResourceLocation key = BuiltInRegistries.BLOCK.getKey(this);
		return "block." + key.getNamespace() + "." + key.getPath();
	}

	public MutableComponent m_49954_()
	{
		return Component.m_237115_(m_7705_());
	}

	@Override
	public Item asItem()
	{
		// Gives null until the field is set, unlike Minecraft, which looks up the block's item and
		// gives air when there is none.
		return item;
	}

	@Override
	public String toString()
	{
		ResourceLocation key = BuiltInRegistries.BLOCK.getKey(this);
		return key == null ? getClass().getSimpleName() : key.toString();
	}
}
