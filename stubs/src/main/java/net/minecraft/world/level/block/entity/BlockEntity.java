// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity: data attached to a block, with Forge's persistent data.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity
{
	private final BlockEntityType<?> type;
	protected Level f_58857_;
	protected final BlockPos f_58858_;
	private BlockState blockState;
	private boolean removed;
	private CompoundTag persistentData;

	public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state)
	{
		this.type = type;
		this.f_58858_ = pos;
		this.blockState = state;
	}

	public BlockEntityType<?> getType()
	{
		return type;
	}

	public Level m_58904_()
	{
		return f_58857_;
	}

	public void setLevel(Level level)
	{
		this.f_58857_ = level;
	}

	public BlockPos m_58899_()
	{
		return f_58858_;
	}

	public BlockState m_58900_()
	{
		return blockState;
	}

	public void setBlockState(BlockState state)
	{
		this.blockState = state;
	}

	public boolean m_58901_()
	{
		return removed;
	}

	public void m_7651_()
	{
		removed = true;
	}

	public void onChunkUnloaded()
	{
	}

	/**
	 * Does nothing here; Minecraft marks the chunk as needing saving and updates comparators
	 * nearby.
	 */
	public void m_6596_()
	{
	}

	public CompoundTag getPersistentData()
	{
		if (persistentData == null)
			persistentData = new CompoundTag();
		return persistentData;
	}

	public void m_142466_(CompoundTag tag)
	{
		if (tag.contains("ForgeData"))
			persistentData = tag.m_128469_("ForgeData").copy();
	}

	protected void saveAdditional(CompoundTag tag)
	{
	}

	public CompoundTag m_187482_()
	{
		CompoundTag tag = new CompoundTag();
		saveAdditional(tag);
		if (persistentData != null)
			tag.m_128365_("ForgeData", persistentData.copy());
		return tag;
	}
}
