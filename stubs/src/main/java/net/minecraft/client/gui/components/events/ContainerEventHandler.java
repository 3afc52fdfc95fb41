// Stand-in for Minecraft's net.minecraft.client.gui.components.events.ContainerEventHandler: passes input on to child listeners.
package net.minecraft.client.gui.components.events;

import java.util.List;
import java.util.Optional;

/**
 * Clicks go to the first child that accepts them, which becomes focused (a left click also starts
 * a drag of it); drags go to the focused child while dragging; the wheel goes to the first child
 * under the cursor; keys go to the focused child.
 */
public interface ContainerEventHandler extends GuiEventListener
{
	List<? extends GuiEventListener> m_6702_();

	GuiEventListener m_7222_();

	void m_7522_(GuiEventListener listener);

	boolean isDragging();

	void setDragging(boolean dragging);

	default Optional<GuiEventListener> getChildAt(double mouseX, double mouseY)
	{
		for (GuiEventListener child : m_6702_()) {
			if (child.m_5953_(mouseX, mouseY)) {
				return Optional.of(child);
			}
		}
		return Optional.empty();
	}

	@Override
	default boolean m_6375_(double mouseX, double mouseY, int button)
	{
		for (GuiEventListener child : m_6702_()) {
			if (child.m_6375_(mouseX, mouseY, button)) {
				m_7522_(child);
				if (button == 0) {
					setDragging(true);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Ends a drag; the release goes to the child under the cursor.
	 */
	@Override
	default boolean m_6348_(double mouseX, double mouseY, int button)
	{
		setDragging(false);
		return getChildAt(mouseX, mouseY).filter(child -> child.m_6348_(mouseX, mouseY, button)).isPresent();
	}

	@Override
	default boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY)
	{
		GuiEventListener focused = m_7222_();
		return focused != null && isDragging() && button == 0 && focused.m_7979_(mouseX, mouseY, button, dragX, dragY);
	}

	@Override
	default boolean m_6050_(double mouseX, double mouseY, double delta)
	{
		return getChildAt(mouseX, mouseY).filter(child -> child.m_6050_(mouseX, mouseY, delta)).isPresent();
	}

	@Override
	default boolean m_7933_(int keyCode, int scanCode, int modifiers)
	{
		GuiEventListener focused = m_7222_();
		return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
	}

	@Override
	default boolean m_7920_(int keyCode, int scanCode, int modifiers)
	{
		GuiEventListener focused = m_7222_();
		return focused != null && focused.m_7920_(keyCode, scanCode, modifiers);
	}
}
