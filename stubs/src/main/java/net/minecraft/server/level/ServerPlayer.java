// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: the player on the server, with op level and teleporting.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Op level is fixed at construction, unlike Minecraft, which asks the server for it; teleporting
 * moves the entity but sends nothing to a client.
 */
public class ServerPlayer extends Player
{
	public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode();
	public final MinecraftServer server;
	public int opLevel;

	public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID uuid, int opLevel)
	{
		super(level, name, uuid);
		this.server = server;
		this.opLevel = opLevel;
	}

	public ServerLevel m_9236_()
	{
		return (ServerLevel)f_19853_;
	}

	public CommandSourceStack createCommandSourceStack()
	{
		return new CommandSourceStack(this);
	}

	/**
	 * Moves the player into another level (or within its own), firing the dimension change event.
	 */
	public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot)
	{
		setYRot(yRot);
		setXRot(xRot);
		ServerLevel from = m_9236_();
		if (from == level) {
			stopRiding();
			m_6021_(x, y, z);
			return;
		}
		stopRiding();
		ejectPassengers();
		from.removePlayer(this);
		f_19853_ = level;
		m_146884_(new Vec3(x, y, z));
		level.addPlayer(this);
		server.onPlayerChangedLevel(this, from);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), level.m_46472_()));
	}
}
