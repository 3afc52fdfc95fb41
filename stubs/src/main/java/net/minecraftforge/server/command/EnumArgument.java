// Stand-in for Forge's net.minecraftforge.server.command.EnumArgument: an argument naming a constant of an enum.
package net.minecraftforge.server.command;

import java.util.Arrays;
import java.util.stream.Collectors;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Unlike Forge's, this stub offers no suggestions or examples, leaving ArgumentType's empty
 * defaults; names match case-sensitively.
 */
public class EnumArgument<T extends Enum<T>> implements ArgumentType<T>
{
	private final Class<T> enumClass;

	private EnumArgument(Class<T> enumClass)
	{
		this.enumClass = enumClass;
	}

	public static <R extends Enum<R>> EnumArgument<R> enumArgument(Class<R> enumClass)
	{
		return new EnumArgument<>(enumClass);
	}

	/** The constant of exactly that name. */
	@Override
	public T parse(StringReader reader) throws CommandSyntaxException
	{
		final int start = reader.getCursor();
		final String name = reader.readUnquotedString();
		for (final T constant : enumClass.getEnumConstants())
		{
			if (constant.name().equals(name)) return constant;
		}
		reader.setCursor(start);
		final String values = Arrays.stream(enumClass.getEnumConstants()).map(Enum::name).collect(Collectors.joining(", "));
		throw CommandSyntaxException.at(reader, "Expected one of [" + values + "], found " + name);
	}
}
