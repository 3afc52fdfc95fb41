// Stand-in for Minecraft's net.minecraft.client.gui.components.EditBox: a one-line text field with a cursor.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Holds a value of at most maxLength characters (32 unless set). While focused it takes the
 * editing keys: Backspace, Delete, Left, Right, Home and End.
 */
public class EditBox extends AbstractWidget
{
	private final Font font;
	private String value = "";
	private int maxLength = 32;
	private int cursor;

	public EditBox(Font font, int x, int y, int width, int height, Component message)
	{
		super(x, y, width, height, message);
		this.font = font;
	}

	public void m_94144_(String text)
	{
		value = text.length() > maxLength ? text.substring(0, maxLength) : text;
		cursor = value.length();
	}

	public String getValue()
	{
		return value;
	}

	public void m_94199_(int length)
	{
		maxLength = length;
		if (value.length() > length) {
			value = value.substring(0, length);
			cursor = Math.min(cursor, length);
		}
	}

	public boolean canConsumeInput()
	{
		return visible && isFocused();
	}

	/**
	 * A left click inside puts the cursor at the character clicked (text starts 4 pixels in).
	 */
	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button)
	{
		if (!visible || button != 0 || !m_5953_(mouseX, mouseY)) {
			return false;
		}
		int column = (int) Math.round((mouseX - m_252754_() - 4) / font.m_92895_(" "));
		cursor = Math.max(0, Math.min(value.length(), column));
		return true;
	}

	@Override
	public boolean m_7933_(int keyCode, int scanCode, int modifiers)
	{
		if (!canConsumeInput()) {
			return false;
		}
		switch (keyCode) {
			case GLFW.GLFW_KEY_BACKSPACE -> {
				if (cursor > 0) {
					value = value.substring(0, cursor - 1) + value.substring(cursor);
					cursor--;
				}
			}
			case GLFW.GLFW_KEY_DELETE -> {
				if (cursor < value.length()) {
					value = value.substring(0, cursor) + value.substring(cursor + 1);
				}
			}
			case GLFW.GLFW_KEY_LEFT -> cursor = Math.max(0, cursor - 1);
			case GLFW.GLFW_KEY_RIGHT -> cursor = Math.min(value.length(), cursor + 1);
			case GLFW.GLFW_KEY_HOME -> cursor = 0;
			case GLFW.GLFW_KEY_END -> cursor = value.length();
			default -> {
				return false;
			}
		}
		return true;
	}

	@Override
	protected String describeState()
	{
		return "text \"" + value + "\"";
	}
}
