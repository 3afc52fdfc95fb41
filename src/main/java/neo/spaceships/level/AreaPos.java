/*
 * Identifies 128-by-128 block slots on the x–z plane by snapping coordinates down to a slot
 * corner, and hands out new slots along a spiral. The spiral state is static and is saved and
 * restored through getNext and setNext.
 */
package neo.spaceships.level;

import neo.util.Util;

import net.minecraft.core.Vec3i;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record AreaPos(int x, int z) implements AreaSupplier {
	private static int nextX = 1, nextZ = -1, max = 2;

	public AreaPos(int x, int z) {
		// Clearing the low 7 bits rounds down to a multiple of 128, negatives included: 200
		// becomes 128 and −5 becomes −128.
		this.x = x & ~0b1111111;
		this.z = z & ~0b1111111;
	}

	public AreaPos(Vec3i pos) {
		this(pos.m_123341_(), pos.m_123343_());
	}

	public AreaPos(Entity entity) {
		this(entity.m_20183_());
	}

	public AreaPos(Vec3 pos) {
		this(Mth.m_14107_(pos.f_82479_), Mth.m_14107_(pos.f_82481_));
	}

	public Vec3i center() {
		return new Vec3i(x + 0b1000000, 32, z + 0b1000000);
	}

	public boolean isOutside(Entity entity) {
		return !Util.isInRange(entity.m_20183_().m_121996_(center()), -32, 31);
	}

	// Hands out area slots along a square spiral around the origin
	public static AreaPos next() {
		// Returns the current slot, then advances: from (1, −1) it moves to (1, 0), (1, 1), then
		// toward lower x, and widens max when a ring is finished.
		AreaPos pos = new AreaPos(nextX * 0b10000000, nextZ * 0b10000000);

		if (-nextZ == max) {
			if (nextX + 1 == max) max++;
			nextX++;

		} else if (-nextX == max) nextZ--;
		else if (nextZ + 1 == max) nextX--;
		else nextZ++;

		return pos;
	}

	public static void setNext(int[] pos) {
		nextX = pos[0];
		nextZ = pos[1];
		// Rebuilds max from the saved pair: (2, −1) gives max(3, 1) = 3.
		max = Math.max(ring(nextX), ring(nextZ));
	}

	public static int[] getNext() {
		return new int[] { nextX, nextZ };
	}

	private static int ring(int n) {
		return n < 0 ? -n : n + 1;
	}

	@Override
	public AreaPos pos() {
		return this;
	}

	@Override
	public boolean equals(Object object) {
		return object instanceof AreaPos pos && (pos == this || pos.x == x && pos.z == z);
	}
}
