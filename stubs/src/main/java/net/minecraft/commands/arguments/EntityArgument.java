// Stand-in for Minecraft's net.minecraft.commands.arguments.EntityArgument: entities chosen by a selector, a player name or a UUID.
package net.minecraft.commands.arguments;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntityArgument implements ArgumentType<EntityArgument.Selector>
{
	/** entity: exactly one entity (checked when the command gets it: more than one found is an error). */
	public static EntityArgument m_91449_()
	{
		// Both factories build the same argument here; the game's single-entity argument already
		// refuses, while parsing, a selector that could match more than one.
		return new EntityArgument();
	}

	/** entities: one or more entities. */
	public static EntityArgument m_91460_()
	{
		return new EntityArgument();
	}

	/** getEntity */
	public static Entity m_91452_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException
	{
		final List<Entity> entities = context.getArgument(name, Selector.class).find(context.getSource());
		if (entities.isEmpty()) throw new CommandSyntaxException("No entity matches");
		if (entities.size() > 1) throw new CommandSyntaxException("More than one entity matches");
		return entities.get(0);
	}

	/** getEntities: never empty. */
	public static Collection<? extends Entity> m_91461_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException
	{
		final List<Entity> entities = context.getArgument(name, Selector.class).find(context.getSource());
		if (entities.isEmpty()) throw new CommandSyntaxException("No entity matches");
		return entities;
	}

	/**
	 * Reads {@code @s} (the source's player), {@code @p} (nearest player), {@code @a} (all players), {@code @e} (all
	 * entities), the last two with options {@code [type=<id>,limit=<n>,sort=nearest|furthest|arbitrary]}; or a
	 * player name or an entity UUID.
	 */
	@Override
	public Selector parse(StringReader reader) throws CommandSyntaxException
	{
		final int start = reader.getCursor();
		final Selector selector;
		if (reader.canRead() && reader.peek() == '@')
		{
			reader.skip();
			if (!reader.canRead()) throw CommandSyntaxException.at(reader, "Expected p, a, e or s after @");
			final char kind = reader.read();
			// Only @s, @p, @a and @e are known here; the game also has @r, a random player.
			if ("spae".indexOf(kind) < 0)
			{
				reader.setCursor(start);
				throw CommandSyntaxException.at(reader, "No selector '@" + kind + "'");
			}
			selector = new Selector(kind, null);
			if (kind == 'p' || kind == 's') selector.limit = 1;
			if (kind == 'p') selector.sort = "nearest";
			if (reader.canRead() && reader.peek() == '[') readOptions(reader, selector);
		}
		else
		{
			final String name = reader.readUnquotedString();
			if (name.isEmpty()) throw CommandSyntaxException.at(reader, "Not a player name or UUID");
			selector = new Selector('n', name);
		}
		return selector;
	}

	private static void readOptions(StringReader reader, Selector selector) throws CommandSyntaxException
	{
		reader.skip();
		while (reader.canRead() && reader.peek() != ']')
		{
			final int start = reader.getCursor();
			final String option = reader.readUnquotedString();
			reader.expect('=');
			// Only type, limit and sort are known here; the game's selectors take many more
			// options, such as distance, name and tag.
			switch (option)
			{
				// The type is read as a plain id; the game also accepts a leading ! to negate it
				// and a # entity type tag.
				case "type" -> selector.type = DimensionArgument.readLocation(reader).toString();
				case "limit" ->
				{
					selector.limit = reader.readInt();
					if (selector.limit < 1)
					{
						reader.setCursor(start);
						throw CommandSyntaxException.at(reader, "The limit is below 1");
					}
				}
				case "sort" ->
				{
					selector.sort = reader.readUnquotedString();
					// The game also accepts sort=random; here it is an error.
					if (!List.of("nearest", "furthest", "arbitrary").contains(selector.sort))
					{
						reader.setCursor(start);
						throw CommandSyntaxException.at(reader, "Unknown sort '" + selector.sort + "'");
					}
				}
				default ->
				{
					reader.setCursor(start);
					throw CommandSyntaxException.at(reader, "Unknown option '" + option + "'");
				}
			}
			if (reader.canRead() && reader.peek() == ',') reader.skip();
		}
		reader.expect(']');
	}

	/** A parsed selector, resolved against the source when the command runs. */
	public static class Selector
	{
		/** s, p, a, e, or n for a name / UUID */
		private final char kind;
		private final String name;
		private String type;
		private int limit = -1;
		private String sort = "arbitrary";

		private Selector(char kind, String name)
		{
			this.kind = kind;
			this.name = name;
		}

		public List<Entity> find(CommandSourceStack source)
		{
			final List<Entity> found = new ArrayList<>();
			if (kind == 's')
			{
				if (source.getEntity() != null && matchesType(source.getEntity())) found.add(source.getEntity());
				return found;
			}
			final Iterable<ServerLevel> levels = kind == 'p' ? List.of(source.m_81372_()) : source.m_81377_().m_129785_();
			UUID uuid = null;
			if (name != null)
			{
				try
				{
					uuid = UUID.fromString(name);
				}
				catch (IllegalArgumentException e)
				{
					uuid = null;
				}
			}
			for (final ServerLevel level : levels)
			{
				for (final Entity entity : level.m_8583_())
				{
					if (entity.isRemoved()) continue;
					if (kind == 'n')
					{
						final boolean byName = entity instanceof ServerPlayer && name.equalsIgnoreCase(entity.getScoreboardName());
						if (byName || entity.m_20148_().equals(uuid)) found.add(entity);
					}
					else if ((kind == 'e' || entity instanceof ServerPlayer) && matchesType(entity))
					{
						found.add(entity);
					}
				}
			}
			final Vec3 pos = source.getPosition();
			final Comparator<Entity> nearest = Comparator.comparingDouble(e -> distanceSqr(e.m_20182_(), pos));
			if (sort.equals("nearest")) found.sort(nearest);
			if (sort.equals("furthest")) found.sort(nearest.reversed());
			return limit >= 0 && found.size() > limit ? new ArrayList<>(found.subList(0, limit)) : found;
		}

		private boolean matchesType(Entity entity)
		{
			return type == null || type.equals(String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType())));
		}

		private static double distanceSqr(Vec3 a, Vec3 b)
		{
			final double x = a.f_82479_ - b.f_82479_;
			final double y = a.f_82480_ - b.f_82480_;
			final double z = a.f_82481_ - b.f_82481_;
			return x * x + y * y + z * z;
		}
	}
}
