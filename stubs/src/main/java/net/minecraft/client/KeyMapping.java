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
	private final int keyCode;
	private final String category;
	private boolean isDown;

	public KeyMapping(String name, int keyCode, String category)
	{
		this.name = name;
		this.keyCode = keyCode;
		this.category = category;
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

	public String getCategory()
	{
		return category;
	}

	/**
	 * The GLFW key code bound by default; -1 for none.
	 */
	public int getKeyCode()
	{
		return keyCode;
	}
}
