/*
 * Sets up the mod. The constructor attaches deferred registers for entity, block, block entity,
 * item and menu types to the mod event bus, registers a chunk generator codec and adds a
 * mouse-scroll listener to the game event bus. Each nested holder keeps what it registers in
 * public static fields, which the registry suppliers assign when Forge runs them, so those fields
 * are null before registration. Item and block entity suppliers read the Blocks fields, so blocks
 * must exist first. The camera key and the scroll listener share the distChanging flag: while that
 * key is held, scrolling changes the camera distance instead of reaching the game.
 */
package neo;

import java.util.ArrayList;
import java.util.List;

import neo.blocks.battery.Battery;
import neo.blocks.battery.BatteryBlockEntity;
import neo.blocks.cable.Cable;
import neo.blocks.cable.CableBlockEntity;
import neo.blocks.engines.AdvEngine;
import neo.blocks.engines.Engine;
import neo.blocks.engines.EngineMenu;
import neo.blocks.engines.EngineScreen;
import neo.blocks.engines.RCSEngine;
import neo.blocks.engines.RCSScreen;
import neo.blocks.projector.HologramProjector;
import neo.blocks.projector.ProjectorBlockEntity;
import neo.blocks.projector.ProjectorMenu;
import neo.blocks.projector.ProjectorScreen;
import neo.multiblocks.MultiblockPart;
import neo.multiblocks.solar_panels.RotaryPanelBlockEntity;
import neo.multiblocks.solar_panels.RotaryPanelController;
import neo.multiblocks.solar_panels.StaticPanelBlockEntity;
import neo.multiblocks.solar_panels.StaticPanelController;
import neo.spaceships.Spaceship;
import neo.spaceships.SpaceshipEntity;
import neo.spaceships.SpaceshipRenderer;
import neo.spaceships.level.SpaceGenerator;
import neo.util.Model;
import neo.util.Util;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.CreativeModeTabEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.lwjgl.glfw.GLFW;

@Mod(Neo.MODID)
public class Neo
{
	public static final String MODID = "neo";
	/**
	 * Written only by the camera key mapping when that key goes down or up, and read by the scroll
	 * listener. It is static because the key mapping is a nested class with no reference to this
	 * instance.
	 */
	private static boolean distChanging = false;

