// Stand-in for Minecraft's net.minecraft.client.gui.components.Renderable: something a screen renders.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.vertex.PoseStack;

public interface Renderable
{
	void render(PoseStack stack, int mouseX, int mouseY, float partialTick);
}
