// Stand-in for brigadier's com.mojang.brigadier.arguments.StringArgumentType: a single-word string argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String>
{
	private StringArgumentType()
	{
	}

	/** One word of the characters allowed unquoted: letters, digits, {@code _ - . +}. */
	public static StringArgumentType word()
	{
		return new StringArgumentType();
	}

	public static String getString(CommandContext<?> context, String name)
	{
		return context.getArgument(name, String.class);
	}

	@Override
	public String parse(StringReader reader) throws CommandSyntaxException
	{
		final String word = reader.readUnquotedString();
		if (word.isEmpty()) throw CommandSyntaxException.at(reader, "A word is missing");
		return word;
	}
}
