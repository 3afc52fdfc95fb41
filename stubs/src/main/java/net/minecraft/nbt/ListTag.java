// Stand-in for Minecraft's net.minecraft.nbt.ListTag: a list of tags that all have one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag
{
	private final List<Tag> list;
	private byte type;

	public ListTag()
	{
		this(new ArrayList<>(), TAG_END);
	}

	ListTag(List<Tag> list, byte type)
	{
		this.list = list;
		this.type = type;
	}

	/** The type id of the elements (0 while the list is empty and untyped). */
	public int getElementType()
	{
		return type;
	}

	private void check(Tag tag)
	{
		if (tag.getId() == TAG_END)
			throw new UnsupportedOperationException("a list holds no end tags");
		if (type == TAG_END)
			type = tag.getId();
		else if (type != tag.getId())
			throw new UnsupportedOperationException("a list of type " + type + " cannot hold a tag of type " + tag.getId());
	}

	@Override
	public Tag get(int index)
	{
		return list.get(index);
	}

	@Override
	public int size()
	{
		return list.size();
	}

	@Override
	public Tag set(int index, Tag tag)
	{
		list.get(index);
		if (list.size() == 1)
			type = TAG_END;
		check(tag);
		return list.set(index, tag);
	}

	@Override
	public void add(int index, Tag tag)
	{
		check(tag);
		list.add(index, tag);
	}

	@Override
	public Tag remove(int index)
	{
		Tag old = list.remove(index);
		if (list.isEmpty())
			type = TAG_END;
		return old;
	}

	@Override
	public void clear()
	{
		list.clear();
		type = TAG_END;
	}

	/** getDouble: the element as a double, 0 when it is absent or no double tag. */
	public double m_128772_(int index)
	{
		return index >= 0 && index < list.size() && list.get(index) instanceof DoubleTag t ? t.getAsDouble() : 0.0;
	}

	/** getFloat: the element as a float, 0 when it is absent or no float tag. */
	public float m_128775_(int index)
	{
		return index >= 0 && index < list.size() && list.get(index) instanceof FloatTag t ? t.m_7057_() : 0.0f;
	}

	/** getString: a string element's text (other tags as text), "" when absent. */
	public String m_128778_(int index)
	{
		if (index < 0 || index >= list.size())
			return "";
		Tag tag = list.get(index);
		return tag instanceof StringTag ? tag.m_7916_() : tag.toString();
	}

	/** The compound at index, or an empty one. */
	public CompoundTag getCompound(int index)
	{
		return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag t ? t : new CompoundTag();
	}

	@Override
	public byte getId()
	{
		return TAG_LIST;
	}

	@Override
	public ListTag copy()
	{
		List<Tag> copy = new ArrayList<>(list.size());
		for (Tag tag : list)
			copy.add(tag.copy());
		return new ListTag(copy, type);
	}

	@Override
	public void write(DataOutput out) throws IOException
	{
		out.writeByte(list.isEmpty() ? TAG_END : type);
		out.writeInt(list.size());
		for (Tag tag : list)
			tag.write(out);
	}

	@Override
	public String m_7916_()
	{
		return toString();
	}

	@Override
	public String toString()
	{
		StringBuilder b = new StringBuilder("[");
		for (int i = 0; i < list.size(); i++)
			b.append(i == 0 ? "" : ",").append(list.get(i));
		return b.append(']').toString();
	}
}
