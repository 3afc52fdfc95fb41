// Stand-in for Minecraft's net.minecraft.world.item.BlockItem: places its block by the placement rules.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class BlockItem extends Item
{
	private final Block block;

	public BlockItem(Block block, Item.Properties properties)
	{
		super(properties);
		this.block = block;
		block.item = this;
	}

	public Block m_40614_()
	{
		return block;
	}

	@Override
	public InteractionResult useOn(UseOnContext context)
	{
		return place(new BlockPlaceContext(context));
	}

	/**
	 * The place must be replaceable, the block must offer a state and the state must survive there;
	 * on the server the placement event may still cancel it.
	 */
	public InteractionResult place(BlockPlaceContext context)
	{
		if (!context.canPlace())
			return InteractionResult.FAIL;
		BlockState state = block.m_5573_(context);
		Level level = context.m_43725_();
		BlockPos pos = context.m_8083_();
		if (state == null || !state.m_7898_(level, pos))
			return InteractionResult.FAIL;
		BlockState old = level.m_8055_(pos);
		if (!level.f_46443_ && MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, old, context.m_43723_())))
			return InteractionResult.FAIL;
		level.m_7731_(pos, state, 11);
		return InteractionResult.SUCCESS;
	}
}
