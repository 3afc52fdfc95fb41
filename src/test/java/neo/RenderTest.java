package neo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.regex.Pattern;

import neo.space.PlanetEffects;
import neo.space.RenderData;
import neo.space.SpaceObject;
import neo.spaceships.Spaceship;
import neo.spaceships.SpaceshipEntity;
import neo.util.Util;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.DimensionSpecialEffectsManager;

import org.junit.jupiter.api.Test;

class RenderTest
{
	/**
	 * A 3x3x3 stone ship with one hollow block and an engine pushing up, built, its engine at power 100 from
	 * the engine screen and key 0 (key 1 turns it off); the player is left inside its area in space.
	 */
	private static Game shipWithEngineAtPower(String world) throws Exception
	{
		Game game = Game.start(world);
		game.run("/fill 0 64 0 2 66 2 minecraft:stone", "/setblock 1 65 1 minecraft:air",
			"/setblock 1 64 1 neo:engine[facing=up]", "/neo spaceships area select 0 64 0 2 66 2",
			"/neo spaceships assemble ship1", "interact nearest", "tick", "key neo.keys.enter down",
			"key neo.keys.enter up", "tick");
		// the hollow and the engine below it, wherever the ship's slot is
		var min = Spaceship.spaceships.get("ship1").area.min;
		int x = min.m_123341_() + 1, y = min.m_123342_() + 1, z = min.m_123343_() + 1;
		game.run("/tp " + x + ".5 " + y + " " + z + ".5", "/neo spaceships buildingMode OFF", "tick");
		String out = game.run("use " + x + " " + (y - 1) + " " + z, "tick", "gui scroll 130 95 100", "gui scroll 170 95 -100",
			"gui close", "key 0 down", "key 0 up");
		assertTrue(out.contains("[chat] 100"), out);
		return game;
	}

	@Test
	void planetSkyDrawsTheOtherBodiesFarthestFirst() throws Exception
	{
		Game game = Game.start("RenderTest-planet");
		String frame = game.run("render");
		assertTrue(frame.contains("sky neo:minecraft_overworld PlanetEffects drawn"), frame);
		assertTrue(frame.contains("vertices neo:textures/space/sunlike.jpg 24\n"), frame);
		assertTrue(frame.contains("vertices neo:textures/space/moonlike.jpg 24\n"), frame);
		ArrayList<RenderData> sky = Util.deepGetPrivate(PlanetEffects.class, ArrayList.class,
			DimensionSpecialEffectsManager.getForType(new ResourceLocation("neo", "minecraft_overworld")));
		assertEquals(2, sky.size());
		// the sun, farther, first; each at radius 16, scaled by 16 / distance
		assertSame(SpaceObject.spaceObjects.get("sun"), sky.get(0).body());
		var planet = SpaceObject.spaceObjects.get("overworld").pos;
		double sun = sky.get(0).body().pos.distance(planet), moon = sky.get(1).body().pos.distance(planet);
		assertTrue(sun > moon);
		assertEquals(16 / sun, sky.get(0).scale(), 1e-3 * 16 / sun);
		assertEquals(16 / moon, sky.get(1).scale(), 1e-3 * 16 / moon);
		assertEquals(16, sky.get(1).pos().length(), 1e-3);
		game.run("quit");
	}

	@Test
	void shipSkyInSpaceAndNothingOutsideAnyShip() throws Exception
	{
		Game game = shipWithEngineAtPower("RenderTest-shipSky");
		game.run("key neo.keys.enter down", "key neo.keys.enter up", "tick 160");
		String frame = game.run("render");
		assertTrue(frame.contains("sky neo:spaceship SpaceEffects drawn"), frame);
		assertTrue(frame.contains("vertices end_sky 24\n"), frame);
		assertTrue(frame.contains("vertices neo:textures/space/sunlike.jpg 24\n"), frame);
		assertTrue(frame.contains("vertices neo:textures/space/moonlike.jpg 24\n"), frame);

		frame = game.run("/neo debug tpIn neo:spaceship 0 32 0", "tick", "render");
		assertTrue(frame.contains("vertices none"), frame);
		game.run("quit");
	}

