// Stand-in for Forge's net.minecraftforge.client.event.RegisterKeyMappingsEvent: mods add their key mappings.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event
{
	/** every mapping registered through this event, in order */
	public static final List<KeyMapping> REGISTERED = new ArrayList<>();

	public void register(KeyMapping key)
	{
		REGISTERED.add(key);
	}
}
