// Stand-in for Minecraft's net.minecraft.world.entity.player.Abilities: whether a player may fly and flies.
package net.minecraft.world.entity.player;

public class Abilities
{
	public boolean f_35935_;
	public boolean f_35936_;
}
