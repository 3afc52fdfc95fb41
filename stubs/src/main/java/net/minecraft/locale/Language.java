// Stand-in for Minecraft's net.minecraft.locale.Language: the en_us translations of every assets/<ns>/lang on the classpath.
package net.minecraft.locale;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Language
{
	private static final String FILE = "en_us.json";
	private static Language instance;

	private final Map<String, String> translations;

	private Language(Map<String, String> translations)
	{
		this.translations = translations;
	}

	/**
	 * Loaded once and kept for good; Minecraft's instance is replaced through inject when the
	 * client reloads its language.
	 */
	public static synchronized Language getInstance()
	{
		if (instance == null)
			instance = load();
		return instance;
	}

	/** The translation of key, or the key itself when there is none. */
	public String getOrDefault(String key)
	{
		return translations.getOrDefault(key, key);
	}

	public String getOrDefault(String key, String fallback)
	{
		return translations.getOrDefault(key, fallback);
	}

	public boolean has(String key)
	{
		return translations.containsKey(key);
	}

	private static Language load()
	{
		Map<String, String> map = new HashMap<>();
		Set<File> roots = new LinkedHashSet<>();
		for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator))
			if (!entry.isEmpty())
				roots.add(new File(entry).getAbsoluteFile());
		try
		{
			// Also what the class loader sees (e.g. a manifest-only class path).
			Enumeration<URL> urls = Language.class.getClassLoader().getResources("assets");
			while (urls.hasMoreElements())
			{
				URL url = urls.nextElement();
				if (url.getProtocol().equals("file"))
					roots.add(new File(url.toURI()).getParentFile().getAbsoluteFile());
				else if (url.getProtocol().equals("jar"))
				{
					String path = url.getPath();
					roots.add(new File(new URL(path.substring(0, path.indexOf("!/"))).toURI()).getAbsoluteFile());
				}
			}
		}
		catch (IOException | URISyntaxException | RuntimeException e)
		{
			System.err.println("Could not list the class path's assets: " + e);
		}
		for (File f : roots)
		{
			try
			{
				if (f.isDirectory())
					loadDirectory(f.toPath(), map);
				else if (f.isFile() && f.getName().endsWith(".jar"))
					loadJar(f, map);
			}
			catch (IOException | RuntimeException e)
			{
				System.err.println("Could not read translations from " + f + ": " + e);
			}
		}
		return new Language(map);
	}

	private static void loadDirectory(Path root, Map<String, String> map) throws IOException
	{
		Path assets = root.resolve("assets");
		if (!Files.isDirectory(assets))
			return;
		try (var namespaces = Files.list(assets))
		{
			for (Path ns : (Iterable<Path>) namespaces.sorted()::iterator)
			{
				Path lang = ns.resolve("lang").resolve(FILE);
				if (Files.isRegularFile(lang))
					try (InputStream in = Files.newInputStream(lang))
					{
						read(in, map);
					}
			}
		}
	}

	private static void loadJar(File jar, Map<String, String> map) throws IOException
	{
		try (ZipFile zip = new ZipFile(jar))
		{
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements())
			{
				ZipEntry e = entries.nextElement();
				String[] parts = e.getName().split("/");
				if (parts.length == 4 && parts[0].equals("assets") && parts[2].equals("lang") && parts[3].equals(FILE))
					try (InputStream in = zip.getInputStream(e))
					{
						read(in, map);
					}
			}
		}
	}

	private static void read(InputStream in, Map<String, String> map) throws IOException
	{
		try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8))
		{
			JsonObject obj = JsonParser.parseReader(r).getAsJsonObject();
			// Values are stored as written; Minecraft's loader also rewrites %d and %f style
			// format specifiers to %s.
			for (Map.Entry<String, JsonElement> e : obj.entrySet())
				map.put(e.getKey(), e.getValue().getAsString());
		}
	}
}
