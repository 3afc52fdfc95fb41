/*
 * Models an inclusive box of block positions in a server level and packs its corners as
 * 5-bit-per-axis offsets, so a box fits in two tag entries or in one int relative to a position
 * inside it. Iteration helpers visit every position, or only those whose state fails m_60795_, and
 * these feed cut, checkMultiblocks and allBlocks. checkHermetic flood-fills from a start cell and
 * returns null when the fill escapes the box. airResCenters runs an air-spreading model for each
 * direction over the same bounds. Both searches rely on isOutOfBounds and posToIndex, so any
 * position given to posToIndex must already lie inside the box.
 */
package neo.spaceships.level;

import java.util.ArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import neo.multiblocks.ControllerBlockEntity;
import neo.spaceships.AirRes;
import neo.util.Savable;
import neo.util.Util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector2d;
import org.joml.Vector3d;
import org.joml.Vector3f;

public class Area implements AreaSupplier, Savable {

	/**
	 * Inclusive corners. If min exceeds max on any axis, forEachPos visits nothing and size
	 * returns a non-positive component.
	 */
	public BlockPos min, max;
	public final ServerLevel level;

	public Area(ServerLevel level, BlockPos min, BlockPos max) {
		this.level = level;
		set(min, max);
	}

	/**
	 * Reverses save: max is decoded from its packed offset relative to the min just read, so min
	 * has to be assigned first.
	 */
	public Area(ServerLevel level, CompoundTag data) {
		this.level = level;
		min = BlockPos.m_122022_(data.m_128454_("min"));
		max = offset(data.m_128448_("max"));
	}

	// Rebuilds an area from a value produced by saveAt: high 15 bits are the offset back to min, low 15 bits the offset to max
	public Area(ServerLevel level, int dist, BlockPos pos) {
		// offset masks each field to 5 bits, so it reads only the low 15 bits and the min half
		// cannot leak into max.
		this(level, subtract(dist >> 15, pos), offset(dist, pos));
	}

	@Override
	public AreaPos pos() {
		return new AreaPos(min);
	}

	@Override
	public CompoundTag save() {
		CompoundTag data = new CompoundTag();
		data.m_128356_("min", min.m_121878_());
		// max is stored as a short offset from min; for example max − min = (3, 1, 2) packs to
		// (3<<10)|(1<<5)|2 = 3106.
		data.m_128376_("max", subtract(max));

		return data;
	}

	public int saveAt(BlockPos pos) {
		// Both halves need offsets in the range 0..31; a position outside the box would give
		// negative parts that spill into the other fields.
		if (isOutOfBounds(pos)) throw new RuntimeException("pos is out of bounds");

		return (subtract(pos, min) << 15) | subtract(max, pos);
	}

	// Packs the offset into 5 bits per axis (x, y, z)
	public static short subtract(BlockPos p, BlockPos min) {
		p = p.m_121996_(min);

		// Components of 32 or more, or negative ones, overflow into the neighbouring 5-bit field,
		// which is why isValidSize caps each axis at 32.
		return (short) ((p.m_123341_() << 10) | (p.m_123342_() << 5) | p.m_123343_());
	}

	public short subtract(BlockPos p) {
		return subtract(p, min);
	}

	public static BlockPos offset(int p, BlockPos min) {
		// Inverse of subtract: 3106 gives (3106>>10)&31 = 3, (3106>>5)&31 = 1 and 3106&31 = 2, so
		// the result is min + (3, 1, 2).
		return min.m_7918_((p >> 10) & 0x1f, (p >> 5) & 0x1f, p & 0x1f);
	}

	public static BlockPos subtract(int p, BlockPos min) {
		// Same decoding but it steps backwards from the given position; the saveAt constructor
		// uses it to recover min from the high half.
		return min.m_7918_(-((p >> 10) & 0x1f), -((p >> 5) & 0x1f), -(p & 0x1f));
	}

	public BlockPos offset(int p) {
		return offset(p, min);
	}

	public void set(BlockPos min, BlockPos max) {
		this.min = min;
		this.max = max;
	}