	@Test
	void selectedAreaOutlineOnlyInItsLevel() throws Exception
	{
		Game game = Game.start("RenderTest-outline");
		String frame = game.run("/fill 0 64 0 2 65 2 minecraft:stone", "/neo spaceships area select 0 64 0 2 65 2", "render");
		assertTrue(frame.contains("vertices lines 24\n"), frame);
		frame = game.run("/neo debug tpIn neo:spaceship 0 32 0", "tick", "render");
		assertFalse(frame.contains("vertices lines"), frame);
		game.run("quit");
	}

	@Test
	void shipEntityDrawsItsBlocksAndBlockEntities() throws Exception
	{
		Game game = Game.start("RenderTest-entity");
		game.run("/fill 0 64 0 2 65 2 minecraft:stone", "hold neo:cable", "place 1 65 1 up",
			"/neo spaceships area select 0 64 0 2 66 2", "/neo spaceships assemble ship1", "tick");
		// the client copy has not found its ship yet: it draws nothing
		SpaceshipEntity copy = null;
		for (var entity : Minecraft.m_91087_().level.allEntities())
			if (entity instanceof SpaceshipEntity ship)
				copy = ship;
		assertNull(copy.spaceship);
		assertFalse(game.run("render").contains("entity_solid"));
		// 19 block models and the cable's own renderer, 24 vertices each
		String frame = game.run("tick", "render");
		assertTrue(frame.contains("vertices entity_solid 480\n"), frame);
		game.run("quit");
	}

	@Test
	void projectorShowsObjectsAroundItsFocusAndTrails() throws Exception
	{
		Game game = shipWithEngineAtPower("RenderTest-projector");
		// launched, the engine off so that the ship stops asking projectors to rebuild each tick
		game.run("key neo.keys.enter down", "key neo.keys.enter up", "tick 160", "key 1 down", "key 1 up",
			"/neo debug tpIn minecraft:overworld 8 65 8", "tick", "/setblock 0 64 0 minecraft:stone",
			"hold neo:hologram_projector", "place 0 64 0 up", "use 0 65 0", "tick");
		// on, focus ship1, Enter
		String screen = game.run("gui click 190 128", "gui scroll 130 150 -1", "gui key 257", "gui show", "gui close");
		assertTrue(screen.contains("text \"ship1\"") && screen.contains("checked true"), screen);
		String frame = game.run("tick", "render");
		assertTrue(frame.contains("vertices lines 24\n"), frame);
		// the ship as a hologram, the moon in the cube too, the sun only in the sky
		assertTrue(frame.contains("vertices entity_solid 624\n"), frame);
		assertTrue(frame.contains("vertices neo:textures/space/moonlike.jpg 48\n"), frame);
		assertTrue(frame.contains("vertices neo:textures/space/sunlike.jpg 24\n"), frame);
		// trails of points at least minDist apart: focus the overworld, scale 100000, minDist 0.000001, maxDist 7.5
		screen = game.run("use 0 65 0", "tick", "gui scroll 130 80 -9", "gui scroll 200 80 -36", "gui scroll 225 105 45",
			"gui scroll 130 150 -2", "gui key 257", "gui show", "gui close");
		assertTrue(screen.contains("text \"overworld\""), screen);
		// the trails are simulated on a background thread
		frame = game.run("render");
		for (int i = 0; i < 100 && !frame.contains("debug_line_strip"); i++)
		{
			Thread.sleep(20);
			frame = game.run("render");
		}
		assertTrue(frame.contains("vertices debug_line_strip"), frame);
		// each tick steps ahead and drops only the points left behind
		game.run("tick 5");
		Thread.sleep(300);
		frame = game.run("render");
		assertTrue(frame.contains("vertices debug_line_strip"), frame);
		// no imitation speed: the rebuilt buffer is none
		frame = game.run("/neo spaceTimeSpeed imitation 0", "tick 2", "render");
		assertFalse(frame.contains("debug_line_strip"), frame);
		game.run("/neo spaceTimeSpeed imitation 1", "quit");
	}

