// Stand-in for Minecraft's net.minecraft.commands.arguments.coordinates.ColumnPosArgument: an x z column argument (`~` allowed).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ColumnPos;

public class ColumnPosArgument implements ArgumentType<Coordinates>
{
	/** columnPos */
	public static ColumnPosArgument m_118989_()
	{
		return new ColumnPosArgument();
	}

	/** getColumnPos */
	public static ColumnPos m_118992_(CommandContext<CommandSourceStack> context, String name)
	{
		final int[] column = context.getArgument(name, Coordinates.class).getColumn(context.getSource());
		return new ColumnPos(column[0], column[1]);
	}

	@Override
	public Coordinates parse(StringReader reader) throws CommandSyntaxException
	{
		return Coordinates.parse(reader, 2, true, false);
	}
}
