// Stand-in for Forge's net.minecraftforge.registries.DeferredRegister: entries whose suppliers run when their registry is filled.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T>
{
	/** every DeferredRegister attached to a bus, in the order of attachment */
	private static final List<DeferredRegister<?>> ATTACHED = new ArrayList<>();

	private record Entry<T>(RegistryObject<T> object, Supplier<? extends T> supplier)
	{
	}

	private final Registry<T> registry;
	private final String modid;
	private final List<Entry<? extends T>> entries = new ArrayList<>();
	private final Set<ResourceLocation> names = new HashSet<>();
	private boolean attached;
	private boolean filled;

	private DeferredRegister(Registry<T> registry, String modid)
	{
		this.registry = registry;
		this.modid = modid;
	}

	public static <B> DeferredRegister<B> create(Registry<B> registry, String modid)
	{
		return new DeferredRegister<>(registry, modid);
	}

	public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier)
	{
		if (filled)
			throw new IllegalStateException("the registry was filled already");
		ResourceLocation id = new ResourceLocation(modid, name);
		if (!names.add(id))
			throw new IllegalArgumentException(name + " is registered twice");
		RegistryObject<I> object = new RegistryObject<>(id);
		entries.add(new Entry<>(object, supplier));
		return object;
	}

	/**
	 * Attaches this register to the mod bus: the loader fills it at its registry's turn.
	 */
	public void register(IEventBus bus)
	{
		if (attached)
			throw new IllegalStateException("a deferred register goes on one bus only");
		attached = true;
		synchronized (ATTACHED) {
			ATTACHED.add(this);
		}
	}

	/**
	 * Called by the loader at the registry's turn: each attached DeferredRegister for it calls
	 * its suppliers in registration order and registers what they return.
	 */
	public static void fillRegistry(Registry<?> registry)
	{
		List<DeferredRegister<?>> registers;
		synchronized (ATTACHED) {
			registers = new ArrayList<>(ATTACHED);
		}
		for (DeferredRegister<?> register : registers)
			if (register.registry == registry && !register.filled)
				register.fill();
	}

	private void fill()
	{
		filled = true;
		boolean reopen = registry instanceof MappedRegistry<T> mapped && mapped.isFrozen();
		if (reopen)
			((MappedRegistry<T>)registry).unfreeze();
		try {
			for (Entry<? extends T> entry : entries)
				fillEntry(entry);
		} finally {
			if (reopen)
				((MappedRegistry<T>)registry).freeze();
		}
	}

	private <I extends T> void fillEntry(Entry<I> entry)
	{
		I value = entry.supplier().get();
		if (value == null)
			throw new NullPointerException(entry.object().getId() + " was supplied as null");
		registry.register(entry.object().getId(), value);
		entry.object().bind(value);
	}
}
