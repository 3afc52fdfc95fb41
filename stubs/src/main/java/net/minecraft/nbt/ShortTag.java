// Stand-in for Minecraft's net.minecraft.nbt.ShortTag: a short value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag
{
	private final short value;

	public ShortTag(short value)
	{
		this.value = value;
	}

	/** valueOf */
	public static ShortTag m_129258_(short value)
	{
		return new ShortTag(value);
	}

	@Override
	public byte getId()
	{
		return 2;
	}

	@Override
	public ShortTag copy()
	{
		return this;
	}

	@Override
	public void write(DataOutput out) throws IOException
	{
		out.writeShort(value);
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
		return value + "s";
	}
}
