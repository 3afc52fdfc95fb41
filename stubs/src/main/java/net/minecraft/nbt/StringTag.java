// Stand-in for Minecraft's net.minecraft.nbt.StringTag: a string value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag
{
	private final String value;

	public StringTag(String value)
	{
		this.value = java.util.Objects.requireNonNull(value, "null string in a tag");
	}

	/** valueOf */
	public static StringTag m_129297_(String value)
	{
		// An empty string gives a new tag, unlike Minecraft, which returns one shared empty tag.
		return new StringTag(value);
	}

	@Override
	public byte getId()
	{
		return TAG_STRING;
	}

	@Override
	public StringTag copy()
	{
		return this;
	}

	@Override
	public void write(DataOutput out) throws IOException
	{
		NbtIo.writeString(out, value);
	}

	@Override
	public String m_7916_()
	{
		return value;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof StringTag t && t.value.equals(value);
	}

	@Override
	public int hashCode()
	{
		return value.hashCode();
	}

	@Override
	public String toString()
	{
		return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}
}
