// Stand-in for Minecraft's net.minecraft.world.level.Explosion: the blocks within a radius, to be blown up.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class Explosion
{
	private final Level level;
	private final Vec3 position;
	private final float radius;
	private final List<BlockPos> toBlow = new ArrayList<>();

	public Explosion(Level level, double x, double y, double z, float radius)
	{
		this.level = level;
		this.position = new Vec3(x, y, z);
		this.radius = radius;
	}

	/**
	 * Collects every non-air block whose centre lies within the radius.
	 */
	public void explode()
	{
		int r = (int)Math.ceil(radius);
		BlockPos centre = new BlockPos((int)Math.floor(position.f_82479_), (int)Math.floor(position.f_82480_), (int)Math.floor(position.f_82481_));
		for (int dx = -r; dx <= r; dx++)
			for (int dy = -r; dy <= r; dy++)
				for (int dz = -r; dz <= r; dz++) {
					BlockPos pos = centre.m_7918_(dx, dy, dz);
					double ox = pos.m_123341_() + 0.5 - position.f_82479_;
					double oy = pos.m_123342_() + 0.5 - position.f_82480_;
					double oz = pos.m_123343_() + 0.5 - position.f_82481_;
					if (ox * ox + oy * oy + oz * oz <= radius * radius && !level.m_8055_(pos).m_60795_())
						toBlow.add(pos);
				}
	}

	/**
	 * Destroys what is left to blow, dropping what the blocks drop.
	 */
	public void finalizeExplosion()
	{
		for (BlockPos pos : new ArrayList<>(toBlow))
			level.m_46961_(pos, true);
	}

	public List<BlockPos> m_46081_()
	{
		return toBlow;
	}

	public Vec3 getPosition()
	{
		return position;
	}

	public Level getLevel()
	{
		return level;
	}
}
