/*
 * Checks the /neo commands through Game sessions: the space-time speeds, selecting, moving,
 * resizing and inspecting a spaceship area, assembling and disassembling ships, building mode and
 * the hermetic check, the slot boundary, the camera distance, item giving and the debug tools.
 * Most tests run as the default player; those that also start a second game with Game.start(name,
 * 0) check that the same commands are refused there. Expected messages are built with t from
 * translation keys, and ship state is read straight from Spaceship.spaceships.
 */
package neo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import neo.spaceships.Spaceship;
import neo.spaceships.SpaceshipEntity;
import neo.util.MovableCamera;
import neo.util.Util;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class CommandsTest
{
	/**
	 * The 3x2x3 box from 0 64 0 to 2 65 2, 18 blocks, which the tests fill with stone before
	 * selecting it.
	 */
	private static final String STONE_AREA = "/neo spaceships area select 0 64 0 2 65 2";

	private static String t(String key)
	{
		// Turns a translation key into the text the output shows, so the assertions match
		// displayed messages.
		return Util.translate(key);
	}

	@Test
	void speedsAreShownAndSetOnlyWithPermission() throws Exception
	{
		Game game = Game.start("CommandsTest-speeds");
		// With no value the command prints the current imitation speed, 1.0 at the start.
		assertTrue(game.run("/neo spaceTimeSpeed imitation").contains(Util.translateFormat("neo.commands.speed1", 1.0f)));
		game.run("/neo spaceTimeSpeed imitation 2.5", "/neo spaceTimeSpeed physical 3");
		assertEquals(2.5f, Util.IMITATION_SPACE_TIME_SPEED);
		assertEquals(3, Util.PHYSICAL_SPACE_TIME_SPEED);
		// A negative physical speed is rejected with an error line.
		assertTrue(game.run("/neo spaceTimeSpeed physical -1").contains("[error]"));
		game.run("quit");

		// Started with 0, the player's speed change is refused and the physical speed still reads
		// 1.
		Game guest = Game.start("CommandsTest-speeds-guest", 0);
		assertTrue(guest.run("/neo spaceTimeSpeed physical 5").contains(t("neo.commands.no_time_speed_change")));
		assertEquals(1, Util.PHYSICAL_SPACE_TIME_SPEED);
		guest.run("quit");
	}

	@Test
	void areaIsSelectedMovedResizedAndRemoved() throws Exception
	{
		Game game = Game.start("CommandsTest-area");
		assertTrue(game.run("/neo spaceships area info").contains(t("neo.commands.area_not_found")));
		game.run("/fill 0 64 0 2 65 2 minecraft:stone", STONE_AREA);
		assertTrue(game.run("/neo spaceships area info").contains("Area from 0, 64, 0 to 2, 65, 2 in minecraft:overworld"));
		game.run("/neo spaceships area moveSide X POSITIVE 2");
		// moveSide X POSITIVE 2 moves only the max x, from 2 to 4.
		assertTrue(game.run("/neo spaceships area info").contains("from 0, 64, 0 to 4, 65, 2"));
		// the player looks south, so both sides move one block along +z
		game.run("/neo spaceships area lookDirection BOTH 1");
		assertTrue(game.run("/neo spaceships area info").contains("from 0, 64, 1 to 4, 65, 3"));
		// resize 1 0 1 grows both x ends and both z ends by one: x 0..4 becomes -1..5 and z 1..3
		// becomes 0..4, y unchanged.
		game.run("/neo spaceships area resize 1 0 1");
		assertTrue(game.run("/neo spaceships area info").contains("from -1, 64, 0 to 5, 65, 4"));
		// cut shrinks the area back to the stone it holds, 0 64 0 to 2 65 2.
		game.run("/neo spaceships area cut");
		assertTrue(game.run("/neo spaceships area info").contains("from 0, 64, 0 to 2, 65, 2"));
		// turned north, then up, the side ahead moves out
		game.run("/tp ~ ~ ~ 180 0", "/neo spaceships area lookDirection POSITIVE 2");
		assertTrue(game.run("/neo spaceships area info").contains("from 0, 64, -2 to 2, 65, 2"));
		game.run("/tp ~ ~ ~ 0 -90", "/neo spaceships area lookDirection POSITIVE 2");
		assertTrue(game.run("/neo spaceships area info").contains("from 0, 64, -2 to 2, 67, 2"));
		// Growing the height by 40, or selecting 41 blocks along x, is refused as an invalid size.
		assertTrue(game.run("/neo spaceships area moveSide Y POSITIVE 40").contains(t("neo.util.area.invalid_size")));
		assertTrue(game.run("/neo spaceships area select 0 64 0 40 64 0").contains(t("neo.util.area.invalid_size")));
		game.run("/neo spaceships area remove");
		assertTrue(game.run("/neo spaceships area info").contains(t("neo.commands.area_not_found")));
		game.run("quit");
	}

	@Test
	void areaInfoCountsBlocksAndStates() throws Exception
	{
		Game game = Game.start("CommandsTest-info");
		game.run("/fill 0 64 0 2 65 2 minecraft:stone", "/setblock 1 65 1 neo:engine[facing=up]", STONE_AREA);
		String blocks = game.run("/neo spaceships area info blocks");
		// One of the 18 stones was replaced by the engine, giving 17 stone and 1 engine;
		// withStates lists by state and prints the facing.
		assertTrue(blocks.contains("17x" + t("block.minecraft.stone")) && blocks.contains("1x" + t("neo.engines.engine")), blocks);
		assertTrue(game.run("/neo spaceships area info withStates").contains("1x" + t("neo.engines.engine") + " [facing=up]"));
		game.run("quit");
	}

	@Test
	void assembleMovesTheBlocksIntoASlotAndSpawnsTheShip() throws Exception
	{
		Game game = Game.start("CommandsTest-assemble");
		game.run("/fill 0 64 0 2 65 2 minecraft:stone", STONE_AREA);
		assertTrue(game.run("/neo spaceships assemble ship1").contains(t("neo.commands.spaceship_assembled")));
		// The source block is air after assembly, since the blocks were moved into space.
		assertTrue(game.main.player.m_9236_().m_8055_(new BlockPos(1, 64, 1)).m_60795_());
		// the area's offset from min is kept around its slot's centre (the first slot's is 192, 32, -64)
		BlockPos centre = new BlockPos(Spaceship.spaceships.get("ship1").area.pos().center());
		// From the slot's centre, offsets -1..1 on x and z with -1..0 on y cover the moved 3x2x3
		// box, and one above it is air.
		assertTrue(Util.space().m_8055_(centre.m_7918_(-1, -1, -1)).m_60713_(Blocks.STONE));
		assertTrue(Util.space().m_8055_(centre.m_7918_(1, 0, 1)).m_60713_(Blocks.STONE));
		assertTrue(Util.space().m_8055_(centre.m_7918_(1, 1, 1)).m_60795_());
		SpaceshipEntity ship = Spaceship.spaceships.get("ship1").holder instanceof SpaceshipEntity e ? e : null;
		// The entity stands at the source area's horizontal middle, x 1.5 (blocks 0..2 span 0 to
		// 3), and at its bottom, y 64.
		assertEquals(1.5, ship.m_20185_());
		assertEquals(64, ship.m_20186_());

		// The same area, now empty, is selected again: ship1 fails on the used name and ship2 on
		// the empty area.
		game.run(STONE_AREA);
		assertTrue(game.run("/neo spaceships assemble ship1").contains(t("neo.commands.name_already_used")));
		assertTrue(game.run("/neo spaceships assemble ship2").contains(t("neo.commands.area_empty")));
		game.run("quit");
	}

	@Test
	void disassemblePutsTheShipBackWhereItsEntityIs() throws Exception
	{
		Game game = Game.start("CommandsTest-disassemble");
		assertTrue(game.run("/neo spaceships disassemble").contains(t("neo.spaceships.not_found")));
		game.run("/fill 0 64 0 2 65 2 minecraft:stone", STONE_AREA, "/neo spaceships assemble ship1", "interact nearest", "tick");
		assertInstanceOf(SpaceshipEntity.class, game.main.player.m_20202_());
		game.run("/neo spaceships disassemble", "tick");
		// The stone is back at its source and the registry is empty; the player stands on top of
		// the restored blocks, whose top is at y 66.
		assertTrue(game.main.player.m_9236_().m_8055_(new BlockPos(1, 64, 1)).m_60713_(Blocks.STONE));
		assertTrue(Spaceship.spaceships.isEmpty());
		// Only the first entity of the level is checked against SpaceshipEntity.
		assertFalse(game.main.player.m_9236_().allEntities().iterator().next() instanceof SpaceshipEntity);
		assertTrue(game.main.player.m_20186_() >= 66);
		game.run("quit");
	}

	@Test
	void buildingModeBuildsTheCasingOfAHermeticShip() throws Exception
	{
		Game game = Game.start("CommandsTest-building");
		game.run("/fill 0 64 0 4 68 4 minecraft:stone", "/fill 1 65 1 3 67 3 minecraft:air", "/neo spaceships area select 0 64 0 4 68 4",
			"/neo spaceships assemble ship1", "/neo spaceships tpIn ship1");
		BlockPos centre = new BlockPos(Spaceship.spaceships.get("ship1").area.pos().center());
		// The first slot's centre is at y 32, so y 31 puts the player inside the hollow of the
		// shell, where the hermetic check runs.
		game.run("/tp " + centre.m_123341_() + " 31 " + centre.m_123343_());
		assertTrue(game.run("/neo spaceships isHermetic").contains("[action bar] true"));
		// Turning building mode off builds the ship, and turning it on again unbuilds it.
		game.run("/neo spaceships buildingMode OFF", "tick");
		assertTrue(Spaceship.spaceships.get("ship1").isBuilt());
		assertTrue(game.run("/neo spaceships buildingMode").contains("[chat] false"));
		game.run("/neo spaceships buildingMode ON", "tick");
		assertFalse(Spaceship.spaceships.get("ship1").isBuilt());

		// Clearing a hull block two west of the centre at y 32 opens the shell, so the next build
		// reports on the following tick that it is not hermetic.
		game.run("/setblock " + (centre.m_123341_() - 2) + " 32 " + centre.m_123343_() + " minecraft:air", "/neo spaceships buildingMode OFF");
		assertTrue(game.run("tick").contains(t("neo.spaceships.not_hermetic")));
		game.run("quit");
	}

	@Test
	void aPlayerLeavingTheSlotIsPutBackAboveTheShip() throws Exception
	{
		Game game = Game.start("CommandsTest-slot");
		game.run("/fill 0 64 0 2 65 2 minecraft:stone", STONE_AREA, "/neo spaceships assemble ship1", "/neo spaceships tpIn ship1", "tick");
		BlockPos centre = new BlockPos(Spaceship.spaceships.get("ship1").area.pos().center());
		// Teleported 40 blocks out along z, the player is put back within a block of the slot's
		// centre, at about y 33, after one tick.
		game.run("/tp " + centre.m_123341_() + " 40 " + (centre.m_123343_() + 40), "tick");
		assertEquals(centre.m_123341_(), game.main.player.m_20185_(), 1);
		assertEquals(33, game.main.player.m_20186_(), 0.5);
		assertEquals(centre.m_123343_(), game.main.player.m_20189_(), 1);
		game.run("quit");
	}

	@Test
	void moveCameraChangesAndResetsTheCameraDistance() throws Exception
	{
		Game game = Game.start("CommandsTest-camera");
		game.run("/neo moveCamera 10");
		// deepGetPrivate reads the GameRenderer's Camera field by its type; after moveCamera 10 it
		// is a MovableCamera with dist 6, and reset puts back a camera of another class.
		Camera camera = Util.deepGetPrivate(GameRenderer.class, Camera.class, Minecraft.m_91087_().f_91063_);
		assertEquals(6, ((MovableCamera)camera).dist);
		game.run("/neo moveCamera reset");
		assertFalse(Util.deepGetPrivate(GameRenderer.class, Camera.class, Minecraft.m_91087_().f_91063_) instanceof MovableCamera);
		game.run("quit");
	}

	@Test
	void giveNeoItemPutsTheItemInTheInventory() throws Exception
	{
		Game game = Game.start("CommandsTest-give");
		game.run("/neo beta giveNeoItem neo:cable");
		// The operator gets the cable in the inventory; the guest's command errors and no cable
		// appears.
		assertTrue(game.main.player.m_150109_().items.stream().anyMatch(stack -> stack.m_150930_(Neo.Items.CABLE)));
		game.run("quit");

		Game guest = Game.start("CommandsTest-give-guest", 0);
		assertTrue(guest.run("/neo beta giveNeoItem neo:cable").contains("[error]"));
		assertFalse(guest.main.player.m_150109_().items.stream().anyMatch(stack -> stack.m_150930_(Neo.Items.CABLE)));
		guest.run("quit");
	}

	@Test
	void debugCommandsWorkForOperatorsOnly() throws Exception
	{
		Game game = Game.start("CommandsTest-debug");
		// getLevels lists the mod's spaceship level, and tpIn neo:spaceship lands the player in
		// Util.SPACE.
		assertTrue(game.run("/neo debug getLevels").contains("neo:spaceship"));
		assertTrue(game.run("/neo debug isChunkLoaded 5 5").contains("chunk at 5, 5 is loaded"));
		game.run("/neo debug tpIn neo:spaceship 10 20 30");
		assertEquals(Util.SPACE, game.main.player.m_9236_().m_46472_());
		game.run("/neo debug tpIn minecraft:overworld 0 70 0", "/fill 0 64 0 2 65 2 minecraft:stone", STONE_AREA, "/neo spaceships assemble ship1");
		// ride mounts the player on the ship entity the selector finds.
		game.run("/neo debug ride @e[type=neo:spaceship]");
		assertInstanceOf(SpaceshipEntity.class, game.main.player.m_20202_());
		game.run("/neo spaceships addAngle @e[type=neo:spaceship] Y 90");
		// A 90° turn about Y gives √0.5 ≈ 0.7071, which is sin 45°, the Y component of a unit
		// quaternion for that turn; abs accepts either sign.
		assertEquals(Math.sqrt(0.5), Math.abs(Spaceship.spaceships.get("ship1").rotation.y), 1e-6);
		// removeEnt removes the ship entity, and after a tick its ship leaves the registry.
		game.run("/neo spaceships removeEnt @e[type=neo:spaceship]", "tick");
		assertTrue(Spaceship.spaceships.isEmpty());
		Bat bat = EntityType.BAT.create(game.main.player.m_9236_());
		game.main.player.m_9236_().m_7967_(bat);
		// /killBats removes the spawned bat for the operator, while the guest's command errors and
		// its bat stays.
		game.run("/killBats");
		assertTrue(bat.isRemoved());
		game.run("quit");

		Game guest = Game.start("CommandsTest-debug-guest", 0);
		assertTrue(guest.run("/neo debug getLevels").contains("[error]"));
		Entity bat2 = EntityType.BAT.create(guest.main.player.m_9236_());
		guest.main.player.m_9236_().m_7967_(bat2);
		assertTrue(guest.run("/killBats").contains("[error]"));
		assertFalse(bat2.isRemoved());
		guest.run("quit");
	}
}
