// Stand-in for Minecraft's net.minecraft.nbt.NumericTag: base of the number tags, with conversions.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag
{
	protected NumericTag()
	{
	}

	public abstract long getAsLong();

	public abstract double getAsDouble();

	public abstract Number getAsNumber();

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
		return getAsNumber().toString();
	}

	@Override
	public boolean equals(Object o)
	{
		return o != null && o.getClass() == getClass() && ((NumericTag) o).getAsNumber().equals(getAsNumber());
	}

	@Override
	public int hashCode()
	{
		return getAsNumber().hashCode();
	}
}
