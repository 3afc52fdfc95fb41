// Stand-in for Minecraft's net.minecraft.commands.arguments.coordinates.BlockPosArgument: a block position argument (x y z, `~` allowed).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class BlockPosArgument implements ArgumentType<Coordinates>
{
	/** blockPos */
	public static BlockPosArgument m_118239_()
	{
		return new BlockPosArgument();
	}

	/** getLoadedBlockPos: the position, which must be loaded and inside the world. */
	public static BlockPos m_118242_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException
	{
		final BlockPos pos = getBlockPos(context, name);
		final ServerLevel level = context.getSource().m_81372_();
		if (!level.m_151577_(pos.m_123341_(), pos.m_123343_())) throw new CommandSyntaxException("That place is not loaded");
		if (!level.m_46739_(pos)) throw new CommandSyntaxException("That place is outside the world");
		return pos;
	}

	/** The position, unchecked. */
	public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name)
	{
		return context.getArgument(name, Coordinates.class).getBlockPos(context.getSource());
	}

	@Override
	public Coordinates parse(StringReader reader) throws CommandSyntaxException
	{
		// A ^ local coordinate is not read here; the game's block position argument also accepts
		// those, relative to where the source looks.
		return Coordinates.parse(reader, 3, true, false);
	}
}
