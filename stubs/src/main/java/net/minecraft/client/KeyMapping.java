// Stand-in for Minecraft's net.minecraft.client.KeyMapping: a named key binding that is pressed and released.
package net.minecraft.client;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every mapping constructed is kept by name (a later one with the same name replaces the earlier).
 */
public class KeyMapping
{
	private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

	private final String name;
	private boolean isDown;

	public KeyMapping(String name, int keyCode, String category)
	{
		this.name = name;
		ALL.put(name, this);
	}

	public static KeyMapping byName(String name)
	{
		return ALL.get(name);
	}

	public static Collection<KeyMapping> all()
	{
		return Collections.unmodifiableCollection(ALL.values());
	}

	public void m_7249_(boolean down)
	{
		isDown = down;
	}

	public boolean isDown()
	{
		return isDown;
	}

	public String getName()
	{
		return name;
	}
}
