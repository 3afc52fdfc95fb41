// Stand-in for Minecraft's net.minecraft.client.main.Main: the start; loads the mod, starts the world and reads the player's input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.piston.PistonStructureResolver;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.level.PistonEvent;
import net.minecraftforge.fml.ModLoader;

/**
 * The game's Main parses launch options and starts the client window and its loop; this stub
 * instead starts a server and adds its player in the same process, then drives the server, the
 * client copy and any open screen from text lines read from standard input.
 */
public class Main
{
	/**
	 * Where the game prints; tests put their own stream here.
	 */
	public static PrintStream out = System.out;
	private static boolean modsLoaded;

	public final MinecraftServer server;
	public final ServerPlayer player;
	private final Minecraft minecraft = Minecraft.m_91087_();

	private Main(MinecraftServer server, ServerPlayer player)
	{
		this.server = server;
		this.player = player;
	}

	public static void print(String line)
	{
		out.println(line);
	}

	/**
	 * Loads the mod (once a process), starts the world of that name in the working directory and
	 * adds the player in the overworld.
	 */
	public static Main launch(String world, String playerName, UUID uuid, int opLevel) throws IOException
	{
		if (!modsLoaded) {
			Blocks.bootstrap();
			Items.bootstrap();
			ModLoader.loadMods();
			modsLoaded = true;
		}
		MinecraftServer server = new MinecraftServer(world);
		server.start();
		Main main = new Main(server, server.addPlayer(playerName, uuid, opLevel));
		// the world has ticked once before the player's first input, as the game's server has
		main.tick(1);
		return main;
	}

	public static void main(String[] args) throws IOException
	{
		String world = "world";
		String name = "Player";
		UUID uuid = null;
		int op = 2;
		for (int i = 0; i + 1 < args.length; i += 2)
			switch (args[i]) {
				case "--world" -> world = args[i + 1];
				case "--name" -> name = args[i + 1];
				case "--uuid" -> uuid = UUID.fromString(args[i + 1]);
				case "--op" -> op = Integer.parseInt(args[i + 1]);
				default -> throw new IllegalArgumentException("Unknown option " + args[i]);
			}
		if (uuid == null)
			uuid = UUID.nameUUIDFromBytes(name.getBytes());
		Main game = launch(world, name, uuid, op);
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		String line;
		boolean running = true;
		while (running && (line = reader.readLine()) != null)
			running = game.input(line);
		if (running)
			game.quit();
	}

