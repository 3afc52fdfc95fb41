// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent: a component that siblings can be appended to.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;

public class MutableComponent implements Component
{
	private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

	/** Literal text, or null for a translatable one. */
	private final String text;
	private final String key;
	private final Object[] args;
	private final List<Component> siblings = new ArrayList<>();

	private MutableComponent(String text, String key, Object[] args)
	{
		this.text = text;
		this.key = key;
		this.args = args;
	}

	public static MutableComponent literal(String text)
	{
		return new MutableComponent(text, null, new Object[0]);
	}

	public static MutableComponent translatable(String key, Object... args)
	{
		return new MutableComponent(null, key, args);
	}

	/** The translation key, or null for literal text. */
	public String getKey()
	{
		return key;
	}

	/** append */
	public MutableComponent m_7220_(Component sibling)
	{
		siblings.add(sibling);
		return this;
	}

	public MutableComponent append(Component sibling)
	{
		return m_7220_(sibling);
	}

	/** append literal text */
	public MutableComponent m_130946_(String text)
	{
		return m_7220_(literal(text));
	}

	public MutableComponent append(String text)
	{
		return m_130946_(text);
	}

	@Override
	public List<Component> getSiblings()
	{
		return Collections.unmodifiableList(siblings);
	}

	/** This component's own text, without siblings. */
	public String contents()
	{
		if (key == null)
			return text;
		String pattern = Language.getInstance().getOrDefault(key);
		// Without arguments the text is given as the translation file has it.
		if (args.length == 0)
			return pattern;
		return format(pattern);
	}

	private String format(String pattern)
	{
		StringBuilder b = new StringBuilder();
		Matcher m = FORMAT.matcher(pattern);
		int next = 0;
		int last = 0;
		while (m.find())
		{
			b.append(pattern, last, m.start());
			last = m.end();
			String type = m.group(2);
			if (type.equals("%"))
				b.append('%');
			else if (type.equals("s"))
			{
				int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
				if (index < 0 || index >= args.length)
					return pattern;
				Object arg = args[index];
				b.append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
			}
			else
				// Only %s is a placeholder for translated text: a bad format shows as it is.
				return pattern;
		}
		b.append(pattern.substring(last));
		return b.toString();
	}

	@Override
	public String getString()
	{
		StringBuilder b = new StringBuilder(contents());
		for (Component sibling : siblings)
			b.append(sibling.getString());
		return b.toString();
	}

	@Override
	public String toString()
	{
		return getString();
	}
}
