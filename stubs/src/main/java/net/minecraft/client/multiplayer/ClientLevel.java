// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: the client's copy of the player's level.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class ClientLevel extends Level
{
	private final List<String> particles = new ArrayList<>();

	public ClientLevel(ResourceKey<Level> dimension, Holder<DimensionType> dimensionType)
	{
		super(dimension, dimensionType, true);
	}

	/**
	 * The game's ClientLevel hands each particle to the level renderer to spawn; this stub only
	 * records the particle's name and position and ignores its velocity.
	 */
	@Override
	public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz)
	{
		particles.add(particle.name() + " " + x + " " + y + " " + z);
	}

	public List<String> takeParticles()
	{
		List<String> taken = new ArrayList<>(particles);
		particles.clear();
		return taken;
	}

	/**
	 * Server entities get client copies made by their type (same UUID); the copies take position,
	 * velocity, rotation and vehicle from the server; copies of gone entities go.
	 */
	public void syncFrom(ServerLevel server)
	{
		// The game fills its client level from network packets; this stub copies from the server
		// level directly.
		Map<UUID, Entity> serverEntities = new HashMap<>();
		for (Entity entity : server.allEntities())
			if (!entity.isRemoved())
				serverEntities.put(entity.m_20148_(), entity);
		for (Entity copy : allEntities())
			if (!serverEntities.containsKey(copy.m_20148_()))
				copy.m_142687_(Entity.RemovalReason.DISCARDED);
		for (Entity entity : serverEntities.values()) {
			Entity copy = getEntityByUuid(entity.m_20148_());
			if (copy == null) {
				if (entity instanceof Player)
					continue;
				copy = entity.getType().create(this);
				if (copy == null)
					continue;
				copy.setUUID(entity.m_20148_());
				m_7967_(copy);
			}
			copy.setYRot(entity.m_146908_());
			copy.setXRot(entity.m_146909_());
			copy.setShiftKeyDown(entity.m_6144_());
			copy.m_20256_(entity.m_20184_());
			copy.m_146884_(entity.m_20182_());
		}
		for (Entity entity : serverEntities.values()) {
			Entity copy = getEntityByUuid(entity.m_20148_());
			if (copy == null)
				continue;
			Entity vehicle = entity.m_20202_() == null ? null : getEntityByUuid(entity.m_20202_().m_20148_());
			if (copy.m_20202_() != vehicle) {
				copy.stopRiding();
				if (vehicle != null)
					copy.m_20329_(vehicle);
			}
		}
	}
}
