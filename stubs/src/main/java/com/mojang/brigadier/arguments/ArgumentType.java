// Stand-in for brigadier's com.mojang.brigadier.arguments.ArgumentType: parses one argument from the reader.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T>
{
	T parse(StringReader reader) throws CommandSyntaxException;

	/**
	 * The number read from start, or an error pointing at it when it lies outside the bounds.
	 */
	static <N extends Comparable<N>> N inBounds(StringReader reader, int start, N value, N minimum, N maximum) throws CommandSyntaxException
	{
		if (value.compareTo(minimum) >= 0 && value.compareTo(maximum) <= 0)
			return value;
		reader.setCursor(start);
		throw CommandSyntaxException.at(reader, value.compareTo(minimum) < 0 ? "The number is below " + minimum + ", found " + value
			: "The number is above " + maximum + ", found " + value);
	}
}