	/**
	 * Returns true when the size is rejected and leaves the corners unchanged; returns false after
	 * storing them.
	 */
	public boolean setIfValid(Vec3i min, Vec3i max) {
		if (!isValidSize(min, max, level))
			return true;
		set(new BlockPos(min), new BlockPos(max));
		return false;
	}

	public void forEachPos(Consumer<BlockPos> action) {
		// y is the outer loop and x varies fastest; each callback gets a new BlockPos.
		for (int y = min.m_123342_(); y <= max.m_123342_(); y++)
			for (int z = min.m_123343_(); z <= max.m_123343_(); z++)
				for (int x = min.m_123341_(); x <= max.m_123341_(); x++)
					action.accept(new BlockPos(x, y, z));
	}

	public void forEachBlock(BiConsumer<BlockPos, BlockState> action) {
		forEachPos((pos) -> {
			BlockState state = level.m_8055_(pos);
			// Positions whose state passes m_60795_ are skipped, so every caller of this overload
			// sees only the remaining blocks.
			if (!state.m_60795_())
				action.accept(pos, state);
		});
	}

	public void forEachBlock(Consumer<BlockPos> action) {
		forEachBlock((pos, state) -> action.accept(pos));
	}

	/**
	 * Shrinks the box to the bounds of the blocks that forEachBlock reports; returns true and
	 * keeps the old bounds when there are none.
	 */
	public boolean cut() {
		// The seeds are crossed, max as the running minimum and min as the running maximum, so the
		// first block visited replaces both; one-element arrays let the lambda update them.
		BlockPos[] poses = new BlockPos[] { max, min };
		boolean[] containsBlocks = new boolean[] { false };

		forEachBlock((pos) -> {
			containsBlocks[0] = true;

			poses[0] = Util.getMinPos(poses[0], pos);
			poses[1] = Util.getMaxPos(poses[1], pos);
		});

		if (containsBlocks[0]) {
			set(poses[0], poses[1]);
			return false;
		}
		return true;
	}

	/**
	 * Returns true if any controller block entity inside reports isAssembled; the scan still
	 * visits every block.
	 */
	public boolean checkMultiblocks() {
		boolean[] found = new boolean[1];
		forEachBlock((pos) -> {
			BlockEntity blockEntity = level.m_7702_(pos);

			if (blockEntity instanceof ControllerBlockEntity controller)
				if (controller.isAssembled()) found[0] = true;
		});
		return found[0];
	}

	public Vector3d radiusD() {
		Vector3d r = Util.asVector3d(size());
		r.mul(0.5);
		return r;
	}

	public Vector3f radiusF() {
		Vector3f r = Util.asVector3f(size());
		r.mul(0.5f);
		return r;
	}

	public float halfHeight() {
		return (max.m_123342_() - min.m_123342_() + 1) / 2f;
	}

	/**
	 * Centres are measured on block faces: x from 10 to 13 gives (10 + 13 + 1) / 2 = 12, the
	 * middle of the span from 10 to 14.
	 */
	public Vector3d center() {
		return new Vector3d(cx(), (min.m_123342_() + max.m_123342_() + 1) / 2f, cz());
	}

	/**
	 * Top face of the box, one above max's y.
	 */
	public Vector3d centerAbove() {
		return new Vector3d(cx(), max.m_123342_() + 1, cz());
	}

	public Vector3d centerBelow() {
		return new Vector3d(cx(), min.m_123342_(), cz());
	}

	private double cx() {
		return (min.m_123341_() + max.m_123341_() + 1) / 2d;
	}

	private double cz() {
		return (min.m_123343_() + max.m_123343_() + 1) / 2d;
	}

	public static Vec3i size(Vec3i min, Vec3i max) {
		return new Vec3i(max.m_123341_() - min.m_123341_() + 1, max.m_123342_() - min.m_123342_() + 1, max.m_123343_() - min.m_123343_() + 1);
	}

	public Vec3i size() {
		return size(min, max);
	}

	public boolean isValidSize() {
		return isValidSize(min, max, level);
	}

