// Stand-in for Minecraft's net.minecraft.client.gui.GuiComponent: base of GUI elements with the blit helper.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

public abstract class GuiComponent
{
	/**
	 * Draws a region of the bound texture. Textures are not loaded here, so nothing shows.
	 */
	public static void m_93133_(PoseStack stack, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight)
	{
	}
}
