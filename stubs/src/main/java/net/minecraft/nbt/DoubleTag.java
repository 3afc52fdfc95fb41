// Stand-in for Minecraft's net.minecraft.nbt.DoubleTag: a double value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag
{
	public DoubleTag(double value)
	{
		super(value, TAG_DOUBLE, "d");
	}

	/** valueOf */
	public static DoubleTag m_128500_(double value)
	{
		// Always new; the game shares its zero tag.
		return new DoubleTag(value);
	}

	@Override
	public void write(DataOutput out) throws IOException
	{
		out.writeDouble(getAsNumber().doubleValue());
	}
}