	/**
	 * The cap of 32 per axis matches the 0..31 offsets that save and saveAt can pack; both corners
	 * must also pass the level's m_46739_ check.
	 */
	public static boolean isValidSize(Vec3i min, Vec3i max, Level level) {
		return Util.isInRange(size(min, max), 1, 32)
			&& level.m_46739_(new BlockPos(min))
			&& level.m_46739_(new BlockPos(max));
	}

	// Flood fill from start; returns null if the fill escapes the area bounds
	public ArrayList<BlockPos> checkHermetic(BlockPos start) {
		// The start must lie inside the box because posToIndex is only meaningful for in-bounds
		// positions.
		if (isOutOfBounds(start)) return null;

		ArrayList<BlockPos> inside = new ArrayList<>();
		Vec3i size = size();
		boolean[] checked = new boolean[size.m_123341_() * size.m_123342_() * size.m_123343_()];

		ArrayList<BlockPos> shouldCheck = new ArrayList<>();
		shouldCheck.add(start);

		while (!shouldCheck.isEmpty()) {
			// Breadth-first order. A cell may be queued more than once, and the checked test below
			// drops the repeats.
			BlockPos current = shouldCheck.get(0);
			shouldCheck.remove(0);
			int index = posToIndex(size, current);

			if (checked[index]) continue;
			checked[index] = true;

			BlockState thisState = level.m_8055_(current);
			boolean checkThis = !thisState.m_60795_();
			boolean add = true;

			// For a cell that is not skipped, any side where Block.m_49918_ holds on its shape
			// counts as sealed and keeps that cell out of the result; every other side leads on to
			// the neighbour.
			for (Direction dir : Direction.values())
				if (checkThis && Block.m_49918_(thisState.m_60808_(level, current), dir)) add = false;
				else {
					BlockPos pos = current.m_121955_(dir.m_122436_());

					// Reaching any cell outside the box means the region leaks, so the whole
					// search fails with null.
					if (isOutOfBounds(pos)) return null;

					int i = posToIndex(size, pos);
					if (checked[i]) continue;

					BlockState state = level.m_8055_(pos);
					// A neighbour is queued when it is open or when its facing side fails the same
					// test; otherwise it is marked checked so it is never visited.
					if (state.m_60795_() || !Block.m_49918_(state.m_60808_(level, pos), dir.m_122424_())) shouldCheck.add(pos);
					else checked[i] = true;
				}

			// Open cells always go into the result; solid cells go in only when none of their
			// sides is sealed.
			if (add) inside.add(current);
		}
		return inside;
	}

	/**
	 * For each index i of Direction.values(), simulates air pushed along that direction and
	 * returns where its resistance acts, in the plane across that axis, and how strong it is.
	 */
	public AirRes[] airResCenters(Vector3d massCenter) {
		Vec3i size = size();
		AirRes[] air = new AirRes[6];

		Vector3d r = radiusD();

		for (int i = 0; i < 6; i++) {
			AirManager manager = new AirManager(Direction.values()[i], size);

			while (manager.changeAll());
			// moving holds the side steps weighted by the amount moved, and dividing by
			// allPressure gives an average drift; allPressure adds every cell's air on every
			// round, not just once.
			manager.moving.mul(1f / manager.allPressure);

			// The half-size is shifted by the drift and by the mass centre, and then the component
			// along the flow axis is dropped.
			Vector3d resCenter = new Vector3d(r);
			resCenter.sub(manager.moving);
			resCenter.sub(massCenter);

			Vector2d center = switch (manager.mainDir.m_122434_()) {
				case X -> new Vector2d(resCenter.y(), resCenter.z());
				case Y -> new Vector2d(resCenter.x(), resCenter.z());
				case Z -> new Vector2d(resCenter.x(), resCenter.y());
			};
			air[i] = new AirRes(center, manager.allPressure / 100f);
		}
		return air;
	}

	/**
	 * Per-direction state: pressure cells keyed by the index of the block each air column hits,
	 * plus the running drift and the pressure sum that airResCenters reads.
	 */
	private class AirManager {

