// Stand-in for Minecraft's net.minecraft.nbt.IntTag: an int value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag
{
	private final int value;

	public IntTag(int value)
	{
		this.value = value;
	}

	/** valueOf */
	public static IntTag valueOf(int value)
	{
		return new IntTag(value);
	}

	@Override
	public byte getId()
	{
		return 3;
	}

	@Override
	public IntTag copy()
	{
		return this;
	}

	@Override
	public void write(DataOutput out) throws IOException
	{
		out.writeInt(value);
	}

	@Override
	public long getAsLong()
	{
		return value;
	}

	@Override
	public double getAsDouble()
	{
		return value;
	}

	@Override
	public Number getAsNumber()
	{
		return value;
	}

	@Override
	public String toString()
	{
		return value + "";
	}
}
