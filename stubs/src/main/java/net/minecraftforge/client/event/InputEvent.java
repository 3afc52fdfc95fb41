// Stand-in for Forge's net.minecraftforge.client.event.InputEvent: mouse input in the world.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event
{
	/**
	 * The mouse wheel turned outside a screen; cancelling stops the game's own handling.
	 */
	@Cancelable
	public static class MouseScrollingEvent extends InputEvent
	{
		private final double scrollDelta;

		public MouseScrollingEvent(double scrollDelta)
		{
			this.scrollDelta = scrollDelta;
		}

		public double getScrollDelta()
		{
			return scrollDelta;
		}
	}
}
