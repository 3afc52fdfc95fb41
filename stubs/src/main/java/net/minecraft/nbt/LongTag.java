// Stand-in for Minecraft's net.minecraft.nbt.LongTag: a long value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag
{
	private final long value;

	public LongTag(long value)
	{
		this.value = value;
	}

	/** valueOf */
	public static LongTag m_128882_(long value)
	{
		return new LongTag(value);
	}

	@Override
	public byte getId()
	{
		return 4;
	}

	@Override
	public LongTag copy()
	{
		return this;
	}

	@Override
	public void write(DataOutput out) throws IOException
	{
		out.writeLong(value);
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
		return value + "L";
	}
}
