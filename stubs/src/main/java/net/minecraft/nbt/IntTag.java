// Stand-in for Minecraft's net.minecraft.nbt.IntTag: an int value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag
{
	public IntTag(int value)
	{
		super(value, TAG_INT, "");
	}

	/**
	 * Never cached here, unlike the game.
	 */
	public static IntTag valueOf(int value)
	{
		return new IntTag(value);
	}

	@Override
	public void write(DataOutput out) throws IOException
	{
		out.writeInt(getAsNumber().intValue());
	}
}
