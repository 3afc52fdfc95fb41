// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractWidget: a positioned, clickable, focusable widget.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget extends GuiComponent implements Renderable, GuiEventListener, NarratableEntry
{
	private int x;
	private int y;
	protected int width;
	protected int height;
	private Component message;
	public boolean active = true;
	public boolean visible = true;
	private boolean focused;
	protected boolean isHovered;

	public AbstractWidget(int x, int y, int width, int height, Component message)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public int m_252754_()
	{
		return x;
	}

	public int m_252907_()
	{
		return y;
	}

	public void m_252865_(int x)
	{
		this.x = x;
	}

	public void m_253211_(int y)
	{
		this.y = y;
	}

	public Component getMessage()
	{
		return message;
	}

	@Override
	public void m_93692_(boolean focused)
	{
		this.focused = focused;
	}

	@Override
	public boolean isFocused()
	{
		return focused;
	}

	/**
	 * Nothing is drawn on a screen; the widget notes whether the cursor is over it. What it shows
	 * is reported by {@link #describe()}.
	 */
	@Override
	public void render(PoseStack stack, int mouseX, int mouseY, float partialTick)
	{
		if (visible) {
			isHovered = isInside(mouseX, mouseY);
		}
	}

	@Override
	public boolean m_5953_(double mouseX, double mouseY)
	{
		return active && visible && isInside(mouseX, mouseY);
	}

	private boolean isInside(double mouseX, double mouseY)
	{
		return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	/**
	 * A left click inside an active, visible widget runs {@link #onClick} and is taken.
	 */
	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button)
	{
		if (active && visible && button == 0 && isInside(mouseX, mouseY)) {
			onClick(mouseX, mouseY);
			return true;
		}
		return false;
	}

	@Override
	public boolean m_6348_(double mouseX, double mouseY, int button)
	{
		return button == 0;
	}

	@Override
	public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY)
	{
		if (button == 0) {
			onDrag(mouseX, mouseY, dragX, dragY);
			return true;
		}
		return false;
	}

	public void onClick(double mouseX, double mouseY)
	{
	}

	protected void onDrag(double mouseX, double mouseY, double dragX, double dragY)
	{
	}

	/**
	 * One line for `gui show`: class, x, y, width, height, then what the widget shows.
	 */
	public String describe()
	{
		String name = getClass().getName();
		return name.substring(name.lastIndexOf('.') + 1) + " " + x + " " + y + " " + width + " " + height + " " + describeState() + (focused ? " focused" : "");
	}

	protected String describeState()
	{
		return "text \"" + (message == null ? "" : message.getString()) + "\"";
	}
}
