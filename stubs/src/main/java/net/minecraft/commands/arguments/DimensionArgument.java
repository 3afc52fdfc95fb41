// Stand-in for Minecraft's net.minecraft.commands.arguments.DimensionArgument: a level named by its key `ns:path`.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

public class DimensionArgument implements ArgumentType<ResourceLocation>
{
	/** dimension */
	public static DimensionArgument m_88805_()
	{
		return new DimensionArgument();
	}

	/** getDimension: the server level of that key. */
	public static ServerLevel m_88808_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException
	{
		final ResourceLocation location = context.getArgument(name, ResourceLocation.class);
		final ServerLevel level = context.getSource().m_81377_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, location));
		if (level == null) throw new CommandSyntaxException("No dimension called '" + location + "'");
		return level;
	}

	@Override
	public ResourceLocation parse(StringReader reader) throws CommandSyntaxException
	{
		return readLocation(reader);
	}

	/** Reads a resource location {@code ns:path} (namespace {@code minecraft} when left out). */
	public static ResourceLocation readLocation(StringReader reader) throws CommandSyntaxException
	{
		final int start = reader.getCursor();
		while (reader.canRead() && isAllowedInLocation(reader.peek())) reader.skip();
		final String text = reader.getString().substring(start, reader.getCursor());
		// A leading colon is rejected here, while the game reads ':path' as that path in the
		// minecraft namespace.
		if (text.isEmpty() || text.indexOf(':') != text.lastIndexOf(':') || text.startsWith(":") || text.endsWith(":"))
		{
			reader.setCursor(start);
			throw CommandSyntaxException.at(reader, "Not an id: '" + text + "'");
		}
		return new ResourceLocation(text.contains(":") ? text : "minecraft:" + text);
	}

	private static boolean isAllowedInLocation(char c)
	{
		return c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c == '_' || c == ':' || c == '/' || c == '.' || c == '-';
	}
}
