// Stand-in for Minecraft's net.minecraft.nbt.FloatTag: a float value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag
{
	public FloatTag(float value)
	{
		super(value, TAG_FLOAT, "f");
	}

	/** valueOf */
	public static FloatTag m_128566_(float value)
	{
		// Always new; the game shares its zero tag.
		return new FloatTag(value);
	}

	@Override
	public void write(DataOutput out) throws IOException
	{
		out.writeFloat(getAsNumber().floatValue());
	}
}
