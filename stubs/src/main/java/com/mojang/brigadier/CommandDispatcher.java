// Stand-in for brigadier's com.mojang.brigadier.CommandDispatcher: holds the command tree, parses input and runs commands.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S>
{
	private static final String UNKNOWN = "Unknown or incomplete input";

	private final RootCommandNode<S> root = new RootCommandNode<>();

	/** Adds the command; one already registered under the same name is merged with it. */
	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command)
	{
		final LiteralCommandNode<S> node = command.build();
		root.addChild(node);
		return node;
	}

	public int execute(String input, S source) throws CommandSyntaxException
	{
		final Parsed<S> parsed = parse(root, input, 0, source, new LinkedHashMap<>());
		if (parsed.error != null) throw parsed.error;
		return parsed.command.run(new CommandContext<>(source, input, parsed.arguments));
	}

	/** A complete parse (command and arguments) or the error that got furthest. */
	private record Parsed<S>(Command<S> command, Map<String, Object> arguments, CommandSyntaxException error)
	{
		static <S> Parsed<S> fail(CommandSyntaxException error)
		{
			return new Parsed<>(null, null, error);
		}

		Parsed<S> further(Parsed<S> other)
		{
			return other.error.getCursor() >= error.getCursor() ? other : this;
		}
	}

	/**
	 * Parses the input after {@code node}, whose part ends at {@code cursor}: at the end of the input the node's
	 * command runs; otherwise, after one space, a usable literal child that matches the next word is taken (and only
	 * it), else each usable argument child in turn tries to parse from there, backtracking on failure.
	 */
	private Parsed<S> parse(CommandNode<S> node, String input, int cursor, S source, Map<String, Object> arguments)
	{
		if (cursor >= input.length())
		{
			if (node.getCommand() != null) return new Parsed<>(node.getCommand(), arguments, null);
			return Parsed.fail(new CommandSyntaxException(UNKNOWN, input, cursor));
		}
		final int start = node == root ? cursor : cursor + 1;
		final StringReader reader = new StringReader(input);
		reader.setCursor(start);
		for (final CommandNode<S> child : node.getChildren())
		{
			if (child instanceof final LiteralCommandNode<S> literal && literal.canUse(source) && literal.matches(reader))
			{
				return parse(child, input, start + literal.getLiteral().length(), source, arguments);
			}
		}
		Parsed<S> best = Parsed.fail(new CommandSyntaxException(UNKNOWN, input, start));
		for (final CommandNode<S> child : node.getChildren())
		{
			if (child instanceof LiteralCommandNode || !child.canUse(source)) continue;
			reader.setCursor(start);
			try
			{
				final Object value = child.parse(reader);
				if (reader.canRead() && reader.peek() != ' ')
				{
					throw CommandSyntaxException.at(reader, "Expected a space after the argument");
				}
				final Map<String, Object> withValue = new LinkedHashMap<>(arguments);
				withValue.put(child.getName(), value);
				final Parsed<S> parsed = parse(child, input, reader.getCursor(), source, withValue);
				if (parsed.error == null) return parsed;
				best = best.further(parsed);
			}
			catch (CommandSyntaxException e)
			{
				best = best.further(Parsed.fail(e));
			}
		}
		return best;
	}
}
