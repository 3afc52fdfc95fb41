// Stand-in for brigadier's com.mojang.brigadier.tree.LiteralCommandNode: a node matching one fixed word.
package com.mojang.brigadier.tree;

import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LiteralCommandNode<S> extends CommandNode<S>
{
	private final String literal;

	public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement)
	{
		super(command, requirement);
		this.literal = literal;
	}

	public String getLiteral()
	{
		return literal;
	}

	@Override
	public String getName()
	{
		return literal;
	}

	/** The literal matches when the input continues with exactly this word (followed by a space or the end). */
	public boolean matches(StringReader reader)
	{
		final String rest = reader.getRemaining();
		return rest.startsWith(literal) && (rest.length() == literal.length() || rest.charAt(literal.length()) == ' ');
	}

	@Override
	public Object parse(StringReader reader) throws CommandSyntaxException
	{
		if (!matches(reader)) throw CommandSyntaxException.at(reader, "Expected '" + literal + "'");
		reader.setCursor(reader.getCursor() + literal.length());
		return literal;
	}

	@Override
	public String toString()
	{
		return "<literal " + literal + ">";
	}
}