	/**
	 * The trail vertices once the background fill has settled: two frames 200 ms apart agree.
	 */
	private static int trail(Game game) throws InterruptedException
	{
		int last = -1, now = 0;
		while (now != last)
		{
			Thread.sleep(200);
			last = now;
			var m = Pattern.compile("debug_line_strip (\\d+)").matcher(game.run("render"));
			now = m.find() ? Integer.parseInt(m.group(1)) : 0;
		}
		return now;
	}

	@Test
	void projectorTrailFollowsTheRange() throws Exception
	{
		Game game = Game.start("RenderTest-range");
		// physical speed 10; on, scale 100000, minDist 0.000001, maxDist 7.5, focus the overworld
		game.run("/neo spaceTimeSpeed physical 10", "hold neo:hologram_projector", "place 0 63 0 up", "use 0 63 0", "tick",
			"gui click 190 128", "gui scroll 130 80 -9", "gui scroll 200 80 -36", "gui scroll 225 105 45", "gui scroll 130 150 -2",
			"gui close");
		// range 100000: the steps of the ticks during the fill wait for it, each dropping as much as it adds
		game.run("use 0 63 0", "tick", "gui scroll 130 105 2", "gui close", "tick 20");
		assertEquals(30000, trail(game));
		// range1, range 1000: 100 steps of 10; raised to 2000, the trail is as long as a rebuilt one
		game.run("use 0 63 0", "tick", "gui click 200 104", "gui scroll 130 105 -2", "gui close", "use 0 63 0", "tick",
			"gui scroll 130 105 1", "gui close");
		int longer = trail(game);
		game.run("/neo spaceTimeSpeed physical 10", "tick 2");
		assertEquals(trail(game), longer, 10);
		game.run("quit");
	}

	@Test
	void cableSidesAndArmsAndRotaryPanelTiles() throws Exception
	{
		Game game = Game.start("RenderTest-blocks");
		game.run("/fill 0 64 0 1 64 0 minecraft:stone", "hold neo:cable", "place 0 64 0 up", "place 1 64 0 up", "tick",
			"use 0 65 0 east 0.55 0.1 0.5");
		String frame = game.run("render");
		// two side models, two arm boxes of 16
		assertTrue(frame.contains("vertices entity_solid 48\n"), frame);
		assertTrue(frame.contains("vertices debug_filled_box 32\n"), frame);

		game.run("break 0 65 0", "break 1 65 0", "/setblock 5 64 5 neo:rotary_panel_controller",
			"/fill 5 65 5 5 66 5 minecraft:stone_brick_wall", "/setblock 5 67 5 minecraft:sticky_piston[facing=up]",
			"/fill 4 68 4 6 68 6 minecraft:daylight_detector", "tick", "use 5 64 5 north", "tick");
		// the bracing and 3 x 3 tiles
		frame = game.run("render");
		assertTrue(frame.contains("vertices entity_solid 240\n"), frame);
		game.run("quit");
	}

	@Test
	void enginesEmitFlamesInTheirAreaAndAtTheEntity() throws Exception
	{
		Game game = shipWithEngineAtPower("RenderTest-particles");
		String frame = game.run("tick", "render");
		assertTrue(frame.contains("particles 100\n") && frame.contains("particle minecraft:flame " + (Spaceship.spaceships.get("ship1").area.min.m_123341_() + 1) + "."), frame);
		frame = game.run("key neo.keys.enter down", "key neo.keys.enter up", "tick", "render");
		assertTrue(frame.contains("particles 100\n") && frame.contains("particle minecraft:flame 1."), frame);
		game.run("quit");
	}
}