		final Direction mainDir;
		final Direction[] sideDirs;
		final AirPressure[] pressures;
		final Vec3i size;

		final Vector3d moving = new Vector3d();
		float allPressure;

		private AirManager(Direction mainDir, Vec3i size) {
			this.mainDir = mainDir;
			this.size = size;

			// The four directions whose axis differs from the flow axis, in Direction.values()
			// order; canMove and changes use the same indices.
			sideDirs = new Direction[4];

			int i = 0;
			for (Direction dir : Direction.values())
				if (dir.m_122434_() != mainDir.m_122434_()) {
					sideDirs[i] = dir;
					i++;
				}

			pressures = new AirPressure[size.m_123341_() * size.m_123342_() * size.m_123343_()];

			// Columns start one layer outside the box on the upwind side, at −1 for a positive
			// direction or at size for a negative one, so the first step lands on the first layer
			// inside.
			BlockPos pos0 = mainDir.m_122421_() == Direction.AxisDirection.POSITIVE ? new BlockPos(-1, -1, -1) : new BlockPos(size);
			BiConsumer<Integer, Integer> pressureCreate = (u, v) -> {
				BlockPos pos = switch (mainDir.m_122434_()) {
					case X -> new BlockPos(pos0.m_123341_(), u, v);
					case Y -> new BlockPos(u, pos0.m_123342_(), v);
					case Z -> new BlockPos(u, v, pos0.m_123343_());
				};
				// Example: with a +X flow and the first block at offset x 2, pos1 is at offset 1
				// and the key is the block at offset 2. If the first cell is already blocked, pos1
				// is the outside start cell, and a column that never hits a block gets no pressure
				// cell.
				BlockPos pos1 = move(min.m_121955_(pos));
				if (pos1 != null)
					pressures[posToIndex(size, pos1.m_121955_(mainDir.m_122436_()))] = new AirPressure(pos1, 1);
			};

			// u and v cover the two axes across the flow, in the same order the switch above uses.
			int size1 = mainDir.m_122434_() == Direction.Axis.X ? size.m_123342_() : size.m_123341_();
			int size2 = mainDir.m_122434_() == Direction.Axis.Z ? size.m_123342_() : size.m_123343_();

			for (int u = 0; u < size1; u++)
				for (int v = 0; v < size2; v++) pressureCreate.accept(u, v);
		}

		/**
		 * Every cell first computes its changes from the current air, then all cells apply them.
		 * Returns false once no cell spreads.
		 */
		boolean changeAll() {
			boolean haveAnyChange = false;

			for (AirPressure pressure : pressures)
				if (pressure != null && pressure.checkSides()) haveAnyChange = true;

			if (haveAnyChange) {
				for (AirPressure pressure : pressures) if (pressure != null) pressure.apply();
				return true;
			}
			return false;
		}

		// Moves along mainDir through air; returns the last air position before a block, or null if it leaves the area
		BlockPos move(BlockPos pos) {
			// When the very next cell is blocked, the returned position is the input itself.
			BlockPos next = pos.m_121955_(mainDir.m_122436_());

			while (!isOutOfBounds(next)) {
				if (level.m_8055_(next).m_60795_()) pos = next;
				else return pos;
				next = pos.m_121955_(mainDir.m_122436_());
			}
			return null;
		}

		/**
		 * Air resting in front of one blocking cell. The neighbours at the same depth are found
		 * through the key of the block diagonally ahead.
		 */
		private class AirPressure {
			final BlockPos pos;
			float air;
			final float[] changes = new float[5];
			final boolean[] canMove = new boolean[4];
			final int sidesCount;

			AirPressure(BlockPos pos, float air) {
				this.pos = pos;
				this.air = air;

				// A side counts as a way out when it leads outside the box or to an open cell; the
				// count starts at 1 for this cell.
				int count = 1;
				for (int i = 0; i < 4; i++) {
					BlockPos pos1 = pos.m_121955_(sideDirs[i].m_122436_());
					boolean isAir = isOutOfBounds(pos1) || level.m_8055_(pos1).m_60795_();
					if (isAir) {
						canMove[i] = true;
						count++;
					}
				}
				sidesCount = count;
			}

