// Stand-in for Minecraft's net.minecraft.commands.arguments.coordinates.Coordinates: parsed coordinates, absolute or `~` relative.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class Coordinates
{
	private final double[] values;
	private final boolean[] relative;

	private Coordinates(double[] values, boolean[] relative)
	{
		this.values = values;
		this.relative = relative;
	}

	/**
	 * Reads {@code count} space-separated coordinates: {@code ~} (the source's coordinate), {@code ~<offset>} or a
	 * number (whole numbers only when {@code integers}). With {@code centre}, a whole absolute x or z (the first and
	 * last of three) is moved to the block centre (+0.5), as the game does for positions.
	 */
	public static Coordinates parse(StringReader reader, int count, boolean integers, boolean centre) throws CommandSyntaxException
	{
		final double[] values = new double[count];
		final boolean[] relative = new boolean[count];
		for (int i = 0; i < count; i++)
		{
			if (i > 0)
			{
				if (!reader.canRead() || reader.peek() != ' ')
				{
					throw CommandSyntaxException.at(reader, "Expected " + count + " coordinates");
				}
				reader.skip();
			}
			final int start = reader.getCursor();
			String word = reader.readWord();
			if (word.isEmpty()) throw CommandSyntaxException.at(reader, "A coordinate is missing");
			if (word.startsWith("~"))
			{
				relative[i] = true;
				word = word.substring(1);
				if (word.isEmpty()) continue;
			}
			try
			{
				if (integers && !relative[i])
				{
					values[i] = Integer.parseInt(word);
				}
				else
				{
					if (!word.matches("-?[0-9]*\\.?[0-9]+|-?[0-9]+\\.")) throw new NumberFormatException(word);
					values[i] = Double.parseDouble(word);
					if (centre && !relative[i] && i != 1 && !word.contains(".")) values[i] += 0.5;
				}
			}
			catch (NumberFormatException e)
			{
				reader.setCursor(start);
				throw CommandSyntaxException.at(reader, (integers ? "A whole number is missing" : "A number is missing") + ", found '" + word + "'");
			}
		}
		return new Coordinates(values, relative);
	}

	private double get(int i, double base)
	{
		return relative[i] ? base + values[i] : values[i];
	}

	/** The position, relative coordinates taken from the source's position. */
	public Vec3 getPosition(CommandSourceStack source)
	{
		final Vec3 base = source.getPosition();
		return new Vec3(get(0, base.f_82479_), get(1, base.f_82480_), get(2, base.f_82481_));
	}

	/** The block containing the position. */
	public BlockPos getBlockPos(CommandSourceStack source)
	{
		final Vec3 pos = getPosition(source);
		return new BlockPos((int)Math.floor(pos.f_82479_), (int)Math.floor(pos.f_82480_), (int)Math.floor(pos.f_82481_));
	}

	/** For two coordinates x z: the x and z, relative ones from the source's x and z. */
	public int[] getColumn(CommandSourceStack source)
	{
		final Vec3 base = source.getPosition();
		return new int[] {(int)Math.floor(get(0, base.f_82479_)), (int)Math.floor(get(1, base.f_82481_))};
	}
}
