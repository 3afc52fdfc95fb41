// Stand-in for Minecraft's net.minecraft.nbt.ByteTag: a byte value (booleans are 0/1).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag
{
	public ByteTag(byte value)
	{
		super(value, TAG_BYTE, "b");
	}

	/**
	 * New each call; the game reuses cached tags.
	 */
	public static ByteTag valueOf(byte value)
	{
		return new ByteTag(value);
	}

	public static ByteTag valueOf(boolean value)
	{
		return new ByteTag((byte) (value ? 1 : 0));
	}

	@Override
	public void write(DataOutput out) throws IOException
	{
		out.writeByte(getAsNumber().byteValue());
	}
}
