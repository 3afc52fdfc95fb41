// Stand-in for brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException: a parse or command error with its position.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

public class CommandSyntaxException extends Exception
{
	private final String message;
	private final String input;
	private final int cursor;

	public CommandSyntaxException(String message)
	{
		this(message, null, -1);
	}

	public CommandSyntaxException(String message, String input, int cursor)
	{
		super(message, null, false, false);
		this.message = message;
		this.input = input;
		this.cursor = cursor;
	}

	/** An error at the reader's current position. */
	public static CommandSyntaxException at(StringReader reader, String message)
	{
		return new CommandSyntaxException(message, reader.getString(), reader.getCursor());
	}

	@Override
	public String getMessage()
	{
		final String context = getContext();
		return context == null ? message : message + " at position " + cursor + ": " + context;
	}

	/** The input up to the error, marked: {@code neo spaceTimeSpeed<--[HERE]}. */
	public String getContext()
	{
		if (input == null || cursor < 0) return null;
		return input.substring(0, Math.min(cursor, input.length())) + "<-- here";
	}

	public String getInput()
	{
		return input;
	}

	public int getCursor()
	{
		return cursor;
	}
}
