// Stand-in for Minecraft's net.minecraft.nbt.ShortTag: a short value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag
{
	public ShortTag(short value)
	{
		super(value, TAG_SHORT, "s");
	}

	/** valueOf */
	public static ShortTag m_129258_(short value)
	{
		// Never cached, unlike Minecraft's small-value cache.
		return new ShortTag(value);
	}

	@Override
	public void write(DataOutput out) throws IOException
	{
		out.writeShort(getAsNumber().shortValue());
	}
}
