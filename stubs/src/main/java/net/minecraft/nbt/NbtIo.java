// Stand-in for Minecraft's net.minecraft.nbt.NbtIo: gzip'd binary files of a tag tree (the stand-in's own form).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The form: the root compound's id (10), then its payload. A compound's payload is its entries (id byte, name,
 * payload) ended by a 0 byte; a list's is its element id, an int count and the elements' payloads; arrays are an
 * int length and the values; strings an int byte count and UTF-8 bytes; numbers big-endian.
 */
public class NbtIo
{
	private static final int MAX_DEPTH = 512;

	private NbtIo()
	{
	}

	/** writeCompressed */
	public static void m_128944_(CompoundTag tag, File file) throws IOException
	{
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(file)))))
		{
			write(tag, out);
		}
	}

	/** readCompressed */
	public static CompoundTag m_128937_(File file) throws IOException
	{
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(new FileInputStream(file)))))
		{
			return read(in);
		}
	}

	public static void write(CompoundTag tag, DataOutput out) throws IOException
	{
		// The game writes a name for the root after this id; this form has none.
		out.writeByte(Tag.TAG_COMPOUND);
		tag.write(out);
	}

	public static CompoundTag read(DataInput in) throws IOException
	{
		byte id = in.readByte();
		if (id != Tag.TAG_COMPOUND)
			throw new IOException("Root tag must be a compound, found type " + id);
		return (CompoundTag) readPayload(id, in, 0);
	}

	/**
	 * The game uses DataOutput.writeUTF here instead, an unsigned short length and modified UTF-8,
	 * so neither side reads the other's strings.
	 */
	static void writeString(DataOutput out, String s) throws IOException
	{
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		out.writeInt(bytes.length);
		out.write(bytes);
	}

	static String readString(DataInput in) throws IOException
	{
		int n = in.readInt();
		if (n < 0)
			throw new IOException("Negative string length " + n);
		byte[] bytes = new byte[n];
		in.readFully(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	private static int length(DataInput in) throws IOException
	{
		int n = in.readInt();
		if (n < 0)
			throw new IOException("Negative length " + n);
		return n;
	}

	static Tag readPayload(byte id, DataInput in, int depth) throws IOException
	{
		if (depth > MAX_DEPTH)
			throw new IOException("Tag tree deeper than " + MAX_DEPTH);
		switch (id)
		{
			case Tag.TAG_BYTE:
				return new ByteTag(in.readByte());
			case Tag.TAG_SHORT:
				return new ShortTag(in.readShort());
			case Tag.TAG_INT:
				return new IntTag(in.readInt());
			case Tag.TAG_LONG:
				return new LongTag(in.readLong());
			case Tag.TAG_FLOAT:
				return new FloatTag(in.readFloat());
			case Tag.TAG_DOUBLE:
				return new DoubleTag(in.readDouble());
			case Tag.TAG_BYTE_ARRAY:
			{
				byte[] a = new byte[length(in)];
				in.readFully(a);
				return new ByteArrayTag(a);
			}
			case Tag.TAG_STRING:
				return new StringTag(readString(in));
			case Tag.TAG_LIST:
			{
				byte type = in.readByte();
				int n = length(in);
				if (type == Tag.TAG_END && n > 0)
					throw new IOException("List of end tags");
				List<Tag> list = new ArrayList<>();
				for (int i = 0; i < n; i++)
					list.add(readPayload(type, in, depth + 1));
				return new ListTag(list, type);
			}
			case Tag.TAG_COMPOUND:
			{
				Map<String, Tag> map = new LinkedHashMap<>();
				byte t;
				while ((t = in.readByte()) != Tag.TAG_END)
				{
					String name = readString(in);
					map.put(name, readPayload(t, in, depth + 1));
				}
				return new CompoundTag(map);
			}
			case Tag.TAG_INT_ARRAY:
			{
				int[] a = new int[length(in)];
				for (int i = 0; i < a.length; i++)
					a[i] = in.readInt();
				return new IntArrayTag(a);
			}
			// The game also reads long arrays, type 12, which end up here in this stub.
			default:
				throw new IOException("Unknown tag type " + id);
		}
	}
}
