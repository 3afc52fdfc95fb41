// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: a level of the server, mirrored to the client's level.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;

public class ServerLevel extends Level
{
	private final MinecraftServer server;
	private final ChunkGenerator generator;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Holder<DimensionType> dimensionType, ChunkGenerator generator)
	{
		super(dimension, dimensionType, false);
		this.server = server;
		this.generator = generator;
	}

	@Override
	public MinecraftServer getServer()
	{
		return server;
	}

	public ChunkGenerator getChunkGenerator()
	{
		return generator;
	}

	public Iterable<Entity> m_8583_()
	{
		return allEntities();
	}

	public Entity m_8791_(UUID uuid)
	{
		return getEntityByUuid(uuid);
	}

	public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> filter)
	{
		List<ServerPlayer> result = new ArrayList<>();
		for (Entity entity : allEntities())
			if (entity instanceof ServerPlayer player && filter.test(player))
				result.add(player);
		return result;
	}

	public void addPlayer(ServerPlayer player)
	{
		m_7967_(player);
	}

	public void removePlayer(ServerPlayer player)
	{
		entities.remove(player.m_20148_());
	}

	/**
	 * Copies the change to the client's level when it shows this dimension.
	 */
	@Override
	protected void onBlockSet(BlockPos pos, BlockState state, int flags)
	{
		// Writes straight into the client's level, unlike Minecraft, which sends block updates to
		// clients as packets.
		ClientLevel client = Minecraft.m_91087_().level;
		if (client != null && client.m_46472_().equals(m_46472_()))
			client.m_7731_(pos, state, flags | 16);
	}
}
