// Stand-in for Minecraft's net.minecraft.core.BlockPos: an immutable block position.
package net.minecraft.core;

import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.world.phys.AABB;

public class BlockPos extends Vec3i
{
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);

	private static final int XZ_BITS = 26;
	private static final int Y_BITS = 12;
	private static final long XZ_MASK = (1L << XZ_BITS) - 1;
	private static final long Y_MASK = (1L << Y_BITS) - 1;
	private static final int Z_SHIFT = Y_BITS;
	private static final int X_SHIFT = Y_BITS + XZ_BITS;

	public BlockPos(int x, int y, int z)
	{
		super(x, y, z);
	}

	public BlockPos(Vec3i v)
	{
		this(v.m_123341_(), v.m_123342_(), v.m_123343_());
	}

	/** asLong: x in the top 26 bits, then z (26), then y (12). */
	public long m_121878_()
	{
		return asLong(m_123341_(), m_123342_(), m_123343_());
	}

	public static long asLong(int x, int y, int z)
	{
		return (x & XZ_MASK) << X_SHIFT | (z & XZ_MASK) << Z_SHIFT | y & Y_MASK;
	}

	/** of: unpacks asLong */
	public static BlockPos m_122022_(long packed)
	{
		int x = (int) (packed << 64 - X_SHIFT - XZ_BITS >> 64 - XZ_BITS);
		int y = (int) (packed << 64 - Y_BITS >> 64 - Y_BITS);
		int z = (int) (packed << 64 - Z_SHIFT - XZ_BITS >> 64 - XZ_BITS);
		return new BlockPos(x, y, z);
	}

	/** betweenClosedStream: every position in the box, bounds floored and inclusive. */
	public static Stream<BlockPos> m_121921_(AABB box)
	{
		return betweenClosedStream((int) Math.floor(box.minX), (int) Math.floor(box.minY), (int) Math.floor(box.minZ),
			(int) Math.floor(box.maxX), (int) Math.floor(box.maxY), (int) Math.floor(box.maxZ));
	}

	public static Stream<BlockPos> betweenClosedStream(int x0, int y0, int z0, int x1, int y1, int z1)
	{
		// Each position in this stream is a new object; the game's stream hands out one mutable
		// position that it keeps moving, so a caller there must copy any position it keeps.
		return IntStream.rangeClosed(Math.min(x0, x1), Math.max(x0, x1)).boxed()
			.flatMap(x -> IntStream.rangeClosed(Math.min(y0, y1), Math.max(y0, y1)).boxed()
				.flatMap(y -> IntStream.rangeClosed(Math.min(z0, z1), Math.max(z0, z1)).mapToObj(z -> new BlockPos(x, y, z))));
	}

	@Override
	public BlockPos m_7918_(int dx, int dy, int dz)
	{
		return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
	}

	/** offset(int, int, int) */
	public BlockPos offset(int dx, int dy, int dz)
	{
		return m_7918_(dx, dy, dz);
	}

	@Override
	public BlockPos m_121955_(Vec3i v)
	{
		return m_7918_(v.m_123341_(), v.m_123342_(), v.m_123343_());
	}

	@Override
	public BlockPos m_121996_(Vec3i v)
	{
		return m_7918_(-v.m_123341_(), -v.m_123342_(), -v.m_123343_());
	}

	@Override
	public BlockPos m_142393_(int n)
	{
		return n == 1 ? this : new BlockPos(m_123341_() * n, m_123342_() * n, m_123343_() * n);
	}

	/** relative: the neighbour toward dir */
	public BlockPos m_121945_(Direction dir)
	{
		return relative(dir, 1);
	}

	public BlockPos relative(Direction dir)
	{
		return relative(dir, 1);
	}

	@Override
	public BlockPos relative(Direction dir, int n)
	{
		return m_7918_(dir.getStepX() * n, dir.getStepY() * n, dir.getStepZ() * n);
	}

	@Override
	public BlockPos m_6630_(int n)
	{
		return relative(Direction.UP, n);
	}

	@Override
	public BlockPos m_7494_()
	{
		return relative(Direction.UP, 1);
	}

	/** north: z - 1 */
	public BlockPos m_122012_()
	{
		return relative(Direction.NORTH, 1);
	}

	/** south: z + 1 */
	public BlockPos m_122019_()
	{
		return relative(Direction.SOUTH, 1);
	}

	/** atY: same x and z at height y */
	public BlockPos m_175288_(int y)
	{
		return new BlockPos(m_123341_(), y, m_123343_());
	}
}