	public Neo()
	{
		MinecraftForge.EVENT_BUS.register(this);

		IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

		// Each init only attaches a DeferredRegister to the mod bus. The suppliers inside run
		// later, when Forge fires the registry events, so the call order here does not decide the
		// order in which objects are created.
		Entities.init(modBus);
		Blocks.init(modBus);
		BlockEntities.init(modBus);
		Items.init(modBus);
		Menus.init(modBus);

		// the chunk generator registry is frozen by now, so open it to add the space generator codec
		((MappedRegistry<?>)BuiltInRegistries.f_256914_).unfreeze();
		// Stores SpaceGenerator.codec under the id neo:space, so chunk generator settings that
		// name that type can be decoded.
		Registry.m_122965_(BuiltInRegistries.f_256914_, new ResourceLocation(MODID, "space"), SpaceGenerator.codec);

		// High priority, and the true flag means the listener also receives events that are
		// already cancelled. Cancelling the event keeps the scroll from reaching later handlers.
		// For example, a scroll delta of 1.0 becomes -1 and a delta of -1.0 becomes 1, so
		// scrolling up gives a negative distance change.
		MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGH, true, InputEvent.MouseScrollingEvent.class, event -> {
			if (distChanging) {
				Util.setCameraDist(-(int)event.getScrollDelta());
				event.setCanceled(true);
			}
		});
	}

	@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
	public static class Entities
	{
		/**
		 * Assigned inside the registry supplier, so the renderer and attribute handlers below
		 * depend on that supplier having run first.
		 */
		public static EntityType<SpaceshipEntity> SPACESHIP;

		private static void init(IEventBus modBus)
		{
			DeferredRegister<EntityType<?>> registry = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MODID);

			// The builder takes SpaceshipEntity::withType as the factory. The entity is tracked
			// within 64 blocks and sends updates every tick, with velocity updates on. Its size is
			// 1 by 1.
			registry.register("spaceship", () -> {
				SPACESHIP = EntityType.Builder.m_20704_(SpaceshipEntity::withType, MobCategory.MISC)
						.setShouldReceiveVelocityUpdates(true)
						.setTrackingRange(64)
						.setUpdateInterval(1)
						.m_20699_(1.0F, 1.0F)
						.m_20712_("spaceship");
				return SPACESHIP;
			});

			registry.register(modBus);
		}

		@SubscribeEvent
		public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event)
		{
			event.registerEntityRenderer(SPACESHIP, SpaceshipRenderer::new);
		}

		@SubscribeEvent
		public static void registerAttributes(EntityAttributeCreationEvent event)
		{
			// Gives the spaceship the attribute set built from LivingEntity.m_21183_, with no
			// extra attributes added.
			event.put(SPACESHIP, LivingEntity.m_21183_().m_22265_());
		}
	}

	public static class Blocks
	{
		public static HologramProjector HOLOGRAM_PROJECTOR;
		public static Engine            ENGINE;
		public static AdvEngine         ADV_ENGINE;
		public static RCSEngine         RCS;
		public static Cable             CABLE;
		public static MultiblockPart    MULTIBLOCK_PART;
		public static StaticPanelController STATIC_PANEL_CONTROLLER;
		public static RotaryPanelController ROTARY_PANEL_CONTROLLER;
		public static Battery           BATTERY;

		private static void init(IEventBus modBus)
		{
			DeferredRegister<Block> registry = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);

			// The model block is not kept in a field and gets no item below, so it is reachable
			// only through the block registry.
			registry.register("model", Model.ModelBlock::new);

			registry.register("hologram_projector", () -> {
				HOLOGRAM_PROJECTOR = new HologramProjector();
				return HOLOGRAM_PROJECTOR;
			});

			registry.register("engine", () -> {
				ENGINE = new Engine();
				return ENGINE;
			});

			registry.register("adv_engine", () -> {
				ADV_ENGINE = new AdvEngine();
				return ADV_ENGINE;
			});

			registry.register("rcs_engine", () -> {
				RCS = new RCSEngine();
				return RCS;
			});

			registry.register("cable", () -> {
				CABLE = new Cable();
				return CABLE;
			});

			registry.register("multiblock_part", () -> {
				MULTIBLOCK_PART = new MultiblockPart();
				return MULTIBLOCK_PART;
			});

			registry.register("static_panel_controller", () -> {
				STATIC_PANEL_CONTROLLER = new StaticPanelController();
				return STATIC_PANEL_CONTROLLER;
			});

			registry.register("rotary_panel_controller", () -> {
				ROTARY_PANEL_CONTROLLER = new RotaryPanelController();
				return ROTARY_PANEL_CONTROLLER;
			});

			registry.register("battery", () -> {
				BATTERY = new Battery();
				return BATTERY;
			});

			registry.register(modBus);
		}
	}

	public static class BlockEntities
	{
		public static BlockEntityType<ProjectorBlockEntity>    HOLOGRAM_PROJECTOR;
		public static BlockEntityType<CableBlockEntity>        CABLE;
		public static BlockEntityType<StaticPanelBlockEntity>  STATIC_PANEL;
		public static BlockEntityType<RotaryPanelBlockEntity>  ROTARY_PANEL;
		public static BlockEntityType<BatteryBlockEntity>      BATTERY;

		private static void init(IEventBus modBus)
		{
			DeferredRegister<BlockEntityType<?>> registry = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MODID);

			registry.register("hologram_projector", () -> {
				// Each block entity type is tied to a single block read from Blocks, so that
				// block's supplier must have run before this one.
				HOLOGRAM_PROJECTOR = BlockEntityType.Builder.m_155273_(ProjectorBlockEntity::new, Blocks.HOLOGRAM_PROJECTOR).m_58966_(null);
				// The renderer is bound in the same supplier that creates the type, on the client
				// only, as a server has no renderer classes. The lambda only forwards to entity.project.
				if (FMLEnvironment.dist == Dist.CLIENT)
					BlockEntityRenderers.m_173590_(HOLOGRAM_PROJECTOR, ctx -> (entity, delta, ps, buf, light, overlay) -> entity.project(buf, ps, light));
				return HOLOGRAM_PROJECTOR;
			});

			registry.register("cable", () -> {
				CABLE = BlockEntityType.Builder.m_155273_(CableBlockEntity::new, Blocks.CABLE).m_58966_(null);
				if (FMLEnvironment.dist == Dist.CLIENT)
					BlockEntityRenderers.m_173590_(CABLE, ctx -> (entity, delta, ps, buf, light, overlay) -> entity.render(ps, buf, light));
				return CABLE;
			});

			registry.register("static_panel", () -> {
				// The static and rotary panel types are bound to their controller blocks, not to
				// the multiblock part block.
				STATIC_PANEL = BlockEntityType.Builder.m_155273_(StaticPanelBlockEntity::new, Blocks.STATIC_PANEL_CONTROLLER).m_58966_(null);
				return STATIC_PANEL;
			});

			registry.register("rotary_panel", () -> {
				ROTARY_PANEL = BlockEntityType.Builder.m_155273_(RotaryPanelBlockEntity::new, Blocks.ROTARY_PANEL_CONTROLLER).m_58966_(null);
				if (FMLEnvironment.dist == Dist.CLIENT)
					BlockEntityRenderers.m_173590_(ROTARY_PANEL, ctx -> (entity, delta, ps, buf, light, overlay) -> entity.render(ps, buf, light));
				return ROTARY_PANEL;
			});

			registry.register("battery", () -> {
				BATTERY = BlockEntityType.Builder.m_155273_(BatteryBlockEntity::new, Blocks.BATTERY).m_58966_(null);
				return BATTERY;
			});

			registry.register(modBus);
		}
	}

	@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
	public static class Items
	{
		/**
		 * Filled by the RenamedBlockItem constructor, so it holds every item of that class in
		 * construction order. The creative tab lists items from it, and its icon reads index 1.
		 */
		public static final ArrayList<RenamedBlockItem> items = new ArrayList<>();
		/**
		 * Only the cable item is kept in a field, as it is the only item with custom behavior.
		 */
		public static RenamedBlockItem CABLE;

		private static void init(IEventBus modBus)
		{
			DeferredRegister<Item> registry = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);

			registry.register("hologram_projector", () -> new RenamedBlockItem(Blocks.HOLOGRAM_PROJECTOR));
			registry.register("engine",             () -> new RenamedBlockItem(Blocks.ENGINE));
			registry.register("adv_engine",         () -> new RenamedBlockItem(Blocks.ADV_ENGINE));
			registry.register("rcs_engine",         () -> new RenamedBlockItem(Blocks.RCS));
			registry.register("cable",              () -> {
				CABLE = new RenamedBlockItem(Blocks.CABLE) {
					@Override
					public void m_7373_(ItemStack stack, Level level, List<Component> tips, TooltipFlag flag)
					{
						// Shows the autoConnect flag read from the stack's tag next to the
						// translated label. The same tag key is toggled in m_7203_.
						tips.add(Component.m_237113_(Util.translate("neo.cable.auto_connect") + ": " + stack.m_41784_().m_128471_("autoConnect")));
					}

					@Override
					public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
					{
						ItemStack stack = player.m_21120_(hand);

						// The flag is flipped only for the main hand while player.m_6144_() is
						// true. In every other case the stack is returned through m_19098_ and the
						// tag is not touched.
						if (hand == InteractionHand.MAIN_HAND && player.m_6144_()) {
							CompoundTag tag = stack.m_41784_();
							// Writes back the inverse of the current value, so each qualifying use
							// toggles it. For example, false becomes true, and the next use makes
							// it false again.
							tag.m_128379_("autoConnect", !tag.m_128471_("autoConnect"));
							return InteractionResultHolder.m_19090_(stack);
						}

						return InteractionResultHolder.m_19098_(stack);
					}
				};
				return CABLE;
			});
			registry.register("static_panel_controller", () -> new RenamedBlockItem(Blocks.STATIC_PANEL_CONTROLLER));
			registry.register("rotary_panel_controller", () -> new RenamedBlockItem(Blocks.ROTARY_PANEL_CONTROLLER));
			registry.register("battery",                 () -> new RenamedBlockItem(Blocks.BATTERY));

			registry.register(modBus);
		}

		@SubscribeEvent
		public static void registerTabs(CreativeModeTabEvent.Register event)
		{
			event.registerCreativeModeTab(new ResourceLocation(MODID, "tab"), builder -> {
				builder.m_257941_(Component.m_237113_("Not Enough Orbits"));
				// The icon is the second item constructed, so at least two RenamedBlockItems must
				// exist when the tab icon is built.
				builder.m_257737_(() -> items.get(1).m_7968_());
				// Every registered RenamedBlockItem is added to the tab, in the order the items
				// were constructed.
				builder.m_257501_((enabledFeatures, output) -> items.forEach(output::m_246326_));
			});
		}

		/**
		 * Every instance adds itself to items when it is built, so creating one outside
		 * registration would also put it in the creative tab.
		 */
		public static class RenamedBlockItem extends BlockItem
		{
			public RenamedBlockItem(Block block)
			{
				super(block, new Item.Properties());
				items.add(this);
			}

			// use the block's translation key for the item
			@Override
			public String m_5524_()
			{
				// The item uses its block's description id, so item and block share one
				// translation entry.
				return m_40614_().m_7705_();
			}
		}
	}

	@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
	public static class Menus
	{
		public static MenuType<ProjectorMenu> HOLOGRAM_PROJECTOR;
		public static MenuType<EngineMenu>    ENGINE;
		public static MenuType<EngineMenu>    RCS;

		private static void init(IEventBus modBus)
		{
			DeferredRegister<MenuType<?>> registry = DeferredRegister.create(ForgeRegistries.MENU_TYPES, MODID);

			// Unlike blocks, the menu types are built eagerly in init, and the suppliers only
			// return the existing objects. The fields are set before any registry event fires.
			HOLOGRAM_PROJECTOR = IForgeMenuType.create(ProjectorMenu::new);
			ENGINE             = IForgeMenuType.create(EngineMenu::engine);
			RCS                = IForgeMenuType.create(EngineMenu::rcs);

			registry.register("hologram_projector", () -> HOLOGRAM_PROJECTOR);
			registry.register("engine",             () -> ENGINE);
			registry.register("rcs",                () -> RCS);

			registry.register(modBus);
		}

		@SubscribeEvent
		public static void clientLoad(FMLClientSetupEvent event)
		{
			// enqueueWork runs the screen binding on the main thread after setup, rather than on
			// the parallel setup thread.
			event.enqueueWork(() -> MenuScreens.m_96206_(HOLOGRAM_PROJECTOR, ProjectorScreen::new));
			event.enqueueWork(() -> MenuScreens.m_96206_(ENGINE, EngineScreen::new));
			event.enqueueWork(() -> MenuScreens.m_96206_(RCS, RCSScreen::new));
		}
	}

	@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
	public static class KeyMappings
	{
		@SubscribeEvent
		public static void register(RegisterKeyMappingsEvent event)
		{
			// Registers 16 ControlKey mappings with indices 0 through 15.
			for (byte i = 0; i < 16; i++) {
				event.register(new ControlKey(i));
			}

			// Only the key-down transition acts. The release still updates the base state through
			// super.
			event.register(new KeyMapping("neo.keys.enter", GLFW.GLFW_KEY_RIGHT_SHIFT, "neo.keys.category") {
				@Override
				public void m_7249_(boolean down)
				{
					super.m_7249_(down);

					if (down) {
						LocalPlayer player = Minecraft.m_91087_().f_91074_;
						// The key does something only when a ServerPlayer can be obtained for the
						// local player. Inside a spaceship dimension it leaves the ship.
						// Otherwise, if the player's m_20202_() result is a SpaceshipEntity, it
						// enters that ship. The server's thread does this, before its next tick.
						ServerLifecycleHooks.getCurrentServer().execute(() -> {
							// The lambda captures the client player and resolves it to its
							// server-side entity when the server task runs, not when the key is
							// pressed.
							if (Util.getAsServerEntityNoCast(player) instanceof ServerPlayer serverPlayer) {
								if (Spaceship.isSpaceship(serverPlayer.f_19853_.m_46472_())) {
									Spaceship.leave(serverPlayer);
								} else if (serverPlayer.m_20202_() instanceof SpaceshipEntity entity) {
									entity.enter(serverPlayer);
								}
							}
						});
					}
				}
			});

			// distChanging follows the key state exactly, true while held and false on release,
			// and that gates the scroll listener in the constructor.
			event.register(new KeyMapping("neo.keys.camera", GLFW.GLFW_KEY_RIGHT_CONTROL, "neo.keys.category") {
				@Override
				public void m_7249_(boolean down)
				{
					super.m_7249_(down);
					distChanging = down;
				}
			});

			event.register(new KeyMapping("neo.keys.rcs_settings", GLFW.GLFW_KEY_BACKSLASH, "neo.keys.category") {
				@Override
				public void m_7249_(boolean down)
				{
					super.m_7249_(down);
					if (down) {
						// The local player is passed to Util.useNullable. The callback schedules
						// RCSScreen.tryOpen on the server thread with the server-side entity for
						// that player.
						Util.useNullable(Minecraft.m_91087_().f_91074_, player -> {
							ServerLifecycleHooks.getCurrentServer().execute(() -> RCSScreen.tryOpen(Util.getAsServerEntity(player)));
						});
					}
				}
			});
		}
	}
}
