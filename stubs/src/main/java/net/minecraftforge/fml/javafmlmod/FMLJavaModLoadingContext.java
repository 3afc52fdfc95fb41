// Stand-in for Forge's net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext: gives the mod being constructed its bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext
{
	private static FMLJavaModLoadingContext current;

	private final IEventBus modEventBus;

	public FMLJavaModLoadingContext(IEventBus modEventBus)
	{
		this.modEventBus = modEventBus;
	}

	/**
	 * The loader sets the context of the mod it is about to construct.
	 */
	public static void setCurrent(FMLJavaModLoadingContext context)
	{
		current = context;
	}

	public static FMLJavaModLoadingContext get()
	{
		if (current == null)
			throw new IllegalStateException("no mod is loading now");
		return current;
	}

	public IEventBus getModEventBus()
	{
		return modEventBus;
	}
}
