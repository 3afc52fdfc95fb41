// Stand-in for Minecraft's net.minecraft.world.level.border.WorldBorder: the fixed border around 0,0.
package net.minecraft.world.level.border;

public class WorldBorder
{
	public double m_6347_()
	{
		return 0;
	}

	public double m_6345_()
	{
		return 0;
	}

	public int m_61963_()
	{
		return 29999984;
	}
}
