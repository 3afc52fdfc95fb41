// Stand-in for Forge's net.minecraftforge.event.CreativeModeTabEvent: mod bus events for creative tabs.
package net.minecraftforge.event;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.eventbus.api.Event;

public class CreativeModeTabEvent extends Event
{
	public static class Register extends CreativeModeTabEvent
	{
		/**
		 * Builds a tab with the configurator and keeps it in CreativeModeTab.TABS.
		 */
		public CreativeModeTab registerCreativeModeTab(ResourceLocation name, Consumer<CreativeModeTab.Builder> configurator)
		{
			CreativeModeTab.Builder builder = new CreativeModeTab.Builder(name);
			configurator.accept(builder);
			CreativeModeTab tab = builder.build();
			CreativeModeTab.TABS.add(tab);
			return tab;
		}
	}
}
