// Stand-in for brigadier's com.mojang.brigadier.tree.CommandNode: a node of the command tree with its children.
package com.mojang.brigadier.tree;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public abstract class CommandNode<S>
{
	private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
	private final Predicate<S> requirement;
	private Command<S> command;

	protected CommandNode(Command<S> command, Predicate<S> requirement)
	{
		this.command = command;
		this.requirement = requirement;
	}

	public abstract String getName();

	/** Reads this node's part of the input at the reader, returning its value (a literal gives its name). */
	public abstract Object parse(StringReader reader) throws CommandSyntaxException;

	public Command<S> getCommand()
	{
		return command;
	}

	public Predicate<S> getRequirement()
	{
		return requirement;
	}

	public boolean canUse(S source)
	{
		return requirement.test(source);
	}

	public Collection<CommandNode<S>> getChildren()
	{
		return children.values();
	}

	/**
	 * Adds a child; a child of the same name already there is merged with it: it keeps its requirement, takes the
	 * new command only when it has none, and the new node's children are added to it the same way.
	 */
	public void addChild(CommandNode<S> node)
	{
		final CommandNode<S> existing = children.get(node.getName());
		if (existing == null)
		{
			children.put(node.getName(), node);
			return;
		}
		if (existing.command == null) existing.command = node.command;
		for (final CommandNode<S> child : node.getChildren())
		{
			existing.addChild(child);
		}
	}
}