			boolean checkSides() {
				// This runs before the early return, so every non-null cell adds its air on each
				// round.
				allPressure += air;

				if (air < 0.1f || sidesCount == 1) {
					for (int i = 0; i < 5; i++) changes[i] = 0;
					return false;
				}

				float allAir = 0;

				for (int i = 0; i < 4; i++) {
					BlockPos pos1 = pos.m_121955_(sideDirs[i].m_122436_()).m_121955_(mainDir.m_122436_());
					if (isOutOfBounds(pos1)) changes[i] = 0;
					else {
						AirPressure pressure = pressures[posToIndex(size, pos1)];

						if (pressure == null) changes[i] = 0;
						else {
							changes[i] = pressure.air;
							allAir += pressure.air;
						}
					}
				}
				changes[4] = air;

				// Example: air 1 with two open sides whose neighbours hold 0 and 0.2, and no other
				// neighbours found, gives an average of (0.2 + 1) / 3 = 0.4, so the sides receive
				// 0.4 and 0.2 and this cell loses 0.6.
				float average = (allAir + air) / sidesCount;

				if (average < air) {
					for (int i = 0; i < 4; i++) if (canMove[i]) changes[i] = average - changes[i];

					changes[4] = average - changes[4];
					return true;

				} else {
					for (int i = 0; i < 5; i++) changes[i] = 0;
					return false;
				}
			}

			void apply() {
				// A zero change for this cell means checkSides found nothing to spread this round.
				if (changes[4] == 0) return;

				for (int i = 0; i < 4; i++) {
					float change = changes[i];
					if (change > 0) {
						Vector3d vec = Util.asVector3d(sideDirs[i].m_122436_());
						vec.mul(change);
						moving.add(vec);

						BlockPos pos1 = pos.m_121955_(sideDirs[i].m_122436_()).m_121955_(mainDir.m_122436_());
						// Through Util.useNullable, the amount goes to the pressure at the
						// diagonal key and, after move, to the next blocking cell downwind, where
						// a new AirPressure may be created.
						if (!isOutOfBounds(pos1) && Util.useNullable(pressures[posToIndex(size, pos1)], (pressure) -> pressure.air += change))
							Util.useNullable(move(pos1), (pos2) -> {
								int index = posToIndex(size, pos2.m_121955_(mainDir.m_122436_()));
								if (Util.useNullable(pressures[index], (pressure) -> pressure.air += change))
									pressures[index] = new AirPressure(pos2, change);
							});
					}
				}

				// This cell's own loss is applied last, after all the outflows have been passed
				// on.
				air += changes[4];
			}

			@Override
			public String toString() {
				return pos.toString();
			}
		}
	}

	public ArrayList<BlockPos> allBlocks() {
		ArrayList<BlockPos> blocks = new ArrayList<>();
		forEachBlock((pos) -> blocks.add(pos));
		return blocks;
	}

	public boolean isOutOfBounds(BlockPos pos) {
		return pos.m_123341_() < min.m_123341_()
			|| pos.m_123342_() < min.m_123342_()
			|| pos.m_123343_() < min.m_123343_()
			|| pos.m_123341_() > max.m_123341_()
			|| pos.m_123342_() > max.m_123342_()
			|| pos.m_123343_() > max.m_123343_();
	}

	/**
	 * The layout is y-major, then x, then z: offset (1, 2, 3) in a 4 by 3 by 5 box gives 2·4·5 +
	 * 1·5 + 3 = 48.
	 */
	public int posToIndex(Vec3i size, BlockPos pos) {
		pos = pos.m_121996_(min);
		return pos.m_123342_() * size.m_123341_() * size.m_123343_() + pos.m_123341_() * size.m_123343_() + pos.m_123343_();
	}

	@Override
	public String toString() {
		return Util.translateFormat("neo.util.area.toString",
			min.m_123341_(), min.m_123342_(), min.m_123343_(), max.m_123341_(), max.m_123342_(), max.m_123343_(), level.m_46472_().m_135782_());
	}
}
