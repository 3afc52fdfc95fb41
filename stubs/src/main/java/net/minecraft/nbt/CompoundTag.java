// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag: named tags; missing keys read as 0, "" or empty.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag
{
	private final Map<String, Tag> tags;

	public CompoundTag()
	{
		this(new LinkedHashMap<>());
	}

	CompoundTag(Map<String, Tag> tags)
	{
		this.tags = tags;
	}

	// ---- writing ----

	/** put: stores a sub-tag, returns the previous one. */
	public Tag m_128365_(String key, Tag tag)
	{
		if (tag == null)
			throw new NullPointerException("no value given for " + key);
		return tags.put(key, tag);
	}

	/** putByte */
	public void m_128344_(String key, byte value)
	{
		tags.put(key, new ByteTag(value));
	}

	/** putShort */
	public void m_128376_(String key, short value)
	{
		tags.put(key, new ShortTag(value));
	}

	/** putInt */
	public void m_128405_(String key, int value)
	{
		tags.put(key, new IntTag(value));
	}

	/** putLong */
	public void m_128356_(String key, long value)
	{
		tags.put(key, new LongTag(value));
	}

	/** putFloat */
	public void m_128350_(String key, float value)
	{
		tags.put(key, new FloatTag(value));
	}

	/** putDouble */
	public void m_128347_(String key, double value)
	{
		tags.put(key, new DoubleTag(value));
	}

	/** putString */
	public void m_128359_(String key, String value)
	{
		tags.put(key, new StringTag(value));
	}

	/** putBoolean: a byte 1 or 0. */
	public void m_128379_(String key, boolean value)
	{
		tags.put(key, ByteTag.valueOf(value));
	}

	/** putByteArray from a list of bytes */
	public void m_177853_(String key, List<Byte> value)
	{
		tags.put(key, new ByteArrayTag(value));
	}

	public void putByteArray(String key, byte[] value)
	{
		tags.put(key, new ByteArrayTag(value));
	}

	/** putIntArray */
	public void m_128385_(String key, int[] value)
	{
		tags.put(key, new IntArrayTag(value));
	}

	/** putUUID: stored as an int array of four (most significant first). */
	public void m_128362_(String key, UUID value)
	{
		long m = value.getMostSignificantBits();
		long l = value.getLeastSignificantBits();
		tags.put(key, new IntArrayTag(new int[] { (int) (m >> 32), (int) m, (int) (l >> 32), (int) l }));
	}

	/** remove */
	public void m_128473_(String key)
	{
		tags.remove(key);
	}

	// ---- reading ----

	/** get: the raw tag, null if absent. */
	public Tag m_128423_(String key)
	{
		return tags.get(key);
	}

	/** getAllKeys */
	public Set<String> m_128431_()
	{
		return tags.keySet();
	}

	public boolean contains(String key)
	{
		return tags.containsKey(key);
	}

	/** Whether key holds a tag of that type (99: any number). */
	public boolean contains(String key, int type)
	{
		Tag tag = tags.get(key);
		if (tag == null)
			return false;
		return tag.getId() == type || type == TAG_ANY_NUMERIC && tag instanceof NumericTag;
	}

	public boolean isEmpty()
	{
		return tags.isEmpty();
	}

	public int size()
	{
		return tags.size();
	}

	private NumericTag number(String key)
	{
		return tags.get(key) instanceof NumericTag n ? n : null;
	}

	/** getByte */
	public byte m_128445_(String key)
	{
		NumericTag n = number(key);
		return n == null ? 0 : n.m_7063_();
	}

	/** getShort */
	public short m_128448_(String key)
	{
		NumericTag n = number(key);
		return n == null ? 0 : n.m_7053_();
	}

	/** getInt */
	public int m_128451_(String key)
	{
		NumericTag n = number(key);
		return n == null ? 0 : n.m_7047_();
	}

	/** getLong */
	public long m_128454_(String key)
	{
		NumericTag n = number(key);
		return n == null ? 0L : n.getAsLong();
	}

	/** getFloat */
	public float m_128457_(String key)
	{
		NumericTag n = number(key);
		return n == null ? 0f : n.m_7057_();
	}

	/** getDouble */
	public double m_128459_(String key)
	{
		NumericTag n = number(key);
		return n == null ? 0.0 : n.getAsDouble();
	}

	/** getBoolean: byte != 0 */
	public boolean m_128471_(String key)
	{
		return m_128445_(key) != 0;
	}

	/** getString */
	public String m_128461_(String key)
	{
		return tags.get(key) instanceof StringTag s ? s.m_7916_() : "";
	}

	/** getByteArray */
	public byte[] m_128463_(String key)
	{
		return tags.get(key) instanceof ByteArrayTag a ? a.getAsByteArray() : new byte[0];
	}

	/** getIntArray */
	public int[] m_128465_(String key)
	{
		return tags.get(key) instanceof IntArrayTag a ? a.m_128648_() : new int[0];
	}

	/** getCompound: the sub-compound, a fresh empty one if absent. */
	public CompoundTag m_128469_(String key)
	{
		return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
	}

	/** getList: the list when its elements have that type (or it is empty), else a fresh empty list. */
	public ListTag m_128437_(String key, int type)
	{
		if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type))
			return l;
		return new ListTag();
	}

	/** getUUID: from an int array of four. */
	public UUID m_128342_(String key)
	{
		int[] a = m_128465_(key);
		if (a.length != 4)
			throw new IllegalArgumentException(key + " holds " + a.length + " ints, a UUID needs 4");
		return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
	}

	/** Copies every entry of other into this (compounds merged recursively). */
	public CompoundTag merge(CompoundTag other)
	{
		for (Map.Entry<String, Tag> e : other.tags.entrySet())
		{
			Tag mine = tags.get(e.getKey());
			if (e.getValue() instanceof CompoundTag c && mine instanceof CompoundTag m)
				m.merge(c);
			else
				tags.put(e.getKey(), e.getValue().copy());
		}
		return this;
	}

	Map<String, Tag> entries()
	{
		return tags;
	}

	@Override
	public byte getId()
	{
		return TAG_COMPOUND;
	}

	@Override
	public CompoundTag copy()
	{
		Map<String, Tag> copy = new LinkedHashMap<>();
		tags.forEach((k, v) -> copy.put(k, v.copy()));
		return new CompoundTag(copy);
	}

	@Override
	public void write(DataOutput out) throws IOException
	{
		for (Map.Entry<String, Tag> e : tags.entrySet())
		{
			out.writeByte(e.getValue().getId());
			NbtIo.writeString(out, e.getKey());
			e.getValue().write(out);
		}
		out.writeByte(TAG_END);
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof CompoundTag c && c.tags.equals(tags);
	}

	@Override
	public int hashCode()
	{
		return tags.hashCode();
	}

	@Override
	public String toString()
	{
		StringBuilder b = new StringBuilder("{");
		boolean first = true;
		for (Map.Entry<String, Tag> e : tags.entrySet())
		{
			b.append(first ? "" : ",").append(e.getKey()).append(':').append(e.getValue());
			first = false;
		}
		return b.append('}').toString();
	}
}
