// Stand-in for Forge's net.minecraftforge.fml.ModLoader: finds the mods on the class path, constructs them and runs registration.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.CreativeModeTabEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;

public class ModLoader
{
	private static final String MOD_DESCRIPTOR = "Lnet/minecraftforge/fml/common/Mod;";
	private static final String SUBSCRIBER_DESCRIPTOR = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

	private static boolean loaded;
	/** mod id -> the mod's bus, in load order */
	private static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();

	/**
	 * Loads every mod on the class path once: constructs the mod classes, registers the event
	 * subscribers, fills the registries and posts the mod bus setup events in the game's order.
	 */
	public static synchronized void loadMods()
	{
		if (loaded)
			return;
		loaded = true;

		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null)
			loader = ModLoader.class.getClassLoader();

		List<Class<?>> mods = new ArrayList<>();
		List<Class<?>> subscribers = new ArrayList<>();
		for (String name : scanClassPath()) {
			Class<?> cls;
			try {
				cls = Class.forName(name, false, loader);
			} catch (ClassNotFoundException | LinkageError e) {
				continue;
			}
			if (cls.isAnnotationPresent(Mod.class))
				mods.add(cls);
			if (cls.isAnnotationPresent(Mod.EventBusSubscriber.class))
				subscribers.add(cls);
		}

		for (Class<?> mod : mods) {
			String modid = mod.getAnnotation(Mod.class).value();
			IEventBus bus = new EventBus();
			MOD_BUSES.put(modid, bus);
			FMLJavaModLoadingContext.setCurrent(new FMLJavaModLoadingContext(bus));
			try {
				Constructor<?> constructor = mod.getDeclaredConstructor();
				constructor.setAccessible(true);
				constructor.newInstance();
			} catch (InvocationTargetException e) {
				throw new RuntimeException("the mod " + modid + " could not be made", e.getCause());
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException("the mod " + modid + " could not be made", e);
			} finally {
				FMLJavaModLoadingContext.setCurrent(null);
			}
		}

		for (Class<?> subscriber : subscribers) {
			Mod.EventBusSubscriber annotation = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
			// this is a client: subscribers for the dedicated server only are left out
			if (!Arrays.asList(annotation.value()).contains(Dist.CLIENT))
				continue;
			IEventBus bus = annotation.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus(annotation.modid()) : MinecraftForge.EVENT_BUS;
			if (bus != null)
				bus.register(subscriber);
		}

		// Only these five registries are filled, in this fixed order; Forge fills every registry
		// through its RegisterEvent, so a DeferredRegister for any other registry is never filled
		// in this stub.
		DeferredRegister.fillRegistry(BuiltInRegistries.BLOCK);
		DeferredRegister.fillRegistry(BuiltInRegistries.ITEM);
		DeferredRegister.fillRegistry(BuiltInRegistries.BLOCK_ENTITY_TYPE);
		DeferredRegister.fillRegistry(BuiltInRegistries.ENTITY_TYPE);
		DeferredRegister.fillRegistry(BuiltInRegistries.MENU);

		postToMods(new EntityAttributeCreationEvent());
		postToMods(new CreativeModeTabEvent.Register());
		FMLClientSetupEvent setup = new FMLClientSetupEvent();
		// Forge dispatches client setup to mods in parallel and then runs the enqueued work on the
		// main thread; here each bus gets the event in turn on the calling thread, then the work
		// runs.
		postToMods(setup);
		setup.runEnqueuedWork();
		postToMods(new RegisterKeyMappingsEvent());
		postToMods(new EntityRenderersEvent.RegisterRenderers());
	}

	/**
	 * The bus of the named mod; an empty id means the first mod loaded.
	 */
	public static IEventBus modBus(String modid)
	{
		if (modid != null && !modid.isEmpty() && MOD_BUSES.containsKey(modid))
			return MOD_BUSES.get(modid);
		return MOD_BUSES.values().stream().findFirst().orElse(null);
	}

	private static void postToMods(Event event)
	{
		MOD_BUSES.values().forEach(bus -> bus.post(event));
	}

	/**
	 * Names of the classes on java.class.path (directories and jars, following manifest
	 * Class-Path entries) whose bytes mention one of the two annotations, sorted.
	 */
	private static Set<String> scanClassPath()
	{
		// Forge finds mods through the mods.toml files of mod jars and its own scan of class data;
		// this stub instead takes every class on java.class.path, and on jars named in manifest
		// Class-Path entries, whose raw bytes contain one of the two descriptor strings.
		Set<String> found = new TreeSet<>();
		Set<Path> seen = new HashSet<>();
		Deque<Path> todo = new ArrayDeque<>();
		for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator))
			if (!entry.isEmpty())
				todo.add(Path.of(entry));

		while (!todo.isEmpty()) {
			Path path = todo.poll().toAbsolutePath().normalize();
			if (!seen.add(path))
				continue;
			try {
				if (Files.isDirectory(path))
					scanDirectory(path, found);
				else if (Files.isRegularFile(path) && path.toString().endsWith(".jar"))
					scanJar(path, found, todo);
			} catch (IOException e) {
				throw new RuntimeException("could not read " + path, e);
			}
		}
		return found;
	}

	private static void scanDirectory(Path root, Set<String> found) throws IOException
	{
		try (Stream<Path> files = Files.walk(root)) {
			for (Path file : (Iterable<Path>)files::iterator) {
				String relative = root.relativize(file).toString().replace(File.separatorChar, '/');
				if (isClassFile(relative) && mentionsAnnotation(Files.readAllBytes(file)))
					found.add(className(relative));
			}
		}
	}

	private static void scanJar(Path jar, Set<String> found, Deque<Path> todo) throws IOException
	{
		try (JarFile file = new JarFile(jar.toFile())) {
			Manifest manifest = file.getManifest();
			String classPath = manifest == null ? null : manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
			if (classPath != null) {
				URI base = jar.toUri();
				for (String entry : classPath.trim().split("\\s+")) {
					if (entry.isEmpty())
						continue;
					try {
						todo.add(Path.of(base.resolve(entry)));
					} catch (IllegalArgumentException | java.nio.file.FileSystemNotFoundException e) {
						// not a local file: nothing to scan
					}
				}
			}
			for (JarEntry entry : (Iterable<JarEntry>)file.stream()::iterator) {
				String name = entry.getName();
				if (entry.isDirectory() || !isClassFile(name) || name.startsWith("META-INF/"))
					continue;
				try (InputStream in = file.getInputStream(entry)) {
					if (mentionsAnnotation(in.readAllBytes()))
						found.add(className(name));
				}
			}
		}
	}

	private static boolean isClassFile(String name)
	{
		return name.endsWith(".class") && !name.endsWith("module-info.class") && !name.endsWith("package-info.class");
	}

	private static String className(String relative)
	{
		return relative.substring(0, relative.length() - ".class".length()).replace('/', '.');
	}

	private static boolean mentionsAnnotation(byte[] bytes)
	{
		String text = new String(bytes, StandardCharsets.ISO_8859_1);
		return text.contains(MOD_DESCRIPTOR) || text.contains(SUBSCRIBER_DESCRIPTOR);
	}
}
