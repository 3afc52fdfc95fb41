// Stand-in for Minecraft's net.minecraft.network.chat.Component: chat text (literal or translated, with siblings).
package net.minecraft.network.chat;

import java.util.List;

public interface Component
{
	/** The resolved text: translations looked up and formatted, siblings appended. */
	String getString();

	/** The components appended to this one. */
	List<Component> getSiblings();

	/** literal */
	static MutableComponent m_237113_(String text)
	{
		return MutableComponent.literal(text);
	}

	/** translatable */
	static MutableComponent m_237115_(String key)
	{
		return MutableComponent.translatable(key);
	}

	/** translatable with arguments */
	static MutableComponent m_237110_(String key, Object... args)
	{
		return MutableComponent.translatable(key, args);
	}

	/** empty */
	static MutableComponent m_237119_()
	{
		return MutableComponent.literal("");
	}

	static MutableComponent literal(String text)
	{
		return MutableComponent.literal(text);
	}

	static MutableComponent translatable(String key, Object... args)
	{
		return MutableComponent.translatable(key, args);
	}

	static MutableComponent empty()
	{
		return MutableComponent.literal("");
	}
}
