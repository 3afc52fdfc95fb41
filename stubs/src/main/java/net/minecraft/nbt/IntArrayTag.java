// Stand-in for Minecraft's net.minecraft.nbt.IntArrayTag: an array of ints.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/**
 * Unlike Minecraft's IntArrayTag, which is a collection tag of int elements, this stub is not a
 * list: it offers no size, get or add.
 */
public class IntArrayTag implements Tag
{
	private int[] data;

	public IntArrayTag(int[] data)
	{
		this.data = data;
	}

	/** getAsIntArray */
	public int[] m_128648_()
	{
		return data;
	}

	@Override
	public byte getId()
	{
		return TAG_INT_ARRAY;
	}

	@Override
	public IntArrayTag copy()
	{
		return new IntArrayTag(data.clone());
	}

	@Override
	public void write(DataOutput out) throws IOException
	{
		out.writeInt(data.length);
		for (int v : data)
			out.writeInt(v);
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof IntArrayTag t && Arrays.equals(t.data, data);
	}

	@Override
	public int hashCode()
	{
		return Arrays.hashCode(data);
	}

	@Override
	public String toString()
	{
		StringBuilder b = new StringBuilder("[I;");
		for (int i = 0; i < data.length; i++)
			b.append(i == 0 ? "" : ",").append(data[i]);
		return b.append(']').toString();
	}
}
