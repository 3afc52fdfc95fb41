// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent: client setup, with work queued for after it.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event
{
	private final List<Runnable> work = new ArrayList<>();

	public void enqueueWork(Runnable runnable)
	{
		work.add(runnable);
	}

	/**
	 * The loader runs the queued work, in order, once the event has been posted.
	 */
	public void runEnqueuedWork()
	{
		List<Runnable> queued = new ArrayList<>(work);
		work.clear();
		queued.forEach(Runnable::run);
	}
}
