package neo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.UUID;

import net.minecraft.client.main.Main;

/**
 * Drives the launcher as a player does, one input line at a time, and collects what it prints.
 */
public class Game
{
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	public final Main main;

	private static Game current;
	private boolean quit;

	private Game(String world, int opLevel) throws IOException
	{
		// a game a failed test left running is stopped first
		if (current != null && !current.quit)
			current.run("quit");
		current = this;
		Main.out = new PrintStream(bytes, true, StandardCharsets.UTF_8);
		main = Main.launch(world, "Dev", UUID.nameUUIDFromBytes(world.getBytes()), opLevel);
	}

	/**
	 * A new world of that name (an old save is deleted).
	 */
	public static Game start(String world) throws IOException
	{
		return start(world, 2);
	}

	public static Game start(String world, int opLevel) throws IOException
	{
		Path dir = Path.of("saves", world);
		if (Files.exists(dir))
			try (Stream<Path> walk = Files.walk(dir)) {
				walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		return new Game(world, opLevel);
	}

	/**
	 * The saved world of that name, as a later start finds it.
	 */
	public static Game resume(String world) throws IOException
	{
		return new Game(world, 2);
	}

	/**
	 * Runs the lines and returns what they printed.
	 */
	public String run(String... lines)
	{
		bytes.reset();
		for (String line : lines)
			quit |= !main.input(line);
		return bytes.toString(StandardCharsets.UTF_8);
	}
}
