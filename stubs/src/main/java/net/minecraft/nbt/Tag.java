// Stand-in for Minecraft's net.minecraft.nbt.Tag: a node of the NBT tree, with the format's type ids.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag
{
	byte TAG_END = 0;
	byte TAG_BYTE = 1;
	byte TAG_SHORT = 2;
	byte TAG_INT = 3;
	byte TAG_LONG = 4;
	byte TAG_FLOAT = 5;
	byte TAG_DOUBLE = 6;
	byte TAG_BYTE_ARRAY = 7;
	byte TAG_STRING = 8;
	byte TAG_LIST = 9;
	byte TAG_COMPOUND = 10;
	byte TAG_INT_ARRAY = 11;
	byte TAG_LONG_ARRAY = 12;
	/** Matches any numeric type in {@link CompoundTag#contains(String, int)}. */
	int TAG_ANY_NUMERIC = 99;

	/** The type id of this tag. */
	byte getId();

	/** A deep copy (immutable value tags may return themselves). */
	Tag copy();

	/** Writes the payload (without id or name) in NbtIo's binary form. */
	void write(DataOutput out) throws IOException;

	/** getAsString: the plain text of the value. */
	default String m_7916_()
	{
		return toString();
	}
}
