// Stand-in for Minecraft's net.minecraft.nbt.LongTag: a long value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag
{
	public LongTag(long value)
	{
		super(value, TAG_LONG, "L");
	}

	/** valueOf */
	public static LongTag m_128882_(long value)
	{
		// Never cached here, unlike the game.
		return new LongTag(value);
	}

	@Override
	public void write(DataOutput out) throws IOException
	{
		out.writeLong(getAsNumber().longValue());
	}
}
