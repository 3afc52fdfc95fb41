// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus: registers listeners and posts events.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus
{
	/**
	 * A Class registers its static @SubscribeEvent methods, any other object its instance ones.
	 */
	void register(Object target);

	<T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer);

	/**
	 * Runs the listeners for the event; returns true when the event ended up cancelled.
	 */
	boolean post(Event event);
}
