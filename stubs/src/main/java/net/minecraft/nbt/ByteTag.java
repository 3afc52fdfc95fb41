// Stand-in for Minecraft's net.minecraft.nbt.ByteTag: a byte value (booleans are 0/1).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag
{
	private final byte value;

	public ByteTag(byte value)
	{
		this.value = value;
	}

	/** valueOf */
	public static ByteTag valueOf(byte value)
	{
		return new ByteTag(value);
	}

	public static ByteTag valueOf(boolean value)
	{
		return new ByteTag((byte) (value ? 1 : 0));
	}

	@Override
	public byte getId()
	{
		return 1;
	}

	@Override
	public ByteTag copy()
	{
		return this;
	}

	@Override
	public void write(DataOutput out) throws IOException
	{
		out.writeByte(value);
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
		return value + "b";
	}
}
