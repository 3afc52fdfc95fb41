// Stand-in for Minecraft's net.minecraft.commands.Commands: the server's command dispatcher with /setblock, /fill and /tp.
package net.minecraft.commands;

import java.util.Locale;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.arguments.blocks.BlockStateArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class Commands
{
	/** The most blocks one /fill may set, as in the game. */
	public static final int FILL_LIMIT = 32768;

	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	public Commands()
	{
		// Nothing here checks the source's permission, whereas the game's /setblock, /fill and /tp
		// each need op level 2. The game's /tp also has forms that move named target entities,
		// while this one only moves the running player.
		dispatcher.register(m_82127_("setblock")
			.then(m_82129_("pos", BlockPosArgument.m_118239_())
				.then(m_82129_("block", BlockStateArgument.block())
					.executes(Commands::setBlock)
				)
			)
		);
		dispatcher.register(m_82127_("fill")
			.then(m_82129_("from", BlockPosArgument.m_118239_())
				.then(m_82129_("to", BlockPosArgument.m_118239_())
					.then(m_82129_("block", BlockStateArgument.block())
						.executes(Commands::fill)
					)
				)
			)
		);
		// Yaw and pitch are plain floats here, so ~ is refused and a pitch beyond -90 or 90 is an
		// error; the game reads a rotation argument, which allows ~.
		dispatcher.register(m_82127_("tp")
			.then(m_82129_("location", Vec3Argument.m_120841_())
				.executes(Commands::teleport)
				.then(m_82129_("yaw", FloatArgumentType.floatArg())
					.then(m_82129_("pitch", FloatArgumentType.floatArg(-90, 90))
						.executes(Commands::teleportTurned)
					)
				)
			)
		);
	}

	/** literal */
	public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name)
	{
		return LiteralArgumentBuilder.literal(name);
	}

	/** argument */
	public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type)
	{
		return RequiredArgumentBuilder.argument(name, type);
	}

	public CommandDispatcher<CommandSourceStack> getDispatcher()
	{
		return dispatcher;
	}

	/**
	 * Runs the command (a leading slash is ignored); any failure is sent to the source as an error message.
	 * @return the command's result, 0 on failure
	 */
	public int performCommand(CommandSourceStack source, String command)
	{
		final String input = command.startsWith("/") ? command.substring(1) : command;
		try
		{
			return dispatcher.execute(input, source);
		}
		catch (CommandSyntaxException e)
		{
			source.sendFailure(Component.m_237113_(e.getMessage()));
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
			source.sendFailure(Component.m_237113_("The command failed: " + e));
		}
		return 0;
	}

	private static int setBlock(CommandContext<CommandSourceStack> context) throws CommandSyntaxException
	{
		final BlockPos pos = BlockPosArgument.m_118242_(context, "pos");
		final BlockState state = BlockStateArgument.getBlock(context, "block");
		final ServerLevel level = context.getSource().m_81372_();
		if (!level.m_7731_(pos, state, 3)) throw new CommandSyntaxException("The block was not set");
		context.getSource().sendSuccess(Component.m_237113_("Set the block at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_()), true);
		return 1;
	}

	private static int fill(CommandContext<CommandSourceStack> context) throws CommandSyntaxException
	{
		final BlockPos from = BlockPosArgument.m_118242_(context, "from");
		final BlockPos to = BlockPosArgument.m_118242_(context, "to");
		final BlockState state = BlockStateArgument.getBlock(context, "block");
		final int minX = Math.min(from.m_123341_(), to.m_123341_());
		final int minY = Math.min(from.m_123342_(), to.m_123342_());
		final int minZ = Math.min(from.m_123343_(), to.m_123343_());
		final int maxX = Math.max(from.m_123341_(), to.m_123341_());
		final int maxY = Math.max(from.m_123342_(), to.m_123342_());
		final int maxZ = Math.max(from.m_123343_(), to.m_123343_());
		final long volume = (long)(maxX - minX + 1) * (maxY - minY + 1) * (maxZ - minZ + 1);
		if (volume > FILL_LIMIT)
		{
			throw new CommandSyntaxException("The area has too many blocks (at most " + FILL_LIMIT + ", specified " + volume + ")");
		}
		final ServerLevel level = context.getSource().m_81372_();
		int count = 0;
		for (int x = minX; x <= maxX; x++)
		{
			for (int y = minY; y <= maxY; y++)
			{
				for (int z = minZ; z <= maxZ; z++)
				{
					if (level.m_7731_(new BlockPos(x, y, z), state, 3)) count++;
				}
			}
		}
		if (count == 0) throw new CommandSyntaxException("Nothing to fill");
		context.getSource().sendSuccess(Component.m_237113_("Filled " + count + " blocks"), true);
		return count;
	}

	private static int teleport(CommandContext<CommandSourceStack> context) throws CommandSyntaxException
	{
		final Vec3 pos = Vec3Argument.m_120844_(context, "location");
		final ServerPlayer player = context.getSource().getPlayerOrException();
		player.m_6021_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
		context.getSource().sendSuccess(Component.m_237113_(String.format(Locale.ROOT, "%s is now at %f, %f, %f", player.getScoreboardName(), pos.f_82479_, pos.f_82480_, pos.f_82481_)), true);
		return 1;
	}

	/**
	 * /tp x y z yaw pitch: yaw 0 looks south, 90 west; pitch -90 up, 90 down. The look is set on the
	 * server player and at once on its client copy.
	 */
	private static int teleportTurned(CommandContext<CommandSourceStack> context) throws CommandSyntaxException
	{
		final ServerPlayer player = context.getSource().getPlayerOrException();
		final float yaw = FloatArgumentType.getFloat(context, "yaw");
		final float pitch = FloatArgumentType.getFloat(context, "pitch");
		player.setYRot(yaw);
		player.setXRot(pitch);
		// The client's own player is turned directly here; the game turns only the server player
		// and sends the new look to the client.
		final LocalPlayer local = Minecraft.m_91087_().f_91074_;
		if (local != null && local.m_20148_().equals(player.m_20148_()))
		{
			local.setYRot(yaw);
			local.setXRot(pitch);
		}
		return teleport(context);
	}
}
