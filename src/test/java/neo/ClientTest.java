package neo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import neo.spaceships.Spaceship;
import neo.spaceships.SpaceshipEntity;
import neo.util.Util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class ClientTest
{
	private static Spaceship ship()
	{
		return Spaceship.spaceships.get("ship1");
	}

	/**
	 * A hollow stone box with an engine, an RCS engine and an advanced engine, assembled; its owner
	 * rides it, enters it and builds it standing inside (the entrance). Returns the area's min.
	 */
	private static BlockPos builtShip(Game game)
	{
		game.run("/fill 0 64 0 4 68 4 minecraft:stone", "/fill 1 65 1 3 67 3 minecraft:air", "/setblock 2 64 2 neo:engine[facing=down]",
			"/setblock 1 66 1 neo:rcs_engine", "/setblock 3 66 3 neo:adv_engine[facing=up]", "/neo spaceships area select 0 64 0 4 68 4",
			"/neo spaceships assemble ship1", "interact nearest", "tick", "key neo.keys.enter down", "key neo.keys.enter up",
			"tick", "/tp ~ ~-4 ~", "/neo spaceships buildingMode OFF", "tick");
		assertTrue(ship().isBuilt());
		return ship().area.min;
	}

	private static String at(BlockPos min, int x, int y, int z)
	{
		return (min.m_123341_() + x) + " " + (min.m_123342_() + y) + " " + (min.m_123343_() + z);
	}

	@Test
	void engineScreenSetsTheKeySteps() throws Exception
	{
		Game game = Game.start("ClientTest-engine");
		game.run("/setblock 10 64 10 neo:engine[facing=up]");
		assertTrue(game.run("use 10 64 10").contains("[action bar] " + Util.translate("neo.spaceships.not_found")));
		BlockPos min = builtShip(game);
		game.run("use " + at(min, 2, 0, 2), "tick");
		String screen = game.run("gui show");
		assertEquals(16, screen.split("EngineScreen\\$KeyEditor").length - 1, screen);
		// key 3's editor is at (240, 88): 5 steps, shift 10 more, ctrl against the sign to 0, ctrl again -100,
		// released one step up
		game.run("gui scroll 250 95 5", "gui key 340 down", "gui scroll 250 95 1", "gui key 340 up");
		assertTrue(game.run("gui show").contains("text \"3:  15\""));
		game.run("gui key 341 down", "gui scroll 250 95 -1");
		assertTrue(game.run("gui show").contains("text \"3:   0\""));
		game.run("gui scroll 250 95 -1", "gui key 341 up", "gui scroll 250 95 1");
		Spaceship.SimpleEngine engine = (Spaceship.SimpleEngine)ship().engines.get(min.m_7918_(2, 0, 2));
		assertEquals(-99, engine.keys[3]);
		// key 0's editor at (120, 88); reopened, the screen changes no step
		game.run("gui scroll 130 95 5", "gui close", "use " + at(min, 2, 0, 2), "tick", "gui close");
		assertEquals(5, engine.keys[0]);
		assertEquals(-99, engine.keys[3]);
		game.run("quit");
	}

	@Test
	void controlKeysChangeEnginePowersAndTheSpeed() throws Exception
	{
		Game game = Game.start("ClientTest-keys");
		BlockPos min = builtShip(game);
		// key 3: engine step 5; the RCS speeds up by 0.5 on key 3
		game.run("use " + at(min, 2, 0, 2), "tick", "gui scroll 250 95 5", "gui close", "use " + at(min, 1, 2, 1), "tick",
			"gui scroll 250 115 -4", "gui scroll 270 115 5", "gui close");
		assertEquals(new Spaceship.RCS.SpeedChange(3, 0.5f), ship().rcs.speedChanges[0]);
		String out = game.run("key 3 down");
		assertTrue(out.contains("[chat] 5\n") && out.contains("[chat] 0.5\n"), out);
		// riding the ship steers it too
		game.run("key 3 up", "key neo.keys.enter down", "key neo.keys.enter up", "tick");
		assertInstanceOf(SpaceshipEntity.class, game.main.player.m_20202_());
		out = game.run("key 3 down");
		assertTrue(out.contains("[chat] 10\n") && out.contains("[chat] 1\n"), out);
		game.run("quit");
	}

	@Test
	void rcsScreenBindsKeysAndSetsTheFlags() throws Exception
	{
		Game game = Game.start("ClientTest-rcs");
		assertTrue(game.run("key neo.keys.rcs_settings down", "key neo.keys.rcs_settings up", "tick")
			.contains("[action bar] " + Util.translate("neo.spaceships.not_found")));
		BlockPos min = builtShip(game);
		assertTrue(game.run("use " + at(min, 3, 2, 3), "tick", "gui show").contains("screen RCSScreen"));
		game.run("gui close", "key neo.keys.rcs_settings down", "key neo.keys.rcs_settings up", "tick");
		assertTrue(game.run("use " + at(min, 1, 2, 1), "tick", "gui show").contains("screen RCSScreen"));
		// move Y- takes key 0, move Y+ skips it for key 1, rotation Y- skips both for key 2
		game.run("gui scroll 115 90 -1", "gui scroll 115 105 -1", "gui scroll 115 125 -1");
		game.run("gui click 220 90", "gui click 220 140", "gui click 250 90", "gui click 275 90", "gui scroll 220 115 3");
		game.run("gui scroll 250 115 -1", "gui scroll 250 115 1", "gui scroll 245 140 -5", "gui scroll 265 140 -2");
		Spaceship.RCS rcs = ship().rcs;
		// the slow-down key too goes back to none while the speed-up key has none
		game.run("gui scroll 245 140 5");
		assertEquals(-1, rcs.speedChanges[1].key());
		game.run("gui scroll 245 140 -5", "gui close");
		assertEquals(new Spaceship.RCS.KeyChange(Direction.DOWN, false), rcs.keys.get(0));
		assertEquals(new Spaceship.RCS.KeyChange(Direction.UP, false), rcs.keys.get(1));
		assertEquals(new Spaceship.RCS.KeyChange(Direction.DOWN, true), rcs.keys.get(2));
		assertTrue(rcs.globalMove && rcs.globalRot && !rcs.autoStopping && !rcs.holdDir);
		assertEquals(0.3f, rcs.requiredSpeed, 1e-6);
		assertEquals(-1, rcs.speedChanges[0].key());
		assertEquals(4, rcs.speedChanges[1].key());
		assertEquals(-0.2f, rcs.speedChanges[1].power(), 1e-6);
		game.run("quit");
		// the unset speed-up key leaves the slow-down key as it was
		game = Game.resume("ClientTest-rcs");
		assertEquals(4, ship().rcs.speedChanges[1].key());
		game.run("quit");
	}

	@Test
	void projectorScreenStoresItsValues() throws Exception
	{
		Game game = Game.start("ClientTest-projector");
		game.run("hold neo:hologram_projector", "place 0 63 0 up", "use 0 63 0");
		assertEquals("[gui] no screen\n", game.run("gui key 257"));
		game.run("tick");
		// the focus at (120, 146) wraps from its last name to the first on a wheel step of two
		assertTrue(game.run("gui scroll 200 156 1", "gui scroll 200 156 -2", "gui show").contains("text \"0, 0, 0\""));
		// "on" at (184, 122), scale at (120, 74)
		game.run("gui click 190 128", "gui scroll 150 80 1", "gui key 257");
		CompoundTag data = game.main.player.m_9236_().m_7702_(new BlockPos(0, 63, 0)).getPersistentData();
		assertTrue(data.m_128471_("on"));
		assertEquals(2000000, data.m_128451_("scale"));
		// the update delay at (160, 122) is stored when the screen closes
		game.run("gui scroll 165 130 5", "gui close");
		assertEquals(5, data.m_128451_("delay"));
		assertTrue(game.run("tick 2", "render").contains("vertices lines"));
		game.run("quit");
		// a client copy made later turns on from the stored values
		game = Game.resume("ClientTest-projector");
		assertTrue(game.run("tick 2", "render").contains("vertices lines"));
		game.run("quit");
	}

	@Test
	void enterKeyTakesTheRiderIntoTheShipAndBack() throws Exception
	{
		Game game = Game.start("ClientTest-enter");
		builtShip(game);
		// the unbuilt ship took the rider above its centre; builtShip then went 4 down to build it there
		Vector3d above = ship().area.centerAbove();
		Vec3 entrance = game.main.player.m_20182_();
		assertEquals(new Vec3(above.x, above.y - 4, above.z), entrance);
		// the server's thread takes the key's work with its next tick
		game.run("key neo.keys.enter down", "key neo.keys.enter up");
		assertTrue(Spaceship.isSpaceship(game.main.player.f_19853_));
		game.run("tick");
		// back in the overworld and on the ship entity again (found at once, so no retry ticks)
		assertFalse(Spaceship.isSpaceship(game.main.player.f_19853_));
		assertInstanceOf(SpaceshipEntity.class, game.main.player.m_20202_());
		assertNull(game.main.player.getPersistentData().m_128423_("enteredFrom"));
		// the built ship takes the rider to its entrance
		game.run("key neo.keys.enter down", "key neo.keys.enter up", "tick");
		assertTrue(Spaceship.isSpaceship(game.main.player.f_19853_));
		assertEquals(entrance, game.main.player.m_20182_());
		game.run("quit");
	}

	@Test
	void cameraKeyAndWheelMoveTheCameraBack() throws Exception
	{
		Game game = Game.start("ClientTest-camera");
		game.run("perspective third");
		String start = game.run("render").lines().filter(l -> l.startsWith("camera")).findFirst().orElseThrow();
		assertFalse(game.run("scroll -1").contains("cancelled"));
		game.run("key neo.keys.camera down");
		assertTrue(game.run("scroll -1").contains("[scroll] cancelled"));
		assertTrue(game.run("render").contains("camera 8.500 65.620 3.500 third person"), start);
		game.run("scroll -100");
		assertTrue(game.run("render").contains("camera 8.500 65.620 -45.500 third person"));
		game.run("key neo.keys.camera up", "/neo moveCamera reset");
		assertTrue(game.run("render").contains(start));
		game.run("quit");
	}

	@Test
	void screenIsDraggedWithinTheWindowAndLabelsItsWidgets() throws Exception
	{
		Game game = Game.start("ClientTest-drag");
		game.run("hold neo:hologram_projector", "place 0 63 0 up", "use 0 63 0", "tick");
		// the background at (116, 70) dragged far left stops at the window's edge; the "on" box moves along
		String screen = game.run("gui drag 116 70 -200 10", "gui show");
		assertTrue(screen.contains("image at 0 78") && screen.contains("NamedCheckBox 70 132 20 20 checked false"), screen);
		screen = game.run("gui move 75 140", "gui show");
		assertTrue(screen.contains("drawn \"On\""), screen);
		assertTrue(game.run("gui drag 10 80 500 0", "gui show").contains("image at 228 78"));
		game.run("quit");
	}
}
