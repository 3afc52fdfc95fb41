// Stand-in for Minecraft's net.minecraft.client.gui.components.Checkbox: a button that toggles a checked state.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * Pressing flips the checked flag; describeState reports it with any label text.
 */
public class Checkbox extends AbstractButton
{
	private boolean selected;

	public Checkbox(int x, int y, int width, int height, Component message, boolean selected)
	{
		super(x, y, width, height, message);
		this.selected = selected;
	}

	@Override
	public void m_5691_()
	{
		selected = !selected;
	}

	public boolean m_93840_()
	{
		return selected;
	}

	@Override
	protected String describeState()
	{
		String text = getMessage() == null ? "" : getMessage().getString();
		return "checked " + selected + (text.isEmpty() ? "" : " text \"" + text + "\"");
	}
}
