// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack: a player running a command (level, position, permission, replies).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack
{
	private final ServerPlayer player;

	public CommandSourceStack(ServerPlayer player)
	{
		this.player = player;
	}

	/** getPlayer: the player running the command. */
	public ServerPlayer m_230896_()
	{
		return player;
	}

	public ServerPlayer getPlayerOrException() throws CommandSyntaxException
	{
		if (player == null) throw new CommandSyntaxException("Only a player can run this");
		return player;
	}

	public Entity getEntity()
	{
		return player;
	}

	/** getLevel: the player's level. */
	public ServerLevel m_81372_()
	{
		return player.m_9236_();
	}

	/** getServer */
	public MinecraftServer m_81377_()
	{
		return m_81372_().getServer();
	}

	/** hasPermission: the player's op level reaches {@code level}. */
	public boolean m_6761_(int level)
	{
		return player.opLevel >= level;
	}

	public Vec3 getPosition()
	{
		return player.m_20182_();
	}

	/** Tells the player, as a chat message. */
	public void sendSuccess(Component message, boolean allowLogging)
	{
		player.sendSystemMessage(message);
	}

	/** Tells the player an error, as a chat message marked as one. */
	public void sendFailure(Component message)
	{
		player.sendSystemMessage(Component.m_237113_("[error] " + message.getString()));
	}
}
