// Stand-in for brigadier's com.mojang.brigadier.tree.RootCommandNode: the nameless root of a command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;

public class RootCommandNode<S> extends CommandNode<S>
{
	public RootCommandNode()
	{
		super(null, source -> true);
	}

	@Override
	public String getName()
	{
		return "";
	}

	@Override
	public Object parse(StringReader reader)
	{
		return null;
	}
}
