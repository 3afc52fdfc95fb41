// Stand-in for brigadier's com.mojang.brigadier.StringReader: reads a command string with a cursor.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader
{
	private final String string;
	private int cursor;

	public StringReader(String string)
	{
		this.string = string;
	}

	public String getString()
	{
		return string;
	}

	public int getCursor()
	{
		return cursor;
	}

	public void setCursor(int cursor)
	{
		this.cursor = cursor;
	}

	public String getRemaining()
	{
		return string.substring(cursor);
	}

	public boolean canRead(int length)
	{
		return cursor + length <= string.length();
	}

	public boolean canRead()
	{
		return canRead(1);
	}

	public char peek()
	{
		return string.charAt(cursor);
	}

	public char read()
	{
		return string.charAt(cursor++);
	}

	public void skip()
	{
		cursor++;
	}

	public void expect(char c) throws CommandSyntaxException
	{
		if (!canRead() || peek() != c) throw CommandSyntaxException.at(this, "Expected '" + c + "'");
		skip();
	}

	public static boolean isAllowedInUnquotedString(char c)
	{
		return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
	}

	public static boolean isAllowedNumber(char c)
	{
		return c >= '0' && c <= '9' || c == '.' || c == '-';
	}

	public String readUnquotedString()
	{
		final int start = cursor;
		while (canRead() && isAllowedInUnquotedString(peek())) skip();
		return string.substring(start, cursor);
	}

	/** Everything up to the next space (or the end). */
	public String readWord()
	{
		final int start = cursor;
		while (canRead() && peek() != ' ') skip();
		return string.substring(start, cursor);
	}

	private String readNumber(String kind) throws CommandSyntaxException
	{
		final int start = cursor;
		while (canRead() && isAllowedNumber(peek())) skip();
		final String number = string.substring(start, cursor);
		if (number.isEmpty()) throw CommandSyntaxException.at(this, "Expected " + kind);
		return number;
	}

	public int readInt() throws CommandSyntaxException
	{
		final int start = cursor;
		final String number = readNumber("integer");
		try
		{
			return Integer.parseInt(number);
		}
		catch (NumberFormatException e)
		{
			cursor = start;
			// The cursor reset matches brigadier, but its message for this case reads as an
			// invalid integer instead.
			throw CommandSyntaxException.at(this, "Not a whole number: '" + number + "'");
		}
	}

	public float readFloat() throws CommandSyntaxException
	{
		final int start = cursor;
		final String number = readNumber("float");
		try
		{
			return Float.parseFloat(number);
		}
		catch (NumberFormatException e)
		{
			cursor = start;
			// The cursor reset matches brigadier, but its message for this case reads as an
			// invalid float instead.
			throw CommandSyntaxException.at(this, "Not a number: '" + number + "'");
		}
	}

}
