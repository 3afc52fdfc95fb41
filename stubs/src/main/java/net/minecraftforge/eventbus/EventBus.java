// Stand-in for Forge's net.minecraftforge.eventbus.EventBus: a plain reflective event bus.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus
{
	private record Listener(EventPriority priority, boolean receiveCancelled, Class<?> type, Consumer<Event> action)
	{
	}

	// kept sorted by priority, in registration order within a priority; replaced, never changed, so a
	// post that is running keeps its own snapshot
	private volatile List<Listener> listeners = List.of();

	@Override
	public void register(Object target)
	{
		if (target instanceof Class<?> cls)
			registerMethods(cls, null);
		else
			registerMethods(target.getClass(), target);
	}

	private void registerMethods(Class<?> cls, Object instance)
	{
		Set<String> seen = new HashSet<>();
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			// Non-public annotated methods are taken too and opened with setAccessible, whereas
			// Forge's EventBus looks only at public methods.
			Method[] methods = c.getDeclaredMethods();
			Arrays.sort(methods, Comparator.comparing(Method::getName).thenComparing(Method::toGenericString));
			for (Method method : methods) {
				SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
				if (subscribe == null || Modifier.isStatic(method.getModifiers()) != (instance == null))
					continue;
				if (!seen.add(method.getName() + Arrays.toString(method.getParameterTypes())))
					continue;
				Class<?>[] params = method.getParameterTypes();
				if (params.length != 1 || !Event.class.isAssignableFrom(params[0]))
					throw new IllegalArgumentException(method + " must take one event");
				method.setAccessible(true);
				add(new Listener(subscribe.priority(), subscribe.receiveCanceled(), params[0], event -> invoke(method, instance, event)));
			}
		}
	}

	private static void invoke(Method method, Object instance, Event event)
	{
		try {
			method.invoke(instance, event);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException runtime)
				throw runtime;
			if (cause instanceof Error error)
				throw error;
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer)
	{
		add(new Listener(priority, receiveCancelled, eventType, event -> consumer.accept((T)event)));
	}

	private synchronized void add(Listener listener)
	{
		List<Listener> next = new ArrayList<>(listeners);
		int at = next.size();
		while (at > 0 && next.get(at - 1).priority().compareTo(listener.priority()) > 0)
			at--;
		next.add(at, listener);
		listeners = List.copyOf(next);
	}

	@Override
	public boolean post(Event event)
	{
		for (Listener listener : listeners)
			if (listener.type().isInstance(event) && (listener.receiveCancelled() || !event.isCanceled()))
				listener.action().accept(event);
		return event.isCanceled();
	}
}
