/*
 * Drives scripted game sessions through Game to check the mod's blocks end to end: cable
 * placement, arms and auto-connect, energy flowing from solar panels through cables into
 * batteries, assembly and teardown of the static and rotary panels, engine facing and piston
 * handling, hull protection of a built ship, and block drops. Each test starts a named save with
 * Game.start, feeds commands to game.run, compares the output text it returns, and inspects the
 * world through the static helpers below. Every test ends with "quit", and Game.resume reopens a
 * named save to check what survives a reload.
 */
package neo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import neo.blocks.battery.BatteryBlockEntity;
import neo.blocks.cable.CableBlockEntity;
import neo.multiblocks.MultiblockPart;
import neo.spaceships.Spaceship;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class BlocksTest
{
	/**
	 * All helpers read the level the main player is in, so after a teleport into another dimension
	 * they follow the player there.
	 */
	private static Level level(Game game)
	{
		return game.main.player.m_9236_();
	}

	private static BlockState state(Game game, int x, int y, int z)
	{
		return level(game).m_8055_(new BlockPos(x, y, z));
	}

	private static AABB bounds(Game game, int x, int y, int z)
	{
		// Gives the bounding box of the shape the block state reports at that position, in the
		// block's own 0 to 1 coordinates, which is why the asserts compare fractions of 16.
		return state(game, x, y, z).m_60808_(level(game), new BlockPos(x, y, z)).bounds();
	}

	/**
	 * The cast is unchecked: T comes from the call site or an explicit type argument, so a block
	 * entity of another type fails with ClassCastException only where the result is used.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T at(Game game, int x, int y, int z)
	{
		return (T)level(game).m_7702_(new BlockPos(x, y, z));
	}

	private static int side(Game game, int x, int y, int z, Direction side)
	{
		// Reads the cable's value for one side, passing the number m_122411_ gives for the
		// Direction; a cable block entity must be at that position or the cast fails.
		return BlocksTest.<CableBlockEntity>at(game, x, y, z).getSide(side.m_122411_());
	}

	@Test
	void cableSitsOnFacesAndConnectsItsArms() throws Exception
	{
		Game game = Game.start("BlocksTest.cable");
		game.run("/fill -1 64 -1 1 64 1 minecraft:stone", "/setblock 0 65 1 minecraft:daylight_detector", "hold neo:cable");
		// the detector's side gives no centre support
		assertEquals("[place] FAIL\n", game.run("place 0 65 1 north"));
		// clicking the battery beside it at once adds an east side to the same cable, whose network joins the battery
		game.run("place 0 64 0 up", "/setblock 1 65 0 neo:battery", "place 1 65 0 west", "place 0 64 -1 up", "place 0 64 -1 north", "tick 2");
		// The first cable was placed on the stone's top face, so its facing points DOWN, back at
		// the block it rests on.
		assertEquals(Direction.DOWN, state(game, 0, 65, 0).m_61143_(DirectionalBlock.f_52588_));
		// A side just added by a click holds the value 1, before any arms join it.
		assertEquals(1, side(game, 0, 65, 0, Direction.EAST));
		// With one battery joined, the network's capacity is that battery's 1_000_000 FE, the same
		// figure the battery's chat line prints.
		assertEquals(1_000_000, BlocksTest.<CableBlockEntity>at(game, 0, 65, 0).getMaxEnergyStored());
		// a click on a side's centre toggles it, but not the last one
		assertTrue(game.run("use 0 65 0 east", "use 0 65 0 down").endsWith("[use] SUCCESS\n[use] PASS\n"));
		assertEquals(0, side(game, 0, 65, 0, Direction.EAST));
		// With only the down side, the box stops short of the north edge at 6 / 16.0 = 0.375; once
		// the north arm is added it reaches 0.
		assertEquals(6 / 16.0, bounds(game, 0, 65, 0).minZ);

		// the north arm joins the cable ahead, and that one's north arm the cable around the edge
		game.run("use 0 65 0 north 0.5 0.1 0.375", "use 0 65 -1 north 0.5 0.1 0.375");
		// The middle cable, joined to the one behind it and to the one around the edge, holds one
		// bit more (0b00111) than the cable at either end (0b00011).
		assertEquals(0b00011, side(game, 0, 65, 0, Direction.DOWN));
		assertEquals(0b00111, side(game, 0, 65, -1, Direction.DOWN));
		assertEquals(0b00011, side(game, 0, 64, -2, Direction.SOUTH));
		assertEquals(0, bounds(game, 0, 65, 0).minZ);

		// without the stone below, the cable pops and its partner drops the arm
		assertEquals("[drop] 1 neo:cable at 0 65 0\n", game.run("break 0 64 0"));
		assertTrue(state(game, 0, 65, 0).m_60795_());
		// The partner falls from 0b00111 back to 0b00011, the bit for the arm toward the popped
		// cable cleared.
		assertEquals(0b00011, side(game, 0, 65, -1, Direction.DOWN));
		game.run("quit");
	}

	@Test
	void cableItemFlagConnectsPlacedCables() throws Exception
	{
		Game game = Game.start("BlocksTest.auto");
		game.run("/fill -1 64 -1 1 64 1 minecraft:stone", "hold neo:cable", "place 0 64 0 up", "tick");
		// Sneak-using the held cable toggles its auto-connect flag, and the tooltip then shows it
		// on, so the cables placed next connect by themselves.
		assertEquals("[tooltip] Cable\n[tooltip] Auto-connect: true\n", game.run("sneak on", "useitem", "tooltip", "sneak off"));
		game.run("place 0 64 -1 up", "place 1 64 0 up");
		// Right after placement the new cable holds only the side it was placed on (1); its arms
		// appear only after the next tick.
		assertEquals(1, side(game, 1, 65, 0, Direction.DOWN));
		game.run("tick");
		// After one tick the three cables in an L have joined: each value carries extra bits
		// beyond the placement side, the corner cable at 0 65 0 the most.
		assertEquals(0b10011, side(game, 0, 65, 0, Direction.DOWN));
		assertEquals(0b00101, side(game, 0, 65, -1, Direction.DOWN));
		assertEquals(0b01001, side(game, 1, 65, 0, Direction.DOWN));
		game.run("quit");
	}

	@Test
	void batteryStoresPanelEnergyThroughACable() throws Exception
	{
		Game game = Game.start("BlocksTest.battery");
		// A north-facing static panel controller with a 3x3 of detectors behind it; the battery is
		// one below and one south, the cable sits on it, and a second click targets the
		// controller's south face.
		game.run("/fill -1 64 -2 1 64 0 minecraft:daylight_detector", "/setblock 0 64 0 neo:static_panel_controller[facing=north]",
			"/setblock 0 63 1 neo:battery", "hold neo:cable", "place 0 63 1 up", "tick 2", "place 0 64 0 south");
		// Before the panel is assembled the battery is empty.
		assertEquals("[chat] Energy: 0 / 1000000 FE\n[use] SUCCESS\n", game.run("use 0 63 1"));
		game.run("use 0 64 0", "tick 200");
		BatteryBlockEntity battery = at(game, 0, 63, 1);
		int energy = battery.getEnergyStored();
		assertTrue(energy > 0);
		assertEquals("[chat] Energy: " + energy + " / 1000000 FE\n[use] SUCCESS\n", game.run("use 0 63 1"));
		// The battery takes only 1024 FE of the 5000 offered in one call.
		assertEquals(1024, battery.receiveEnergy(5000, false));
		game.run("quit");
	}

	@Test
	void networkSplitsEnergyOverItsStorages() throws Exception
	{
		Game game = Game.start("BlocksTest.network");
		// The held cable gets auto-connect, and the batteries at x 0..2 touch while the one at x 4
		// is set apart by the gap at x 3.
		game.run("/fill 0 64 0 2 64 0 neo:battery", "/setblock 4 64 0 neo:battery", "hold neo:cable", "sneak on", "useitem", "sneak off");
		// The ticks between placements let each new cable connect before the next one is placed.
		game.run("place 0 64 0 up", "tick", "place 1 64 0 up", "tick", "place 2 64 0 up", "place 4 64 0 up", "tick 3");
		CableBlockEntity cable = at(game, 0, 65, 0);
		// Three batteries share the 1000 FE evenly: 1000 / 3 rounds down to 333 each, so 999 is
		// accepted and the leftover 1 is refused.
		assertEquals(999, cable.receiveEnergy(1000, false));
		assertEquals(999, cable.getEnergyStored());
		assertEquals(3_000_000, cable.getMaxEnergyStored());
		// Taking 300 leaves 699, again split evenly: 699 / 3 = 233, the figure the battery at x 2
		// reports.
		assertEquals(300, cable.extractEnergy(300, false));
		assertEquals("[chat] Energy: 233 / 1000000 FE\n[use] SUCCESS\n", game.run("use 2 64 0"));
		// the battery at x 4 has a network of its own
		assertEquals(0, BlocksTest.<CableBlockEntity>at(game, 4, 65, 0).getEnergyStored());
		game.run("quit");
	}

	@Test
	void staticPanelAssemblesAndComesApart() throws Exception
	{
		Game game = Game.start("BlocksTest.static");
		game.run("/fill -1 64 -2 1 64 0 minecraft:daylight_detector", "/setblock 0 64 0 neo:static_panel_controller[facing=north]",
			"/setblock 0 64 1 neo:battery", "tick");
		// A valid shape assembles: the detectors become multiblock parts, the corner at 1 64 -2
		// and the side cell at -1 64 0 included.
		assertEquals("[use] SUCCESS\n", game.run("use 0 64 0"));
		assertEquals(Neo.Blocks.MULTIBLOCK_PART, state(game, 1, 64, -2).m_60734_());
		assertEquals(Neo.Blocks.MULTIBLOCK_PART, state(game, -1, 64, 0).m_60734_());
		game.run("tick 200");
		int energy = BlocksTest.<BatteryBlockEntity>at(game, 0, 64, 1).getEnergyStored();
		assertTrue(energy > 0);
		// reloaded, the battery keeps its energy, though the panel pushes before it is rebuilt
		game.run("quit");
		game = Game.resume("BlocksTest.static");
		BatteryBlockEntity battery = at(game, 0, 64, 1);
		// The ">=" allows for energy the panel pushes while the save is loading.
		assertTrue(battery.getEnergyStored() >= energy);
		energy = battery.getEnergyStored();
		// Using the assembled controller again takes the panel apart; the detectors come back, and
		// without a panel the battery's energy stays the same over 20 ticks.
		game.run("use 0 64 0", "tick 20");
		assertEquals(Blocks.f_50329_, state(game, 1, 64, -2).m_60734_());
		assertEquals(energy, battery.getEnergyStored());

		// breaking a part takes the panel apart, the part too comes back as a detector
		game.run("use 0 64 0", "break 1 64 -1");
		Level level = level(game);
		BlockPos.betweenClosedStream(-1, 64, -2, 1, 64, -1).forEach(pos -> assertEquals(Blocks.f_50329_, level.m_8055_(pos).m_60734_()));

		// reloaded where the overworld is no planet any more, the assembled panel comes apart
		game.run("use 0 64 0", "quit");
		Files.delete(Path.of("saves/BlocksTest.static/neoData.dat"));
		Path config = Path.of("config/defaultSpaceObjects.json");
		Files.writeString(config, Files.readString(config).replace("minecraft:overworld", "minecraft:the_end"));
		try {
			game = Game.resume("BlocksTest.static");
		} finally {
			// The edited config is removed whether or not resume throws.
			Files.delete(config);
		}
		// The panel assembled before the reload is found dismantled, its corner a detector again.
		assertEquals(Blocks.f_50329_, state(game, 1, 64, -2).m_60734_());
		game.run("quit");
	}

	@Test
	void staticPanelRefusesWrongShapesAndPlaces() throws Exception
	{
		Game game = Game.start("BlocksTest.panelPlace");
		game.run("/fill -1 64 -2 1 64 0 minecraft:daylight_detector", "/setblock 1 64 -2 minecraft:stone",
			"/setblock 0 64 0 neo:static_panel_controller[facing=north]", "tick");
		// The stone at 1 64 -2 breaks the 3x3 shape, so the controller refuses and nothing is
		// converted, as 1 64 0 staying a detector shows.
		assertEquals("[action bar] Invalid multiblock structure\n[use] PASS\n", game.run("use 0 64 0"));
		assertEquals(Blocks.f_50329_, state(game, 1, 64, 0).m_60734_());
		// In the nether the refusal names the dimension instead of the structure.
		game.run("/neo debug tpIn minecraft:the_nether 0 65 0", "/fill -1 64 -1 1 64 0 minecraft:daylight_detector",
			"/setblock 0 64 0 neo:static_panel_controller[facing=north]", "tick");
		assertEquals("[action bar] Solar panels do not work here\n[use] PASS\n", game.run("use 0 64 0"));
		game.run("quit");
	}

	@Test
	void rotaryPanelTurnsTowardTheSun() throws Exception
	{
		Game game = Game.start("BlocksTest.rotary");
		game.run("/fill -1 68 -1 1 68 1 minecraft:daylight_detector", "/fill 0 65 0 0 66 0 minecraft:stone_brick_wall",
			"/setblock 0 67 0 minecraft:sticky_piston[facing=up]", "/setblock 0 64 0 neo:rotary_panel_controller[facing=north]",
			"/setblock 0 64 1 neo:battery", "/setblock 1 69 1 minecraft:stone", "tick");
		// the space the panel sweeps must be free
		assertEquals("[action bar] Invalid multiblock structure\n[use] PASS\n", game.run("use 0 64 0"));
		// A split with limit 2 drops the first output line, from the setblock, and keeps the rest,
		// the use's result.
		assertEquals("[use] SUCCESS\n", game.run("/setblock 1 69 1 minecraft:air", "use 0 64 0").split("\n", 2)[1]);
		// The piston's cell and the freed sweep cell become multiblock parts whose TYPE names them
		// panel_pillar_top and barrier.
		assertEquals("panel_pillar_top", state(game, 0, 67, 0).m_61143_(MultiblockPart.TYPE).m_7912_());
		assertEquals("barrier", state(game, 1, 69, 1).m_61143_(MultiblockPart.TYPE).m_7912_());
		game.run("tick 11");
		// 0.01 a tick on each axis
		var data = BlocksTest.<BlockEntity>at(game, 0, 64, 0).getPersistentData();
		// The 1e-5 tolerance absorbs float error from adding 0.01 again and again.
		assertEquals(0.12f, data.m_128457_("angleX"), 1e-5);
		assertEquals(0.12f, data.m_128457_("angleY"), 1e-5);
		game.run("tick 100");
		assertTrue(BlocksTest.<BatteryBlockEntity>at(game, 0, 64, 1).getEnergyStored() > 0);
		game.run("use 0 64 0");
		// Dismantling restores each original block: the wall, the piston with its up facing, the
		// detectors, and air where the barrier stood.
		assertEquals(Blocks.f_50609_, state(game, 0, 66, 0).m_60734_());
		assertEquals(Direction.UP, state(game, 0, 67, 0).m_61143_(DirectionalBlock.f_52588_));
		assertEquals(Blocks.f_50329_, state(game, -1, 68, 1).m_60734_());
		assertTrue(state(game, 1, 69, 1).m_60795_());
		game.run("quit");
	}

	@Test
	void enginesFaceTheirWayAndPistonsRespectTheBlocks() throws Exception
	{
		Game game = Game.start("BlocksTest.engines");
		// Stones at x 0..4 carry an engine, an RCS engine, a projector and a cable on top, plus a
		// second RCS engine on the north face of the stone at x 4.
		game.run("/fill 0 64 0 4 64 0 minecraft:stone", "hold neo:engine", "place 0 64 0 up", "hold neo:rcs_engine", "place 1 64 0 up",
			"place 4 64 0 north", "hold neo:hologram_projector", "place 2 64 0 up", "hold neo:cable", "place 3 64 0 up");
		// the player looks south; the engine's plate is on that side
		BlockState engine = state(game, 0, 65, 0);
		assertEquals(Direction.SOUTH, engine.m_61143_(DirectionalBlock.f_52588_));
		// m_60783_ holds for the south side, where the plate is, and not for the north.
		assertTrue(engine.m_60783_(level(game), new BlockPos(0, 65, 0), Direction.SOUTH));
		assertFalse(engine.m_60783_(level(game), new BlockPos(0, 65, 0), Direction.NORTH));
		// The RCS engine placed on the stone's top faces DOWN toward its support, whereas the
		// engine takes the player's look.
		assertEquals(Direction.DOWN, state(game, 1, 65, 0).m_61143_(DirectionalBlock.f_52588_));
		assertEquals(new AABB(5 / 16.0, 0, 5 / 16.0, 11 / 16.0, 5.5 / 16, 11 / 16.0), bounds(game, 1, 65, 0));
		assertEquals(new AABB(0, 0, 0, 1, 0.5, 1), bounds(game, 2, 65, 0));

		// A piston pushing south into the projector is blocked, as is one pushing west into a
		// multiblock part.
		assertEquals("[piston] blocked\n", game.run("piston 2 65 -1 south"));
		game.run("/setblock 6 64 0 neo:multiblock_part");
		assertEquals("[piston] blocked\n", game.run("piston 7 64 0 west"));
		// The cable and the RCS engine are not moved: each drops as an item and the piston reports
		// zero pushed.
		assertEquals("[drop] 1 neo:cable at 3 65 0\n[piston] pushed 0\n", game.run("piston 3 65 -1 south"));
		assertEquals("[drop] 1 neo:rcs_engine at 1 65 0\n[piston] pushed 0\n", game.run("piston 1 65 -1 south"));
		// the thruster on the stone's north face pops with the stone
		assertEquals("[drop] 1 neo:rcs_engine at 4 64 -1\n", game.run("break 4 64 0"));
		// Yaw 90 makes the player look west, and the engine placed on the stone's underside takes
		// that facing.
		game.run("/tp ~ ~ ~ 90 0", "hold neo:engine", "place 0 64 0 down");
		assertEquals(Direction.WEST, state(game, 0, 63, 0).m_61143_(DirectionalBlock.f_52588_));
		game.run("quit");
	}

	@Test
	void builtShipSparesItsHull() throws Exception
	{
		Game game = Game.start("BlocksTest.hull");
		// A 5x5x5 stone shell with a 3x3x3 hollow is assembled, entered, the player lowered 3
		// blocks into the hollow, and the ship built by turning building mode off.
		game.run("/fill 0 64 0 4 68 4 minecraft:stone", "/fill 1 65 1 3 67 3 minecraft:air", "/neo spaceships area select 0 64 0 4 68 4",
			"/neo spaceships assemble hull", "/neo spaceships tpIn hull", "/tp ~ ~-3 ~", "tick", "/neo spaceships buildingMode OFF", "tick");
		// the player stands in the middle of the 3x3x3 interior
		BlockPos p = game.main.player.m_20183_();
		// Two below the player's block is the hull floor; one below is the bottom layer of the
		// interior.
		String floor = (p.m_123341_()) + " " + (p.m_123342_() - 2) + " " + p.m_123343_();
		// Breaking the hull is cancelled; placing against its underside fails, while placing on
		// its top, inside the ship, succeeds.
		assertEquals("[break] cancelled\n", game.run("break " + floor));
		assertEquals("[place] FAIL\n[place] SUCCESS\n", game.run("hold neo:battery", "place " + floor + " down", "place " + floor + " up"));
		assertEquals("[piston] cancelled\n", game.run("piston " + (p.m_123341_() + 1) + " " + p.m_123342_() + " " + p.m_123343_() + " east"));
		// An explosion of power 3 at the player drops only the battery; the hull floor under it is
		// still stone.
		assertEquals("[drop] 1 neo:battery at " + p.m_123341_() + " " + (p.m_123342_() - 1) + " " + p.m_123343_() + "\n",
			game.run("explode " + p.m_123341_() + " " + p.m_123342_() + " " + p.m_123343_() + " 3"));
		assertEquals(Blocks.STONE, level(game).m_8055_(p.m_7918_(0, -2, 0)).m_60734_());
		game.run("quit");
	}

	@Test
	void emptiedUnbuiltShipIsRemoved() throws Exception
	{
		Game game = Game.start("BlocksTest.emptyShip");
		// A single stone is assembled as ship "empty", and the player rides it and presses the
		// enter key to go into the ship's level.
		game.run("/setblock 0 64 0 minecraft:stone", "/neo spaceships area select 0 64 0 0 64 0", "/neo spaceships assemble empty",
			"interact nearest", "key neo.keys.enter down", "key neo.keys.enter up", "tick");
		assertTrue(Spaceship.isSpaceship(level(game)));
		BlockPos p = game.main.player.m_20183_();
		// Breaking the ship's only block leaves it empty; after a tick the ship is gone from the
		// registry and the player is out of its level.
		game.run("break " + p.m_123341_() + " " + (p.m_123342_() - 1) + " " + p.m_123343_(), "tick");
		assertNull(Spaceship.spaceships.get("empty"));
		assertFalse(Spaceship.isSpaceship(level(game)));
		game.run("quit");
	}

	@Test
	void modBlocksDropThemselvesForAPickaxeOrNoBreaker() throws Exception
	{
		Game game = Game.start("BlocksTest.drops");
		game.run("/fill 0 64 0 2 64 0 neo:battery");
		// Broken with an empty hand the battery drops nothing, while an iron pickaxe or an
		// explosion drops it.
		assertEquals("", game.run("break 0 64 0"));
		assertEquals("[drop] 1 neo:battery at 1 64 0\n", game.run("hold minecraft:iron_pickaxe", "break 1 64 0"));
		assertEquals("[drop] 1 neo:battery at 2 64 0\n", game.run("explode 2 64 0 0.5"));
		game.run("quit");
	}
}
