// Stand-in for Minecraft's net.minecraft.util.RandomSource: a source of random numbers, backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource
{
	/** create: a source with the given seed. */
	static RandomSource m_216335_(long seed)
	{
		return new Simple(new Random(seed));
	}

	/** create: a source with a random seed. */
	static RandomSource m_216327_()
	{
		return new Simple(new Random());
	}

	static RandomSource create(long seed)
	{
		return m_216335_(seed);
	}

	static RandomSource create()
	{
		return m_216327_();
	}

	void setSeed(long seed);

	int nextInt();

	int nextInt(int bound);

	long nextLong();

	boolean nextBoolean();

	float nextFloat();

	double nextDouble();

	double nextGaussian();

	/** The plain source over a java.util.Random. */
	final class Simple implements RandomSource
	{
		private final Random random;

		Simple(Random random)
		{
			this.random = random;
		}

		@Override
		public void setSeed(long seed)
		{
			random.setSeed(seed);
		}

		@Override
		public int nextInt()
		{
			return random.nextInt();
		}

		@Override
		public int nextInt(int bound)
		{
			return random.nextInt(bound);
		}

		@Override
		public long nextLong()
		{
			return random.nextLong();
		}

		@Override
		public boolean nextBoolean()
		{
			return random.nextBoolean();
		}

		@Override
		public float nextFloat()
		{
			return random.nextFloat();
		}

		@Override
		public double nextDouble()
		{
			return random.nextDouble();
		}

		@Override
		public double nextGaussian()
		{
			return random.nextGaussian();
		}
	}
}
