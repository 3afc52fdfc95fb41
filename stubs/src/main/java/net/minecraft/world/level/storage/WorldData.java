// Stand-in for Minecraft's net.minecraft.world.level.storage.WorldData: the saved world's name.
package net.minecraft.world.level.storage;

public class WorldData
{
	private final String levelName;

	public WorldData(String levelName)
	{
		this.levelName = levelName;
	}

	public String m_5462_()
	{
		return levelName;
	}
}
