// Stand-in for Minecraft's net.minecraft.world.level.storage.LevelResource: a path inside the world's folder.
package net.minecraft.world.level.storage;

public class LevelResource
{
	/** The world's folder itself. */
	public static final LevelResource f_78182_ = new LevelResource(".");

	public final String id;

	public LevelResource(String id)
	{
		this.id = id;
	}
}
