// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes: the particle kinds the mod adds.
package net.minecraft.core.particles;

public class ParticleTypes
{
	public static final SimpleParticleType f_123744_ = new SimpleParticleType("minecraft:flame");
	public static final SimpleParticleType f_175834_ = new SimpleParticleType("minecraft:small_flame");
}
