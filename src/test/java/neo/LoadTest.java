/*
 * Starts a fresh world through Game and checks that the mod's registrations are in place: blocks,
 * creative tab, renderers, menu screens, key mappings, the space dimension's generator and the
 * written default config. It then runs one tick and checks that the overworld body has moved.
 */
package neo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import neo.space.SpaceObject;
import neo.spaceships.level.SpaceGenerator;
import neo.util.Util;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;

import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class LoadTest
{
	@Test
	void loadsTheModAndMovesTheSpaceObjects() throws Exception
	{
		// Deleting the config first means the later read proves that starting the world wrote it
		// anew, rather than finding an old copy.
		new File("config/defaultSpaceObjects.json").delete();
		Game game = Game.start("load");

		List<String> blocks = List.of("model", "hologram_projector", "engine", "adv_engine", "rcs_engine", "cable", "multiblock_part",
			"static_panel_controller", "rotary_panel_controller", "battery");
		blocks.forEach(name -> assertTrue(BuiltInRegistries.BLOCK.containsKey(new ResourceLocation("neo", name)), name));
		Block model = BuiltInRegistries.BLOCK.get(new ResourceLocation("neo", "model"));
		// The block's default state must lead back to the same block.
		assertEquals(model, model.m_49966_().m_60734_());
		CreativeModeTab tab = CreativeModeTab.TABS.get(0);
		assertEquals("Not Enough Orbits", tab.getTitle().getString());
		assertEquals(8, tab.getDisplayItems().size());
		// The tab's icon is expected to be the second entry of the mod's item list.
		assertEquals(Neo.Items.items.get(1), tab.getIconItem().getItem());
		assertNotNull(BlockEntityRenderers.get(Neo.BlockEntities.CABLE));
		// Static panels are expected to get no block entity renderer, unlike cables.
		assertNull(BlockEntityRenderers.get(Neo.BlockEntities.STATIC_PANEL));
		assertNotNull(EntityRenderers.get(Neo.Entities.SPACESHIP));
		assertTrue(MenuScreens.has(Neo.Menus.HOLOGRAM_PROJECTOR) && MenuScreens.has(Neo.Menus.ENGINE) && MenuScreens.has(Neo.Menus.RCS));
		assertEquals(19, RegisterKeyMappingsEvent.REGISTERED.size());
		assertInstanceOf(SpaceGenerator.class, Util.space().getChunkGenerator());
		assertTrue(Files.readString(Path.of("config/defaultSpaceObjects.json")).contains("fake_moon"));

		// Sorted, so the check does not depend on the map's iteration order.
		assertEquals(List.of("fake_moon", "overworld", "sun"), SpaceObject.spaceObjects.keySet().stream().sorted().toList());
		// A copy, so the comparison after the tick still sees the old coordinates even if pos is
		// changed in place.
		Vector3d before = new Vector3d(SpaceObject.spaceObjects.get("overworld").pos);
		game.run("tick");
		assertNotEquals(before, SpaceObject.spaceObjects.get("overworld").pos);
		// Quitting marks the game as finished, so the next Game start does not have to stop it
		// first.
		game.run("quit");
	}
}
