// Stand-in for Forge's net.minecraftforge.event.level.BlockEvent: events about a block in a level (break, place).
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event
{
	private final Level level;
	private final BlockPos pos;
	private final BlockState state;

	public BlockEvent(Level level, BlockPos pos, BlockState state)
	{
		this.level = level;
		this.pos = pos;
		this.state = state;
	}

	public Level getLevel()
	{
		return level;
	}

	public BlockPos getPos()
	{
		return pos;
	}

	public BlockState getState()
	{
		return state;
	}

	/**
	 * A player is about to break the block (state is the block being broken).
	 */
	@Cancelable
	public static class BreakEvent extends BlockEvent
	{
		private final Player player;

		public BreakEvent(Level level, BlockPos pos, BlockState state, Player player)
		{
			super(level, pos, state);
			this.player = player;
		}

		public Player getPlayer()
		{
			return player;
		}
	}

	/**
	 * An entity is about to place a block (state is the block being placed).
	 */
	@Cancelable
	public static class EntityPlaceEvent extends BlockEvent
	{
		private final BlockState placedAgainst;
		private final Entity entity;

		public EntityPlaceEvent(Level level, BlockPos pos, BlockState placedBlock, BlockState placedAgainst, Entity entity)
		{
			super(level, pos, placedBlock);
			this.placedAgainst = placedAgainst;
			this.entity = entity;
		}

		public Entity getEntity()
		{
			return entity;
		}

		public BlockState getPlacedBlock()
		{
			return getState();
		}

		public BlockState getPlacedAgainst()
		{
			return placedAgainst;
		}
	}
}
