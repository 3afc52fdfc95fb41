// Stand-in for Minecraft's net.minecraft.client.Minecraft: the client (player, level, screen, renderers) and its tick.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft
{
	/**
	 * The game sets its instance in its constructor; here it exists from class loading.
	 */
	private static final Minecraft instance = new Minecraft();

	public final GameRenderer f_91063_ = new GameRenderer();
	public Options f_91066_ = new Options();
	public LocalPlayer f_91074_;
	public ClientLevel level;
	public Screen screen;
	private final Window window = new Window();
	private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
	private final ModelManager modelManager = new ModelManager();
	private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
	private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
	private ServerPlayer serverPlayer;
	private final List<Runnable> tasks = new ArrayList<>();

	public static Minecraft m_91087_()
	{
		return instance;
	}

	public static Minecraft getInstance()
	{
		return instance;
	}

	public Window m_91268_()
	{
		return window;
	}

	public BlockRenderDispatcher m_91289_()
	{
		return blockRenderer;
	}

	public ModelManager m_91304_()
	{
		return modelManager;
	}

	public BlockEntityRenderDispatcher m_167982_()
	{
		return blockEntityRenderDispatcher;
	}

	public EntityRenderDispatcher getEntityRenderDispatcher()
	{
		return entityRenderDispatcher;
	}

	/**
	 * Unlike the game, the old screen gets no removed call, and a null screen stays null with no
	 * title or death screen put in its place.
	 */
	public void setScreen(Screen screen)
	{
		this.screen = screen;
		if (screen != null)
			screen.init(this, window.m_85445_(), window.m_85446_());
	}

	/**
	 * Builds the client level for the player's dimension: the blocks with client block entities, the
	 * local player and copies of the other entities.
	 */
	public void joinLevel(ServerLevel serverLevel, ServerPlayer player)
	{
		serverPlayer = player;
		ClientLevel client = new ClientLevel(serverLevel.m_46472_(), serverLevel.dimensionTypeHolder());
		level = null;
		serverLevel.allBlocks().forEach((pos, state) -> client.m_7731_(pos, state, 16 | 2));
		LocalPlayer local = new LocalPlayer(client, player.getScoreboardName(), player.m_20148_());
		if (f_91074_ != null) {
			for (int i = 0; i < f_91074_.m_150109_().items.size(); i++)
				local.m_150109_().items.set(i, f_91074_.m_150109_().items.get(i));
			local.setShiftKeyDown(f_91074_.m_6144_());
		}
		local.m_146884_(player.m_20182_());
		client.m_7967_(local);
		f_91074_ = local;
		level = client;
		client.syncFrom(serverLevel);
	}

	public ServerPlayer serverPlayer()
	{
		return serverPlayer;
	}

	/**
	 * Work that reaches the client with its next tick, as a packet from the server does.
	 */
	public void execute(Runnable task)
	{
		// The game runs a task at once when called on its own thread; this stub always queues it
		// for the next tick.
		tasks.add(task);
	}

	/**
	 * One client tick: the work that arrived, the tick event, then the level's copies follow the
	 * server and tick.
	 */
	public void tick()
	{
		List<Runnable> arrived = new ArrayList<>(tasks);
		tasks.clear();
		arrived.forEach(Runnable::run);
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
		if (level != null && serverPlayer != null) {
			level.syncFrom(serverPlayer.m_9236_());
			level.tickEntities();
		}
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
	}
}
