// Stand-in for Minecraft's net.minecraft.nbt.NumericTag: base of the number tags, holding the value, with conversions.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag
{
	private final Number value;
	private final byte id;
	private final String suffix;

	protected NumericTag(Number value, byte id, String suffix)
	{
		this.value = value;
		this.id = id;
		this.suffix = suffix;
	}

	@Override
	public byte getId()
	{
		return id;
	}

	/** Number tags cannot change, so a copy is the tag itself. */
	@Override
	public NumericTag copy()
	{
		return this;
	}

	public long getAsLong()
	{
		return value.longValue();
	}

	public double getAsDouble()
	{
		return value.doubleValue();
	}

	public Number getAsNumber()
	{
		return value;
	}

	/** getAsInt */
	public int m_7047_()
	{
		return (int) getAsLong();
	}

	/** getAsShort */
	public short m_7053_()
	{
		return (short) getAsLong();
	}

	/** getAsByte */
	public byte m_7063_()
	{
		return (byte) getAsLong();
	}

	/** getAsFloat */
	public float m_7057_()
	{
		return (float) getAsDouble();
	}

	@Override
	public String m_7916_()
	{
		return value.toString();
	}

	@Override
	public String toString()
	{
		return value + suffix;
	}

	@Override
	public boolean equals(Object o)
	{
		return o != null && o.getClass() == getClass() && ((NumericTag) o).value.equals(value);
	}

	@Override
	public int hashCode()
	{
		return value.hashCode();
	}
}
