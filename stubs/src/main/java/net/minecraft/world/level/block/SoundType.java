// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType: a block's sound set, by name only.
package net.minecraft.world.level.block;

public class SoundType
{
	public static final SoundType f_56743_ = new SoundType("metal");
	public static final SoundType STONE = new SoundType("stone");

	public final String name;

	public SoundType(String name)
	{
		this.name = name;
	}
}
