// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractButton: a widget pressed by click, Enter or Space.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public abstract class AbstractButton extends AbstractWidget
{
	public AbstractButton(int x, int y, int width, int height, Component message)
	{
		super(x, y, width, height, message);
	}

	public abstract void m_5691_();

	@Override
	public void onClick(double mouseX, double mouseY)
	{
		m_5691_();
	}

	@Override
	public boolean m_7933_(int keyCode, int scanCode, int modifiers)
	{
		if (active && visible && isFocused() && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_SPACE || keyCode == GLFW.GLFW_KEY_KP_ENTER)) {
			// The game plays the click sound before pressing; this stub plays none.
			m_5691_();
			return true;
		}
		return false;
	}
}
