// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: the integrated server with its levels, players, commands and ticks.
package net.minecraft.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Runs on no thread of its own, so tasks, levels and events advance only when the caller invokes
 * tick, unlike Minecraft's server, which loops on its own thread.
 */
public class MinecraftServer
{
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final File worldDir;
	private Commands commands;
	private final List<ServerPlayer> players = new ArrayList<>();
	private final List<Runnable> tasks = new ArrayList<>();
	private long tickCount;

	public MinecraftServer(String worldName)
	{
		this.worldDir = new File("saves/" + worldName);
	}

	public Path m_129843_(LevelResource resource)
	{
		return worldDir.toPath().resolve(resource.id);
	}

	public File getWorldDir()
	{
		return worldDir;
	}

	public Set<ResourceKey<Level>> m_129784_()
	{
		return levels.keySet();
	}

	public Iterable<ServerLevel> m_129785_()
	{
		// A copy of the levels, unlike Minecraft, whose getAllLevels hands back the live map
		// values.
		return new ArrayList<>(levels.values());
	}

	public ServerLevel m_129880_(ResourceKey<Level> dimension)
	{
		return levels.get(dimension);
	}

	public ServerLevel overworld()
	{
		return levels.get(Level.OVERWORLD);
	}

	public Commands getCommands()
	{
		return commands;
	}

	public List<ServerPlayer> getPlayers()
	{
		return new ArrayList<>(players);
	}

	/**
	 * Makes the levels, then fires the start events; the commands are registered between them.
	 */
	public void start() throws IOException
	{
		worldDir.mkdirs();
		// The levels exist before ServerAboutToStartEvent is posted, unlike Minecraft, which posts
		// it before loading them.
		addLevel(Level.OVERWORLD, DimensionType.overworld(), new ChunkGenerator() {});
		addLevel(Level.NETHER, DimensionType.nether(), new ChunkGenerator() {});
		addLevel(Level.END, DimensionType.end(), new ChunkGenerator() {});
		loadDatapackDimensions();
		ServerLifecycleHooks.setCurrentServer(this);
		MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
		WorldStorage.load(this);
		commands = new Commands();
		MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
		MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(this));
	}

	private void addLevel(ResourceKey<Level> key, DimensionType type, ChunkGenerator generator)
	{
		levels.put(key, new ServerLevel(this, key, new Holder.Reference<>(type), generator));
	}

	/**
	 * Each data/<ns>/dimension/<name>.json on the class path becomes a level, its type read from
	 * data/<ns>/dimension_type/ and its generator decoded by the codec registered for its type.
	 */
	private void loadDatapackDimensions() throws IOException
	{
		for (String path : listResources("data/")) {
			String[] parts = path.split("/");
			if (parts.length != 4 || !parts[2].equals("dimension") || !parts[3].endsWith(".json"))
				continue;
			String namespace = parts[1];
			String name = parts[3].substring(0, parts[3].length() - 5);
			JsonObject dimension = readJson(path);
			ResourceLocation typeId = new ResourceLocation(dimension.get("type").getAsString());
			// The dimension type must be a JSON file on the class path, unlike Minecraft, which
			// takes it from the dimension type registry.
			JsonObject typeJson = readJson("data/" + typeId.getNamespace() + "/dimension_type/" + typeId.getPath() + ".json");
			JsonObject generatorJson = dimension.getAsJsonObject("generator");
			Codec<? extends ChunkGenerator> codec = BuiltInRegistries.f_256914_.get(new ResourceLocation(generatorJson.get("type").getAsString()));
			if (codec == null)
				throw new IOException("Unknown chunk generator " + generatorJson.get("type") + " in " + path);
			addLevel(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(namespace, name)), DimensionType.fromJson(typeJson), codec.parse(generatorJson));
		}
	}

	private static JsonObject readJson(String path) throws IOException
	{
		InputStream in = MinecraftServer.class.getClassLoader().getResourceAsStream(path);
		if (in == null)
			throw new IOException("Missing resource " + path);
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		}
	}

	/**
	 * The resource paths under a prefix, from the class path's folders and jars.
	 */
	public static Set<String> listResources(String prefix) throws IOException
	{
		Set<String> found = new TreeSet<>();
		Enumeration<URL> roots = MinecraftServer.class.getClassLoader().getResources(prefix);
		while (roots.hasMoreElements()) {
			URL url = roots.nextElement();
			if (url.getProtocol().equals("file")) {
				Path root;
				try {
					root = Path.of(url.toURI());
				} catch (Exception e) {
					throw new IOException(e);
				}
				try (Stream<Path> walk = Files.walk(root)) {
					walk.filter(Files::isRegularFile).forEach(p -> found.add(prefix + root.relativize(p).toString().replace(File.separatorChar, '/')));
				}
			} else if (url.getProtocol().equals("jar")) {
				String file = url.getPath().substring(5, url.getPath().indexOf('!'));
				try (JarFile jar = new JarFile(file)) {
					for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
						String name = e.nextElement().getName();
						if (name.startsWith(prefix) && !name.endsWith("/"))
							found.add(name);
					}
				}
			}
		}
		return found;
	}

	public ServerPlayer addPlayer(String name, UUID uuid, int opLevel)
	{
		ServerLevel overworld = overworld();
		ServerPlayer player = new ServerPlayer(this, overworld, name, uuid, opLevel);
		// A fixed starting spot, unlike Minecraft, which places a new player by saved data or the
		// level's spawn point.
		player.m_6021_(8.5, 64, 8.5);
		players.add(player);
		overworld.addPlayer(player);
		Minecraft.m_91087_().joinLevel(overworld, player);
		return player;
	}

	public void onPlayerChangedLevel(ServerPlayer player, ServerLevel from)
	{
		Minecraft.m_91087_().joinLevel(player.m_9236_(), player);
	}

	/**
	 * Work handed over from the client's thread, done by the server before its next tick.
	 */
	public void execute(Runnable task)
	{
		// Always queued for the next tick, unlike Minecraft, which runs the task at once when
		// called on the server thread.
		tasks.add(task);
	}

	/**
	 * One server tick: the work that arrived, the tick event, every level's entities, each
	 * player's tick events.
	 */
	public void tick()
	{
		List<Runnable> arrived = new ArrayList<>(tasks);
		tasks.clear();
		arrived.forEach(Runnable::run);
		tickCount++;
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
		for (ServerLevel level : m_129785_())
			level.tickEntities();
		for (ServerPlayer player : getPlayers()) {
			MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
			player.m_8119_();
			MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
		}
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
	}

	public void stop() throws IOException
	{
		MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
		WorldStorage.save(this);
		MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
		ServerLifecycleHooks.setCurrentServer(null);
	}
}
