/*
 * Loads and saves the mod's space state around the server lifecycle. Before start it reads
 * neoData.dat from the world folder into space objects, spaceships, time speeds and the next area
 * position. When that file is absent, it builds space objects from
 * config/defaultSpaceObjects.json, writing the built-in JSON there first if needed. Spaceship
 * loading is deferred through runAfterLoad and runs at server start, when the collected dimension
 * effects are also merged into Forge's map. On stopping, everything is written back as one NBT
 * compound; once stopped, the static collections are cleared so the next server starts empty.
 */
package neo;

import com.google.common.collect.ImmutableMap;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import neo.space.BasicBody;
import neo.space.ObjectData;
import neo.space.Planet;
import neo.space.PlanetEffects;
import neo.space.SpaceObject;
import neo.space.Star;
import neo.spaceships.Spaceship;
import neo.spaceships.level.AreaPos;
import neo.spaceships.level.SpaceEffects;
import neo.util.RotationAxis;
import neo.util.Savable;
import neo.util.Util;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.client.DimensionSpecialEffectsManager;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3d;

public class DataManager {
	@Mod.EventBusSubscriber
	private static class Events {
		@SubscribeEvent
		public static void loadData(ServerAboutToStartEvent event) throws Exception {
			// Both speeds reset to 1 on each start, so a world without saved speeds does not
			// inherit the last world's values.
			Util.IMITATION_SPACE_TIME_SPEED = 1;
			Util.PHYSICAL_SPACE_TIME_SPEED = 1;
			// save() writes to this file, so save() must not run before this event has set it.
			data = event.getServer().m_129843_(LevelResource.f_78182_).resolve("neoData.dat").toFile();
			if (data.exists())
				load();
			else
				loadDefault();

			// Our spaceship effects join the builder here; the non-neo entries from Forge are
			// added in afterLoad.
			effects.put(new ResourceLocation("neo:spaceship"), new SpaceEffects());
		}

		@SubscribeEvent
		public static void afterLoad(ServerStartingEvent event) throws Exception {
			// The deferred loaders run once and are then cleared, so a later server start does not
			// rerun them.
			actions.forEach(Runnable::run);
			actions.clear();

			// Merge the registered non-neo effects with ours and swap Forge's map for the result
			Field effectsField = Util.deepGetField(DimensionSpecialEffectsManager.class, ImmutableMap.class);
			effectsField.setAccessible(true);
			((Map<ResourceLocation, DimensionSpecialEffects>) effectsField.get(DimensionSpecialEffectsManager.class))
				.forEach((k, v) -> {
					// Forge's own neo entries are skipped so that only the ones in the builder
					// survive; a duplicate key would make build() throw.
					if (!k.m_135827_().equals("neo"))
						effects.put(k, v);
				});
			effectsField.set(DimensionSpecialEffectsManager.class, effects.build());
			// A fresh builder lets the next server start collect its effects from scratch.
			effects = ImmutableMap.builder();
			PlanetEffects.calcAll();
		}

		@SubscribeEvent
		public static void stopping(ServerStoppingEvent event) throws Exception {
			save();
		}

		@SubscribeEvent
		public static void stopped(ServerStoppedEvent event) {
			// Clearing here keeps a following server in the same process from seeing the objects
			// of the previous world.
			SpaceObject.spaceObjects.clear();
			Spaceship.spaceships.clear();
			Spaceship.byPos.clear();
			Planet.byDim.clear();
			NeoCommands.playerAreas.clear();
		}

		@SubscribeEvent
		public static void entityJoinLevel(EntityJoinLevelEvent event) {
			if (event.getEntity() instanceof LivingEntity entity) {
				Planet planet = Planet.byLevel(event.getLevel());
				// The entity's ENTITY_GRAVITY attribute gets the planet's atmGravity, or 0.08 when
				// the level has no planet.
				entity.m_21204_().m_22146_(ForgeMod.ENTITY_GRAVITY.get()).m_22100_(planet == null ? 0.08F : planet.atmGravity);
			}
		}

		/**
		 * Filled by runAfterLoad while loadData runs, and drained by afterLoad.
		 */
		private static final ArrayList<Runnable> actions = new ArrayList<>();
	}

	public static void runAfterLoad(Runnable action) {
		Events.actions.add(action);
	}
	/**
	 * Public so other code can add dimension effects before afterLoad builds them into Forge's
	 * map.
	 */
	public static ImmutableMap.Builder<ResourceLocation, DimensionSpecialEffects> effects = ImmutableMap.builder();

	private static File data;

