// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource: names what hurt an entity.
package net.minecraft.world.damagesource;

public class DamageSource
{
	public final String msgId;

	public DamageSource(String msgId)
	{
		this.msgId = msgId;
	}
}
