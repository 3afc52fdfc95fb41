// Stand-in for Minecraft's net.minecraft.world.item.context.UseOnContext: a player's click on a block with an item.
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext
{
	private final Level level;
	private final Player player;
	private final InteractionHand hand;
	private final ItemStack stack;
	protected final BlockHitResult hit;

	/**
	 * Public here, unlike Minecraft, where this five-argument constructor is protected.
	 */
	public UseOnContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit)
	{
		this.level = level;
		this.player = player;
		this.hand = hand;
		this.stack = stack;
		this.hit = hit;
	}

	public Level m_43725_()
	{
		return level;
	}

	public Player m_43723_()
	{
		return player;
	}

	public InteractionHand m_43724_()
	{
		return hand;
	}

	public ItemStack getItemInHand()
	{
		return stack;
	}

	public Direction m_43719_()
	{
		return hit.m_82434_();
	}

	/**
	 * Public here; protected in Minecraft.
	 */
	public BlockHitResult getHitResult()
	{
		return hit;
	}
}