	public static void save() throws Exception {
		if (!data.exists())
			//noinspection ResultOfMethodCallIgnored
			data.createNewFile();

		CompoundTag all = new CompoundTag();
		// Each registry is saved as one compound under its own key; load reads the same keys back
		// through loadAll.
		all.m_128365_("spaceObjects", Savable.saveAll(SpaceObject.spaceObjects));
		all.m_128365_("spaceships", Savable.saveAll(Spaceship.spaceships));
		all.m_128405_("timeSpeedPhys", Util.PHYSICAL_SPACE_TIME_SPEED);
		all.m_128350_("timeSpeedIm", Util.IMITATION_SPACE_TIME_SPEED);
		all.m_128385_("nextPos", AreaPos.getNext());
		NbtIo.m_128944_(all, data);
	}
	private static void load() throws Exception {
		CompoundTag all = NbtIo.m_128937_(data);
		// The spaceships tag is captured now but turned into Spaceship objects only in afterLoad.
		runAfterLoad(() -> loadAll(all.m_128469_("spaceships"), Spaceship::new));
		// The boolean from useNullable decides whether the defaults are loaded in place of the
		// saved space objects.
		if (Util.useNullable(all.m_128423_("spaceObjects"),
				compoundTag -> loadAll((CompoundTag) compoundTag, SpaceObject::load)))
			loadDefault();
		// A tag stored with another type throws ClassCastException at the cast.
		Util.useNullable((IntTag) all.m_128423_("timeSpeedPhys"),
			tag -> Util.PHYSICAL_SPACE_TIME_SPEED = tag.m_7047_());
		Util.useNullable((FloatTag) all.m_128423_("timeSpeedIm"),
			tag -> Util.IMITATION_SPACE_TIME_SPEED = tag.m_7057_());
		Util.useNullable(all.m_128423_("nextPos"),
			tag -> AreaPos.setNext(((IntArrayTag) tag).m_128648_()));
	}
	/**
	 * Calls loader once per top-level key, passing the key and m_128469_(key) for it, for example
	 * a spaceship's key with its saved data.
	 */
	private static void loadAll(CompoundTag data, BiConsumer<String, CompoundTag> loader) {
		for (String key : data.m_128431_())
			loader.accept(key, data.m_128469_(key));
	}
	private static void loadDefault() throws Exception {
		Path config = Path.of("config");
		if (Files.notExists(config))
			Files.createDirectory(config);
		// This local data shadows the static save file; it only names the JSON config.
		File data = new File("config/defaultSpaceObjects.json");
		JsonReader reader;

		if (data.exists())
			reader = new JsonReader(new FileReader(data));
		else {
			// The built-in JSON is parsed and also written out, so it can be edited before the
			// next world is created.
			reader = new JsonReader(new StringReader(defaultObjects));

			//noinspection ResultOfMethodCallIgnored
			data.createNewFile();
			FileWriter writer = new FileWriter(data);
			writer.write(defaultObjects);
			writer.close();
		}

		HashMap<String, SpaceObject> preObjects = new HashMap<>();
		reader.beginObject();
		while (reader.hasNext()) {
			ObjectData elements = new ObjectData();
			String name = reader.nextName();
			reader.beginObject();
			while (reader.hasNext()) {
				String key = reader.nextName();
				// How a value is read depends on its key. Any key not listed here, such as mass,
				// size or brightness, must be an integer, so a position of 100287989.1 parses but
				// a mass of 1.5 throws.
				switch (key) {
					case "type", "texture" -> elements.put(key, reader.nextString());
					case "axis" -> elements.put(key, RotationAxis.valueOf(reader.nextString().toUpperCase()));
					case "position", "moving" -> {
						reader.beginArray();
						elements.put(key, new Vector3d(reader.nextDouble(), reader.nextDouble(), reader.nextDouble()));
						reader.endArray();
					}
					case "rotation" -> {
						reader.beginArray();
						elements.put(key, new double[]{reader.nextDouble(), reader.nextDouble(), reader.nextDouble()});
						reader.endArray();
					}
					case "speed" -> elements.put(key, reader.nextDouble());
					case "sides" -> {
						reader.beginObject();
						// Only the faces named in the JSON replace the entries from
						// Planet.emptySides(), each at the index given by that Direction's
						// m_122411_.
						Planet.PreSide[] sides = Planet.emptySides();
						while (reader.hasNext()) {
							int i = Direction.valueOf(reader.nextName().toUpperCase()).m_122411_();

							reader.beginObject();
							HashMap<String, String> side = new HashMap<>();
							while (reader.hasNext())
								side.put(reader.nextName(), reader.nextString());
							// A side without a texture gets minecraft:missingno, and one without a
							// dimension stores null.
							sides[i] = new Planet.PreSide(side.get("dimension"), side.getOrDefault("texture", "minecraft:missingno"));
							reader.endObject();
						}
						elements.put(key, sides);
						reader.endObject();
					}
					default -> elements.put(key, reader.nextInt());
				}
			}

			// An object whose type is not one of these three is dropped, and an object with no
			// type makes the switch throw NullPointerException.
			switch ((String) elements.get("type")) {
				case "basic" -> preObjects.put(name, new BasicBody(elements));
				case "star" -> preObjects.put(name, new Star(elements));
				case "planet" -> preObjects.put(name, new Planet(elements));
			}
			reader.endObject();
		}
		reader.endObject();
		reader.close();
		// The map is swapped in only after the whole file has parsed, so a parse error leaves the
		// previous objects in place.
		SpaceObject.spaceObjects = preObjects;
	}

	/**
	 * The built-in system has a star, a planet whose north side holds minecraft:overworld, and a
	 * textured basic body with zero mass.
	 */
	private static final String defaultObjects =
		"""
			{
			"sun": {
			    "type": "star",
			    "position": [-99900, 0, 0],
			    "moving": [0, 0, -0.001],
			    "mass": 100000000,
			    "size": 1000000,
			    "rotation": [0, 0, 0],
			    "speed": 0.1,
			    "axis": "y",
			    "brightness": 100000000,
			    "texture": "neo:textures/space/sunlike.jpg"
			  },
			  "overworld": {
			    "type": "planet",
			    "position": [99900100, 0, 0],
			    "moving": [0, 0, 1],
			    "mass": 100000,
			    "size": 1000,
			    "rotation": [0, 0, 0],
			    "speed": 0.0075,
			    "axis": "y",
			    "sides": {
			      "north": {
			        "dimension": "minecraft:overworld",
			        "texture": "neo:textures/space/earthlike.jpg"
			      }
			    }
			  },
			  "fake_moon": {
			  	"type": "basic",
			  	"position": [100287989.1, 0, 0],
			  	"moving": [0, 0, 1.492],
			  	"mass": 0,
			  	"size": 4000,
			  	"rotation": [0, 0, 0],
			  	"speed": -0.000075,
			  	"axis": "y",
			  	"texture": "neo:textures/space/moonlike.jpg"
			  }
			}""";
}
