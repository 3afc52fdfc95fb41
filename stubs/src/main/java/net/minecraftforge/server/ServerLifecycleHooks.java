// Stand-in for Forge's net.minecraftforge.server.ServerLifecycleHooks: the running server.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks
{
	private static volatile MinecraftServer currentServer;

	/** the running server, null when none is */
	public static MinecraftServer getCurrentServer()
	{
		return currentServer;
	}

	/** set by the server as it starts, cleared (null) once it has stopped */
	public static void setCurrentServer(MinecraftServer server)
	{
		currentServer = server;
	}
}
