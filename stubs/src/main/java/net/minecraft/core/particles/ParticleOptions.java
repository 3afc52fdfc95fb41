// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions: a particle kind to add.
package net.minecraft.core.particles;

public interface ParticleOptions
{
	String name();
}
