// Stand-in for brigadier's com.mojang.brigadier.context.CommandContext: the source and parsed arguments of a run.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S>
{
	private final S source;
	private final String input;
	private final Map<String, Object> arguments;

	public CommandContext(S source, String input, Map<String, Object> arguments)
	{
		this.source = source;
		this.input = input;
		this.arguments = arguments;
	}

	public S getSource()
	{
		return source;
	}

	public String getInput()
	{
		return input;
	}

	public <V> V getArgument(String name, Class<V> clazz)
	{
		final Object value = arguments.get(name);
		if (value == null) throw new IllegalArgumentException("The command has no argument '" + name + "'");
		// A primitive class like int.class always fails here; brigadier maps it to its wrapper
		// first.
		if (!clazz.isInstance(value))
		{
			throw new IllegalArgumentException("The argument '" + name + "' is a " + value.getClass().getSimpleName() + ", not a " + clazz.getSimpleName());
		}
		return clazz.cast(value);
	}
}
