// Stand-in for Minecraft's net.minecraft.commands.arguments.blocks.BlockStateArgument: a block state `ns:path[prop=value,...]`.
package net.minecraft.commands.arguments.blocks;

import java.util.Optional;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.arguments.DimensionArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockStateArgument implements ArgumentType<BlockState>
{
	public static BlockStateArgument block()
	{
		return new BlockStateArgument();
	}

	public static BlockState getBlock(CommandContext<?> context, String name)
	{
		return context.getArgument(name, BlockState.class);
	}

	/** The block's default state with the listed properties set. */
	@Override
	public BlockState parse(StringReader reader) throws CommandSyntaxException
	{
		final int start = reader.getCursor();
		final ResourceLocation location = DimensionArgument.readLocation(reader);
		if (!BuiltInRegistries.BLOCK.containsKey(location))
		{
			reader.setCursor(start);
			throw CommandSyntaxException.at(reader, "No block called '" + location + "'");
		}
		final Block block = BuiltInRegistries.BLOCK.get(location);
		BlockState state = block.m_49966_();
		if (reader.canRead() && reader.peek() == '[')
		{
			reader.skip();
			while (reader.canRead() && reader.peek() != ']')
			{
				final int propertyStart = reader.getCursor();
				final String name = reader.readUnquotedString();
				final Property<?> property = block.getStateDefinition().getProperty(name);
				if (property == null)
				{
					reader.setCursor(propertyStart);
					throw CommandSyntaxException.at(reader, "Block " + location + " does not accept '" + name + "' property");
				}
				reader.expect('=');
				final int valueStart = reader.getCursor();
				final String value = reader.readUnquotedString();
				final BlockState changed = with(state, property, value);
				if (changed == null)
				{
					reader.setCursor(valueStart);
					throw CommandSyntaxException.at(reader, "Block " + location + " does not accept '" + value + "' for " + name + " property");
				}
				// A property given twice is simply set again here, the last value winning; the
				// game rejects the second one as an error.
				state = changed;
				if (reader.canRead() && reader.peek() == ',') reader.skip();
			}
			reader.expect(']');
		}
		// No block entity data in braces is read after the properties, unlike the game, which
		// accepts it.
		return state;
	}

	private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String text)
	{
		final Optional<T> value = property.getValue(text);
		return value.isPresent() ? state.m_61124_(property, value.get()) : null;
	}
}
