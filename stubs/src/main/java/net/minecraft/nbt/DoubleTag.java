// Stand-in for Minecraft's net.minecraft.nbt.DoubleTag: a double value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag
{
	private final double value;

	public DoubleTag(double value)
	{
		this.value = value;
	}

	/** valueOf */
	public static DoubleTag m_128500_(double value)
	{
		return new DoubleTag(value);
	}

	@Override
	public byte getId()
	{
		return 6;
	}

	@Override
	public DoubleTag copy()
	{
		return this;
	}

	@Override
	public void write(DataOutput out) throws IOException
	{
		out.writeDouble(value);
	}

	@Override
	public long getAsLong()
	{
		return (long) value;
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
		return value + "d";
	}
}
