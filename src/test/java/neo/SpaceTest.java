package neo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.OptionalLong;

import neo.space.Planet;
import neo.space.SpaceObject;
import neo.space.SpaceshipObject;
import neo.spaceships.Spaceship;
import neo.spaceships.SpaceshipEntity;
import neo.spaceships.level.AreaPos;
import neo.util.Util;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;

import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class SpaceTest
{
	private static final String[] LEAVE = {"key neo.keys.enter down", "key neo.keys.enter up", "tick"};

	/**
	 * ship1 from a 3x3x3 stone shell round one air block, the engine block in its floor at x, 1,
	 * then the lines before; its owner is left standing inside it, built.
	 */
	private static Spaceship build(Game game, String engine, int x, String... before)
	{
		game.run("/fill 0 64 0 2 66 2 minecraft:stone", "/setblock 1 65 1 minecraft:air", "/setblock " + x + " 64 1 " + engine);
		game.run(before);
		game.run("/neo spaceships area select 0 64 0 2 66 2", "/neo spaceships assemble ship1", "interact nearest", "key neo.keys.enter down", "key neo.keys.enter up", "tick");
		BlockPos min = Spaceship.spaceships.get("ship1").area.min;
		game.run("/tp " + (min.m_123341_() + 1.5) + " " + (min.m_123342_() + 1) + " " + (min.m_123343_() + 1.5), "/neo spaceships buildingMode OFF", "tick");
		return Spaceship.spaceships.get("ship1");
	}

	/**
	 * The built ship with an engine facing up (key 0 sets it to full power, key 1 off), ridden by
	 * its owner.
	 */
	private static Spaceship ship(Game game, int x, String... before)
	{
		Spaceship ship = build(game, "neo:engine[facing=up]", x, before);
		BlockPos min = ship.area.min;
		// the engine's screen: the steps of keys 0 and 1
		game.run("use " + (min.m_123341_() + x) + " " + min.m_123342_() + " " + (min.m_123343_() + 1), "tick", "gui scroll 130 95 100", "gui scroll 170 95 -100", "gui close");
		game.run(LEAVE);
		return ship;
	}

	/**
	 * The ship set just below the launch height (play would take a hundred ticks to climb there)
	 * and flown up at full power until it leaves the planet.
	 */
	private static SpaceshipObject launch(Game game, int x)
	{
		Spaceship ship = ship(game, x);
		((SpaceshipEntity)ship.holder).m_6021_(1.5, 1340, 1.5);
		game.run("key 0 down", "key 0 up");
		for (int i = 0; i < 20 && !(ship.holder instanceof SpaceshipObject); i++)
			game.run("tick");
		return (SpaceshipObject)ship.holder;
	}

	private static Planet overworld()
	{
		return (Planet)SpaceObject.spaceObjects.get("overworld");
	}

	private static double gravity(LivingEntity entity)
	{
		return entity.m_21204_().m_22146_(ForgeMod.ENTITY_GRAVITY.get()).getBaseValue();
	}

	@Test
	void gravityMovesTheSpaceObjectsUntilTimeStops() throws Exception
	{
		Game game = Game.start("SpaceTestGravity");
		String before = game.run("/neo debug spaceObjects");
		game.run("tick 10");
		String after = game.run("/neo debug spaceObjects");
		assertNotEquals(before, after);
		// the sun (mass 1e8, 1e8 away) pulls the planet by 1e-8 a tick: the world's first tick and 10 more
		assertEquals(-1.1e-7, overworld().vec.x, 1e-12);
		game.run("/neo spaceTimeSpeed physical 0", "tick 10");
		assertEquals(after, game.run("/neo debug spaceObjects"));
		game.run("quit");
	}

	@Test
	void planetFaceGetsItsSkyTimeAndGravity() throws Exception
	{
		Game game = Game.start("SpaceTestPlanetFace");
		ServerLevel level = game.main.server.overworld();
		// the sun starts on the north face's horizon, one tick past it when the player comes in
		assertEquals(new ResourceLocation("neo", "minecraft_overworld"), level.dimensionType().effectsLocation());
		assertEquals(OptionalLong.of(1), level.dimensionType().fixedTime());
		game.run("tick 200");
		assertEquals(OptionalLong.of(133), level.dimensionType().fixedTime());
		assertEquals(1, overworld().stars.size());
		assertEquals(1, overworld().stars.get(0).light(), 1e-3);

		assertEquals(0.1, gravity(game.main.player), 1e-6);
		game.run("/neo debug tpIn minecraft:the_nether");
		assertEquals(0.08, gravity(game.main.player), 1e-6);
		game.run("quit");
	}

	@Test
	void shipFliesOnAPlanet() throws Exception
	{
		Game game = Game.start("SpaceTestFlying");
		// a top corner left out
		Spaceship ship = ship(game, 1, "/fill 0 63 0 2 63 2 minecraft:stone", "/setblock 0 66 0 minecraft:air");
		SpaceshipEntity entity = (SpaceshipEntity)ship.holder;
		// the floor goes: gravity pulls, the drag takes a little off and turns the ship, tick after tick
		String flight = game.run("/fill 0 63 0 2 63 2 minecraft:air", "tick 3");
		assertTrue(flight.contains("[action bar] [0, 0, 0]\n[action bar] [0, -0.1, 0]\n[action bar] [0, -0.198, 0]"), flight);
		Quaterniond turned = new Quaterniond(ship.rotation);
		game.run("tick");
		assertNotEquals(turned, ship.rotation);
		assertTrue(game.run("key 0 down", "key 0 up").contains("[chat] 100"));
		game.run("tick 3");
		assertTrue(entity.m_20184_().f_82480_ > 0.5);
		game.run("quit");
	}

	@Test
	void shipOnTheGroundKeepsStillAndTurnsOnlyClearOfBlocks() throws Exception
	{
		Game game = Game.start("SpaceTestGround");
		// the engine sits off the centre, so it turns the ship as it pushes
		Spaceship ship = ship(game, 0, "/fill 0 63 0 2 63 2 minecraft:stone");
		SpaceshipEntity entity = (SpaceshipEntity)ship.holder;
		assertTrue(game.run("tick 2").endsWith("[action bar] [0, 0, 0]\n"));
		assertEquals(64, entity.m_20186_());
		game.run("key 0 down", "key 0 up", "tick");
		assertTrue(entity.m_20184_().f_82480_ > 0);
		assertEquals(new Quaterniond(), ship.rotation);
		game.run("tick 2");
		assertNotEquals(new Quaterniond(), ship.rotation);
		game.run("quit");
	}

	@Test
	void enginesFacingEastAndWestTurnTheShipOppositeWays() throws Exception
	{
		double[] turn = new double[2];
		for (int i = 0; i < 2; i++)
		{
			Game game = Game.start("SpaceTestTurn" + i);
			// off the centre, in the floor: a push along x turns the ship about z
			Spaceship ship = build(game, i == 0 ? "neo:engine[facing=east]" : "neo:engine[facing=west]", 0);
			BlockPos min = ship.area.min;
			game.run("use " + min.m_123341_() + " " + min.m_123342_() + " " + (min.m_123343_() + 1), "tick", "gui scroll 130 95 100", "gui close",
				"key 0 down", "key 0 up");
			turn[i] = ship.engineImpact(new Spaceship.EngineImpact(new Vector3d(), new Vector3d())).r().z;
			game.run("quit");
		}
		assertNotEquals(0, turn[0]);
		assertEquals(-turn[0], turn[1], 1e-9);
	}

	@Test
	void rcsWithAutoStopHoldsTheShip() throws Exception
	{
		Game game = Game.start("SpaceTestRcs");
		// RCS thrusters on two opposite edges
		Spaceship ship = build(game, "neo:adv_engine[facing=up]", 1, "/setblock 1 66 0 neo:rcs_engine[facing=down]", "/setblock 1 64 2 neo:rcs_engine[facing=up]");
		game.run(LEAVE);
		SpaceshipEntity entity = (SpaceshipEntity)ship.holder;
		// the solver drives the advanced engine against gravity
		assertTrue(game.run("tick 5").endsWith("[action bar] [0, 0, 0]\n"));
		assertEquals(64, entity.m_20186_());
		// turned a quarter about y; on the RCS screen: global moving and turning on, speed 10, key 0
		// turning about z; held, it asks a turn about the world's z, which is the ship's x, and the
		// two RCS thrusters above and below give it
		game.run("/neo spaceships addAngle @e[type=neo:spaceship,limit=1] Y 90", "key neo.keys.rcs_settings down", "key neo.keys.rcs_settings up", "tick",
			"gui click 225 93", "gui click 225 141", "gui scroll 229 119 100", "gui scroll 156 147 -1", "gui close", "key 0 down", "tick");
		assertNotEquals(0, ship.engineImpact(new Spaceship.EngineImpact(new Vector3d(), new Vector3d())).r().x);
		game.run("quit");
	}

	@Test
	void shipClimbingAboveTheBuildHeightLeavesThePlanet() throws Exception
	{
		Game game = Game.start("SpaceTestLaunch");
		Spaceship ship = ship(game, 1);
		SpaceshipEntity entity = (SpaceshipEntity)ship.holder;
		entity.m_6021_(1.5, 1400, 1.5);
		// falling up there does not launch
		game.run("tick 2");
		assertSame(entity, ship.holder);
		// tilted, so the engine pushes it east as well
		game.run("/neo spaceships addAngle @e[type=neo:spaceship,limit=1] Z 30", "key 0 down", "key 0 up");
		for (int i = 0; i < 4 && ship.holder == entity; i++)
			game.run("tick");
		SpaceshipObject object = assertInstanceOf(SpaceshipObject.class, ship.holder);
		assertSame(object, SpaceObject.spaceObjects.get("ship1"));
		assertTrue(entity.isRemoved());
		assertSame(Util.space(), game.main.player.f_19853_);
		assertSame(ship, Spaceship.byPosIn(game.main.player));
		// above the north face (turned a little with the planet), 10 over its surface, with the
		// velocity it had there turned as the face is (east to -x, up to -z), the planet's added
		Vector3d pos = object.pos.sub(overworld().pos, new Vector3d());
		Vector3d vec = object.vec.sub(overworld().vec, new Vector3d());
		Vec3 moving = entity.m_20184_();
		assertEquals(1010, pos.length(), 1);
		assertTrue(pos.z < -1000 && moving.f_82479_ > 0.1, pos + " " + moving);
		assertEquals(-moving.f_82479_, vec.x, 0.01);
		assertEquals(-moving.f_82480_, vec.z, 0.01);
		game.run("quit");
	}

	@Test
	void shipInSpaceIsMovedTurnedAndMayChangeTimeSpeeds() throws Exception
	{
		Game game = Game.start("SpaceTestInSpace", 0);
		// on the planet a player who is no operator may not
		assertTrue(game.run("/neo spaceTimeSpeed physical 3").contains("You cannot change the time speed here"));
		assertEquals(1, Util.PHYSICAL_SPACE_TIME_SPEED);
		// the engine off the centre pushes and turns the ship
		SpaceshipObject object = launch(game, 0);
		Spaceship ship = object.spaceship;
		Quaterniond turned = new Quaterniond(ship.rotation);
		Vector3d spin = new Vector3d(object.rotation);
		Vector3d vec = object.vec.sub(overworld().vec, new Vector3d());
		game.run("tick 2");
		assertTrue(object.rotation.length() > spin.length());
		assertNotEquals(turned, ship.rotation);
		assertTrue(object.vec.sub(overworld().vec, new Vector3d()).distance(vec) > 0.5);
		assertEquals(3, ship.skyData.size());
		assertSame(object.stars, ship.getStars());

		game.run("/neo spaceTimeSpeed imitation 0.5", "/neo spaceTimeSpeed physical 0");
		assertEquals(0.5f, Util.IMITATION_SPACE_TIME_SPEED);
		assertEquals(0, Util.PHYSICAL_SPACE_TIME_SPEED);
		Vector3d pos = new Vector3d(object.pos);
		game.run("tick");
		assertEquals(pos, object.pos);
		game.run("quit");
	}

	@Test
	void shipLandsOnTheFaceItHits() throws Exception
	{
		Game game = Game.start("SpaceTestLanding");
		SpaceshipObject object = launch(game, 1);
		Spaceship ship = object.spaceship;
		// engine off: the planet pulls the ship back onto its north face
		game.run("key 1 down", "key 1 up", "/neo spaceTimeSpeed physical 2", "/neo spaceTimeSpeed imitation 0.5");
		for (int i = 0; i < 100 && ship.holder == object; i++)
			game.run("tick");
		SpaceshipEntity entity = assertInstanceOf(SpaceshipEntity.class, ship.holder);
		ServerLevel level = game.main.server.overworld();
		assertSame(level, entity.f_19853_);
		assertEquals(level.m_151558_() + 1024, entity.m_20186_());
		assertSame(entity, game.main.player.m_20202_());
		assertNull(SpaceObject.spaceObjects.get("ship1"));
		assertEquals(1, Util.PHYSICAL_SPACE_TIME_SPEED);
		assertEquals(1, Util.IMITATION_SPACE_TIME_SPEED);

		// again, going back in time: it comes down on the face it left, not the one behind it
		game.run("tick", "key 0 down", "key 0 up");
		for (int i = 0; i < 10 && !(ship.holder instanceof SpaceshipObject); i++)
			game.run("tick");
		object = assertInstanceOf(SpaceshipObject.class, ship.holder);
		game.run("key 1 down", "key 1 up");
		game.run("/neo spaceTimeSpeed imitation -1");
		for (int i = 0; i < 100 && ship.holder == object; i++)
			game.run("tick");
		assertSame(level, assertInstanceOf(SpaceshipEntity.class, ship.holder).f_19853_);
		game.run("quit");
	}

	@Test
	void shipIsLostOnAFaceWithoutDimensionOrABodyThatIsNoPlanet() throws Exception
	{
		Game game = Game.start("SpaceTestLost");
		SpaceshipObject object = launch(game, 1);
		// set beside the moon, a state that flying would take hours to reach
		object.pos.set(SpaceObject.spaceObjects.get("fake_moon").pos).add(0, 0, 100);
		game.run("tick");
		assertFalse(Spaceship.spaceships.containsKey("ship1"));
		assertFalse(SpaceObject.spaceObjects.containsKey("ship1"));
		assertFalse(game.main.player.isRemoved());
		BlockPos min = object.spaceship.area.min;
		assertTrue(Util.space().m_8055_(min).m_60795_());
		assertNull(Spaceship.byPos(min));

		game.run("/neo debug tpIn minecraft:overworld 8 64 8");
		object = launch(game, 1);
		// beyond the south face, which has no dimension, falling onto it
		object.pos.set(overworld().pos).add(0, 0, 1002);
		for (int i = 0; i < 10 && !game.main.player.isRemoved(); i++)
			game.run("tick");
		assertTrue(game.main.player.isRemoved());
		assertFalse(Spaceship.spaceships.containsKey("ship1"));
		game.run("quit");
	}

	@Test
	void worldIsSavedAndLoadedWithItsShips() throws Exception
	{
		Game game = Game.start("SpaceTestSave");
		File data = new File("saves/SpaceTestSave/neoData.dat");
		// the tick handler saves every 6000 ticks
		game.run("tick 6000");
		assertTrue(data.exists());

		Spaceship ship = ship(game, 1, "/fill 0 63 0 2 63 2 minecraft:stone");
		// on the RCS screen: global moving on; then full power, a turn, a slower time
		game.run("key neo.keys.rcs_settings down", "key neo.keys.rcs_settings up", "tick", "gui click 225 93", "gui close", "key 0 down", "key 0 up",
			"/neo spaceships addAngle @e[type=neo:spaceship,limit=1] Y 30", "/neo spaceTimeSpeed imitation 0.5", "quit");
		game = Game.resume("SpaceTestSave");
		assertEquals("", game.run("quit"));
		game = Game.resume("SpaceTestSave");
		Spaceship loaded = Spaceship.spaceships.get("ship1");
		assertEquals(ship.rotation, loaded.rotation);
		assertTrue(loaded.isBuilt() && loaded.rcs.globalMove);
		assertEquals(0.5f, Util.IMITATION_SPACE_TIME_SPEED);
		// the entity found its ship on the loaded world's first tick
		game.run("interact nearest", "tick 3");
		SpaceshipEntity entity = assertInstanceOf(SpaceshipEntity.class, game.main.player.m_20202_());
		assertSame(loaded, entity.spaceship);
		// the engine kept its full power (the ship rises off the floor) and its keys
		assertTrue(entity.m_20184_().f_82480_ > 0);
		entity.m_6021_(1.5, 1340, 1.5);
		game.run("tick 10");
		SpaceshipObject object = assertInstanceOf(SpaceshipObject.class, loaded.holder);
		assertTrue(game.run("key 1 down", "key 1 up").contains("[chat] 0"));
		int[] next = AreaPos.getNext();
		// stopped, so that the loaded world's first tick leaves it where it was saved
		game.run("/neo spaceTimeSpeed physical 0", "quit");

		// as a new process would start
		AreaPos.setNext(new int[] {1, -1});
		game = Game.resume("SpaceTestSave");
		SpaceshipObject again = assertInstanceOf(SpaceshipObject.class, SpaceObject.spaceObjects.get("ship1"));
		assertEquals(object.pos, again.pos);
		assertEquals(object.rotation, again.rotation);
		assertSame(again, again.spaceship.holder);
		assertEquals(object.spaceship.rotation, again.spaceship.rotation);
		assertArrayEquals(next, AreaPos.getNext());
		game.run("quit");
	}

	@Test
	void editedConfigMakesTheNewWorldsObjects() throws Exception
	{
		Path config = Path.of("config/defaultSpaceObjects.json");
		String old = Files.exists(config) ? Files.readString(config) : null;
		Files.createDirectories(config.getParent());
		Files.writeString(config, """
			{"home": {"type": "planet", "position": [0, 0, 0], "moving": [0, 0, 0], "mass": 4000, "size": 200, "rotation": [0, 0, 0],
			  "speed": 0, "axis": "x", "sides": {"north": {"dimension": "minecraft:overworld"}}},
			 "nova": {"type": "star", "position": [-100000, 0, 0], "moving": [0, 0, 0], "mass": 0, "size": 10, "rotation": [0, 0, 0],
			  "speed": 0, "axis": "y", "brightness": 1000000000, "texture": "neo:textures/space/sunlike.jpg"},
			 "rock": {"type": "basic", "position": [100000, 0, 0], "moving": [0, 0, 0], "mass": 0, "size": 10, "rotation": [0, 0, 0],
			  "speed": 0, "axis": "y", "texture": ""}}""");
		try
		{
			Game game = Game.start("SpaceTestConfig");
			assertEquals(List.of("home", "nova", "rock"), SpaceObject.spaceObjects.keySet().stream().sorted().toList());
			// a star 10000 times as bright on the horizon: the time of day is capped
			assertEquals(OptionalLong.of(6000), game.main.server.overworld().dimensionType().fixedTime());
			assertEquals(0.1, gravity(game.main.player), 1e-6);
			// a body without a texture is saved
			assertEquals("", game.run("quit"));
		}
		finally
		{
			if (old == null)
				Files.delete(config);
			else
				Files.writeString(config, old);
		}
	}
}
