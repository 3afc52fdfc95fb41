// Stand-in for Minecraft's com.mojang.blaze3d.platform.Window: the game window, 400 x 240 GUI pixels.
package com.mojang.blaze3d.platform;

public class Window
{
	private final int guiScaledWidth = 400;
	private final int guiScaledHeight = 240;

	public Window()
	{
	}

	public int m_85445_()
	{
		return guiScaledWidth;
	}

	public int m_85446_()
	{
		return guiScaledHeight;
	}
}
