// Stand-in for Minecraft's net.minecraft.nbt.FloatTag: a float value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag
{
	private final float value;

	public FloatTag(float value)
	{
		this.value = value;
	}

	/** valueOf */
	public static FloatTag m_128566_(float value)
	{
		return new FloatTag(value);
	}

	@Override
	public byte getId()
	{
		return 5;
	}

	@Override
	public FloatTag copy()
	{
		return this;
	}

	@Override
	public void write(DataOutput out) throws IOException
	{
		out.writeFloat(value);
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
		return value + "f";
	}
}