	/**
	 * Runs one line of the player's input; false once the game has quit.
	 */
	public boolean input(String line)
	{
		line = line.trim();
		if (line.isEmpty() || line.startsWith("#"))
			return true;
		try {
			if (line.startsWith("/")) {
				server.getCommands().performCommand(player.createCommandSourceStack(), line.substring(1));
				return true;
			}
			String[] a = line.split("\\s+");
			switch (a[0]) {
				case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
				case "hold" -> hold(a[1]);
				case "place" -> place(pos(a, 1), Direction.valueOf(a[4].toUpperCase(Locale.ROOT)));
				case "use" -> use(pos(a, 1), a.length > 4 ? Direction.valueOf(a[4].toUpperCase(Locale.ROOT)) : Direction.UP,
					a.length > 7 ? new Vec3(Double.parseDouble(a[5]), Double.parseDouble(a[6]), Double.parseDouble(a[7])) : null);
				case "useitem" -> useItem();
				case "tooltip" -> {
					for (Component tip : minecraft.f_91074_.m_21120_(InteractionHand.MAIN_HAND).getTooltipLines(minecraft.level))
						print("[tooltip] " + tip.getString());
				}
				case "break" -> breakBlock(pos(a, 1));
				case "sneak" -> {
					boolean on = a[1].equals("on");
					player.setShiftKeyDown(on);
					minecraft.f_91074_.setShiftKeyDown(on);
				}
				case "interact" -> interact(a[1]);
				case "key" -> {
					KeyMapping key = KeyMapping.byName(a[1]);
					if (key == null)
						print("Unknown key " + a[1]);
					else
						key.m_7249_(a[2].equals("down"));
				}
				case "scroll" -> {
					if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(Double.parseDouble(a[1]))))
						print("[scroll] cancelled");
				}
				case "perspective" -> minecraft.f_91066_.thirdPerson = a[1].equals("third");
				case "gui" -> gui(a);
				case "render" -> print(minecraft.f_91063_.renderFrame());
				case "explode" -> explode(pos(a, 1), Float.parseFloat(a[4]));
				case "piston" -> piston(pos(a, 1), Direction.valueOf(a[4].toUpperCase(Locale.ROOT)));
				case "quit" -> {
					quit();
					return false;
				}
				default -> print("Unknown input: " + line);
			}
		} catch (RuntimeException | IOException e) {
			print("Error: " + e);
		}
		return true;
	}

	private static BlockPos pos(String[] a, int from)
	{
		return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
	}

	public void tick(int n)
	{
		for (int i = 0; i < n; i++) {
			server.tick();
			minecraft.tick();
		}
	}

	public void quit() throws IOException
	{
		minecraft.setScreen(null);
		server.stop();
	}

	private void hold(String name)
	{
		for (Player p : List.of(player, minecraft.f_91074_)) {
			if (name.equals("empty")) {
				p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
				continue;
			}
			Item item = BuiltInRegistries.ITEM.get(new ResourceLocation(name));
			if (item == null)
				throw new IllegalArgumentException("Unknown item " + name);
			p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
		}
	}

	private static BlockHitResult hitAt(BlockPos pos, Direction face)
	{
		Vec3 centre = new Vec3(pos.m_123341_() + 0.5 + face.m_122436_().m_123341_() * 0.5,
			pos.m_123342_() + 0.5 + face.m_122436_().m_123342_() * 0.5, pos.m_123343_() + 0.5 + face.m_122436_().m_123343_() * 0.5);
		return new BlockHitResult(centre, face, pos, false);
	}

	/**
	 * The client acts first, then the server, as the game does; the server's result is printed.
	 */
	private void place(BlockPos pos, Direction face)
	{
		InteractionResult result = InteractionResult.PASS;
		for (Player p : List.of(minecraft.f_91074_, player)) {
			ItemStack stack = p.m_21120_(InteractionHand.MAIN_HAND);
			result = stack.getItem() instanceof BlockItem item
				? item.useOn(new UseOnContext(p.f_19853_, p, InteractionHand.MAIN_HAND, stack, hitAt(pos, face)))
				: InteractionResult.PASS;
		}
		print("[place] " + result);
	}

	/**
	 * The hit is at the face centre, or at the block-local point given (where the player aims at a
	 * part of the block's shape).
	 */
	private void use(BlockPos pos, Direction face, Vec3 local)
	{
		InteractionResult result = InteractionResult.PASS;
		BlockHitResult hit = local == null ? hitAt(pos, face)
			: new BlockHitResult(local.add(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), face, pos, false);
		for (Player p : List.of(minecraft.f_91074_, player)) {
			BlockState state = p.f_19853_.m_8055_(pos);
			result = state.m_60734_().m_6227_(state, p.f_19853_, pos, p, InteractionHand.MAIN_HAND, hit);
		}
		print("[use] " + result);
	}

	private void useItem()
	{
		for (Player p : List.of(minecraft.f_91074_, player))
			p.m_21120_(InteractionHand.MAIN_HAND).getItem().m_7203_(p.f_19853_, p, InteractionHand.MAIN_HAND);
	}

	private void breakBlock(BlockPos pos)
	{
		ServerLevel level = player.m_9236_();
		BlockState state = level.m_8055_(pos);
		if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) {
			print("[break] cancelled");
			return;
		}
		level.destroyBlock(pos, true, player, player.m_21120_(InteractionHand.MAIN_HAND));
	}

	private void interact(String target)
	{
		ServerLevel level = player.m_9236_();
		Entity entity = null;
		if (target.equals("nearest")) {
			double best = Double.MAX_VALUE;
			for (Entity e : level.allEntities()) {
				double d = e.m_20182_().distanceToSqr(player.m_20182_());
				if (e != player && !(e instanceof Player) && d < best) {
					best = d;
					entity = e;
				}
			}
		} else
			entity = level.m_8791_(UUID.fromString(target));
		if (entity == null) {
			print("[interact] no entity");
			return;
		}
		Entity copy = minecraft.level.getEntityByUuid(entity.m_20148_());
		if (copy != null)
			copy.m_6096_(minecraft.f_91074_, InteractionHand.MAIN_HAND);
		print("[interact] " + entity.m_6096_(player, InteractionHand.MAIN_HAND));
	}

	private void explode(BlockPos pos, float radius)
	{
		ServerLevel level = player.m_9236_();
		Explosion explosion = new Explosion(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, radius);
		explosion.explode();
		MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, explosion, List.of()));
		explosion.finalizeExplosion();
	}

	/**
	 * A piston at pos pushes toward the direction: cancelled by the event or stopped by the
	 * structure, else breaks what is to be destroyed and moves the line one step.
	 */
	private void piston(BlockPos pos, Direction direction)
	{
		ServerLevel level = player.m_9236_();
		if (MinecraftForge.EVENT_BUS.post(new PistonEvent.Pre(level, pos, direction, PistonEvent.PistonMoveType.EXTEND))) {
			print("[piston] cancelled");
			return;
		}
		PistonStructureResolver structure = new PistonStructureResolver(level, pos, direction, true);
		if (!structure.m_60422_()) {
			print("[piston] blocked");
			return;
		}
		for (BlockPos destroyed : structure.getToDestroy())
			level.m_46961_(destroyed, true);
		List<BlockPos> toPush = structure.m_60436_();
		for (int i = toPush.size() - 1; i >= 0; i--) {
			BlockPos from = toPush.get(i);
			level.m_7731_(from.m_121945_(direction), level.m_8055_(from), 3);
			level.m_7731_(from, Blocks.f_50016_.m_49966_(), 3);
		}
		print("[piston] pushed " + toPush.size());
	}

	private void gui(String[] a)
	{
		Screen screen = minecraft.screen;
		if (a[1].equals("show")) {
			print(screen == null ? "[gui] no screen" : screen.describe());
			return;
		}
		if (screen == null) {
			print("[gui] no screen");
			return;
		}
		switch (a[1]) {
			case "close" -> screen.m_7379_();
			case "key" -> {
				// a key is pressed and released, or only pressed (down) or released (up): a held modifier
				int key = Integer.parseInt(a[2]);
				if (a.length < 4 || a[3].equals("down"))
					screen.m_7933_(key, 0, 0);
				if (a.length < 4 || a[3].equals("up"))
					screen.m_7920_(key, 0, 0);
			}
			case "click" -> {
				double x = Double.parseDouble(a[2]);
				double y = Double.parseDouble(a[3]);
				screen.m_6375_(x, y, 0);
				screen.m_6348_(x, y, 0);
			}
			case "scroll" -> screen.m_6050_(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
			case "drag" -> {
				double x = Double.parseDouble(a[2]);
				double y = Double.parseDouble(a[3]);
				double dx = Double.parseDouble(a[4]);
				double dy = Double.parseDouble(a[5]);
				screen.m_6375_(x, y, 0);
				screen.m_7979_(x + dx, y + dy, 0, dx, dy);
				screen.m_6348_(x + dx, y + dy, 0);
			}
			case "move" -> screen.m_94757_(Double.parseDouble(a[2]), Double.parseDouble(a[3]));
			default -> print("Unknown gui input " + a[1]);
		}
	}
}
