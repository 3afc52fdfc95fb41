/*
 * Builds the whole /neo command tree and reacts to render and player-tick events around spaceship
 * areas. The commands share one static map, playerAreas, keyed by player UUID. The select commands
 * put a fresh Area into it. moveSide, lookDirection and resize change that Area in place, and
 * info, cut and assemble read it. On the client, renderArea outlines whatever Area the local
 * player has in the map. On the server, noLeaveArea fills the map with an AreaPos for players
 * inside a spaceship and pulls them back when they leave it. Most handlers report through info and
 * return 0.
 */
package neo;

import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import neo.blocks.projector.ProjectorBlockEntity;
import neo.spaceships.Spaceship;
import neo.spaceships.SpaceshipEntity;
import neo.spaceships.level.Area;
import neo.spaceships.level.AreaPos;
import neo.spaceships.level.AreaSupplier;
import neo.util.Util;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.command.EnumArgument;

import org.joml.Vector3d;

/**
 * Static handlers picked up by the Forge event bus; every command lambda returns 0 and reports its
 * outcome as chat messages to the executing player.
 */
@Mod.EventBusSubscriber
public class NeoCommands {

	/** Area (or spaceship area position) currently associated with each player */
	public static final Map<UUID, AreaSupplier> playerAreas = Collections.synchronizedMap(new HashMap<>());

	/**
	 * Registers the single neo root with branches spaceTimeSpeed, spaceships, moveCamera and beta,
	 * then lets Debug add its own commands to the same event.
	 */
	@SubscribeEvent
	public static void registerCommand(RegisterCommandsEvent event) {
		event.getDispatcher().register(
			Commands.m_82127_("neo")
				.then(
					Commands.m_82127_("spaceTimeSpeed")
						.then(
							Commands.m_82127_("imitation")
								.then(Commands.m_82129_("value", FloatArgumentType.floatArg())
									.executes(args -> {
										final Spaceship spaceship = Spaceship.byPosIn(args.getSource().m_230896_());
										// The && binds first, so the change is allowed when the
										// player is aboard a spaceship that is not on a planet, or
										// when the source passes the level 2 check on its own.
										if (spaceship != null && !spaceship.onPlanet || args.getSource().m_6761_(2)) {
											Util.IMITATION_SPACE_TIME_SPEED = FloatArgumentType.getFloat(args, "value");
										} else {
											info(args, "neo.commands.no_time_speed_change");
										}
										// Runs in both branches, so projectors are flagged even
										// when the change was refused.
										ProjectorBlockEntity.setShouldUpdate();
										return 0;
									})
								)
								.executes(args -> info(args, Component.m_237113_(Util.translateFormat("neo.commands.speed1", Util.IMITATION_SPACE_TIME_SPEED))))
						)
						.then(
							Commands.m_82127_("physical")
								.then(Commands.m_82129_("value", IntegerArgumentType.integer(0))
									.executes(args -> {
										final Spaceship spaceship = Spaceship.byPosIn(args.getSource().m_230896_());
										if (spaceship != null && !spaceship.onPlanet || args.getSource().m_6761_(2)) {
											// The argument is bounded at 0, so this speed is never
											// negative.
											Util.PHYSICAL_SPACE_TIME_SPEED = IntegerArgumentType.getInteger(args, "value");
										} else {
											info(args, "neo.commands.no_time_speed_change");
										}
										ProjectorBlockEntity.setShouldUpdate();
										return 0;
									})
								)
								.executes(args -> info(args, Component.m_237113_(Util.translateFormat("neo.commands.speed2", Util.PHYSICAL_SPACE_TIME_SPEED))))
						)
				)
				.then(
					Commands.m_82127_("spaceships")
						.then(
							Commands.m_82127_("area")
							.then(
								Commands.m_82127_("select")
									.then(
										Commands.m_82129_("position1", BlockPosArgument.m_118239_())
										.then(
											Commands.m_82129_("position2", BlockPosArgument.m_118239_())
											.executes(args -> {
												final BlockPos pos1 = BlockPosArgument.m_118242_(args, "position1");
												final BlockPos pos2 = BlockPosArgument.m_118242_(args, "position2");
												// Ordering the two corners lets the Area be built
												// with a min and a max, whichever way round the
												// player typed them.
												final BlockPos min = Util.getMinPos(pos1, pos2);
												final BlockPos max = Util.getMaxPos(pos1, pos2);
												final ServerLevel level = args.getSource().m_81372_();
												// Selections are refused inside a spaceship level as
												// well as for sizes Area.isValidSize rejects.
												if (Area.isValidSize(min, max, level) && !Spaceship.isSpaceship(level)) {
													playerAreas.put(args.getSource().m_230896_().m_20148_(), new Area(level, min, max));
												} else {
													info(args, "neo.util.area.invalid_size");
												}
												return 0;
											})
										)
										.executes(args -> {
											// The one-position form selects a single block, so min
											// and max are the same position.
											final BlockPos pos = BlockPosArgument.m_118242_(args, "position1");
											final ServerLevel level = args.getSource().m_81372_();
											if (Area.isValidSize(pos, pos, level) && !Spaceship.isSpaceship(level)) {
												playerAreas.put(args.getSource().m_230896_().m_20148_(), new Area(level, pos, pos));
											} else {
												info(args, "neo.util.area.invalid_size");
											}
											return 0;
										})
									)
							)
							.then(
								Commands.m_82127_("moveSide").then(
									Commands.m_82129_("axis", EnumArgument.enumArgument(Direction.Axis.class)).then(
										Commands.m_82129_("side", EnumArgument.enumArgument(Side.class)).then(
											Commands.m_82129_("distance", IntegerArgumentType.integer()).executes(args -> {
												// getArea has already told the player when no Area
												// is selected, so the lambda runs only on an
												// existing selection.
												Util.useNullable(
													getArea(args),
													area -> {
														// Each axis maps to its positive direction, so the
														// step is +distance along that axis; a negative
														// distance moves the chosen faces the other way.
														final Direction direction = switch(args.getArgument("axis", Direction.Axis.class)) {
															case X -> Direction.EAST;
															case Y -> Direction.UP;
															case Z -> Direction.SOUTH;
														};
														Vec3i vec = direction.m_122436_().m_142393_(IntegerArgumentType.getInteger(args, "distance"));
														final Side side = args.getArgument("side", Side.class);
														// Side.n moves the min corner and Side.p the max
														// corner. For example, axis X, side POSITIVE,
														// distance 3 pushes only the max face 3 blocks east,
														// while BOTH shifts the whole box. A true result
														// from setIfValid means the new corners were
														// rejected.
														if(
															area.setIfValid(
																side.n ? area.min.m_121955_(vec) : area.min,
																side.p ? area.max.m_121955_(vec) : area.max
															)
														) {
															info(args, "neo.util.area.invalid_size");
														}
													}
												);
												return 0;
											})
										)
									)
								)
							)
							.then(
								Commands.m_82127_("lookDirection").then(
									Commands.m_82129_("side", EnumArgument.enumArgument(Side.class)).then(
										Commands.m_82129_("distance", IntegerArgumentType.integer()).executes(args -> {
											Util.useNullable(
												getArea(args),
												area -> {
													final Vec3 angle = args.getSource().m_230896_().m_20154_();
													// Picks the look component with the largest
													// magnitude. Y gives index 0, Z gives 2 and X gives
													// 4, which in the Direction enum order are DOWN,
													// NORTH and WEST. On ties, y loses to x or z, and x
													// loses to z.
													float y = Math.abs((float)angle.f_82480_);
													int dir = y > Math.abs((float)angle.f_82479_) ? y > Math.abs((float)angle.f_82481_) ? 0 : 2 : Math.abs((float)angle.f_82479_) > Math.abs((float)angle.f_82481_) ? 4 : 2;
													double coord = switch(dir) {
														case 0 -> angle.f_82480_;
														case 2 -> angle.f_82481_;
														default -> angle.f_82479_;
													};
													final boolean inv = coord > 0;
													// A positive component bumps the index to the
													// opposite direction (UP, SOUTH or EAST), so vec
													// always points the way the player looks.
													if (inv) ++dir;
													final Vec3i vec = Direction.values()[dir].m_122436_().m_142393_(IntegerArgumentType.getInteger(args, "distance"));
													final Side side = args.getArgument("side", Side.class);
													// When the player looks toward positive coordinates
													// the far face is max, otherwise it is min. So
													// POSITIVE always moves the face in front of the
													// player and NEGATIVE the face behind. Looking
													// mostly down with POSITIVE and distance 2 lowers
													// min by 2.
													if(
														area.setIfValid(
															(inv ? side.n : side.p) ? area.min.m_121955_(vec) : area.min,
															(inv ? side.p : side.n) ? area.max.m_121955_(vec) : area.max
														)
													) {
														info(args, "neo.util.area.invalid_size");
													}
												}
											);
											return 0;
										})
									)
								)
							)
							.then(
								Commands.m_82127_("resize")
									.then(
										Commands.m_82129_("x", IntegerArgumentType.integer())
											.then(
												Commands.m_82129_("y", IntegerArgumentType.integer())
													.then(
														Commands.m_82129_("z", IntegerArgumentType.integer()).executes(args -> {
															Util.useNullable(
																getArea(args),
																area -> {
																	final Vec3i vec = new Vec3i(
																		IntegerArgumentType.getInteger(args, "x"),
																		IntegerArgumentType.getInteger(args, "y"),
																		IntegerArgumentType.getInteger(args, "z")
																	);
																	// Grows the box on both ends of each axis. For
																	// example, x=1 turns an X range of 10..20 into
																	// 9..21, and negative values shrink it.
																	final Vec3i min = area.min.m_121996_(vec);
																	final Vec3i max = area.max.m_121955_(vec);
																	if(
																		area.setIfValid(
																			min, max
																		)
																	) {
																		info(args, "neo.util.area.invalid_size");
																	}
																}
															);
															return 0;
														})
													)
											)
									)
							)
							.then(
								Commands.m_82127_("show").executes(args -> {
									// Replaces the player's selection with the area of the
									// spaceship they are in; the not-found message shows only when
									// no spaceship is found.
									final Player player = args.getSource().m_230896_();
									if(
										Util.useNullable(
											Spaceship.byPosIn(player),
											spaceship -> playerAreas.put(player.m_20148_(), spaceship.area)
										)
									) {
										info(args, "neo.spaceships.not_found");
									}
									return 0;
								})
							)
							.then(
								Commands.m_82127_("remove").executes(args -> {
									final Player player = args.getSource().m_230896_();
									if (Spaceship.isSpaceship(player.f_19853_)) {
										playerAreas.put(player.m_20148_(), new AreaPos(player));
									}
									// Clears the entry; for a player inside a spaceship,
									// noLeaveArea puts a fresh AreaPos back at the end of a later
									// tick.
									playerAreas.remove(player.m_20148_());
									return 0;
								})
							)
							.then(
								Commands.m_82127_("info").executes(args -> areaInfo(args, Area::toString))
									.then(
										Commands.m_82127_("blocks").executes(args -> areaInfo(args, area -> {
											// Counts blocks by Block, ignoring their states, and
											// lists each as "countxname".
											Map<Block, Integer> blocks = blocksInfo(area, Block.class);
											StringBuilder text = new StringBuilder(Util.translate("neo.commands.blocks") + ": ");
											blocks.forEach((k, v) -> text.append("\n").append(v).append("x").append(k.m_49954_().getString()));
											return text.toString();
										}))
									)
									.then(
										Commands.m_82127_("withStates").executes(args -> areaInfo(args, area -> {
											Map<BlockState, Integer> blocks = blocksInfo(area, BlockState.class);
											StringBuilder text = new StringBuilder(Util.translate("neo.commands.blockStates") + ": ");
											blocks.forEach((k, v) -> {
												text.append("\n").append(v).append("x").append(k.m_60734_().m_49954_().getString());
												// The state's text form holds its properties after
												// the first bracket. For example, "a[b=1,c=2]" is
												// appended as " [b=1, c=2]", where the closing
												// bracket comes from the split part.
												if (k.toString().contains("[")) {
													text.append(" [").append(k.toString().split("\\[")[1].replaceAll(",", ", "));
												}
											});
											return text.toString();
										}))
									)
							)
							.then(
								Commands.m_82127_("cut").executes(args -> {
									final ServerPlayer player = args.getSource().m_230896_();
									// cut is only tried on the spaceship area when the call on the
									// player's own selection reports true.
									if (Util.useNullable(
										getArea(player),
										Area::cut)
									) {
										Util.useNullable(
											Spaceship.byPosIn(player),
											spaceship -> spaceship.area.cut()
										);
									}
									return 0;
								})
							)
						)
						.then(
							Commands.m_82127_("assemble")
								.then(
									Commands.m_82129_("name", StringArgumentType.word()).executes(args -> areaInfo(args, area -> {
										// A null return makes info print nothing, so these early
										// exits are silent.
										if(Spaceship.isSpaceship(args.getSource().m_81372_())) return null;
										try {
											final String name = StringArgumentType.getString(args, "name");
											if (Spaceship.spaceships.containsKey(name)) return Util.translate("neo.commands.name_already_used");
											// A true result from cut is treated as an empty area
											// and aborts the assembly.
											if (area.cut()) return Util.translate("neo.commands.area_empty");
											if (area.checkMultiblocks()) return null;
											final Vector3d center = area.centerBelow();
											final ServerLevel level = area.level;
											if (!level.m_151577_((int)center.x(), (int)center.z())) return Util.translate("neo.commands.area_unloaded");
											final Vector3d r = area.radiusD();
											final UUID uuid = args.getSource().m_230896_().m_20148_();
											// Moves the blocks into the space level so that the
											// area's center lands on the center of AreaPos.next(),
											// since min = -radius + center. The spaceship is owned
											// by the executing player's UUID.
											final Spaceship spaceship = new Spaceship(
												name,
												Util.moveStructure(area, new BlockPos((int)-r.x(), (int)-r.y(), (int)-r.z()).m_121955_(
													AreaPos.next().center()), Util.space()
												),
												uuid
											);
											final SpaceshipEntity spaceshipEnt = new SpaceshipEntity(level);
											spaceshipEnt.setSpaceship(spaceship);
											// The entity appears in the original level at the old
											// center below the area, so the ship seems to stay
											// where it was built.
											spaceshipEnt.spawn(Util.vec(center));
											// The selection was consumed by the move, so the
											// player's entry is dropped.
											playerAreas.remove(uuid);
										} catch(Exception e) {
											return e.toString();
										}
										return Util.translate("neo.commands.spaceship_assembled");
									}))
								)
						)
						.then(
							Commands.m_82127_("disassemble")
								.executes(args -> {
									final ServerPlayer player = args.getSource().m_230896_();
									final Entity vehicle = player.m_20202_();
									// Only a player riding a SpaceshipEntity can disassemble; the
									// ship is taken from that vehicle.
									if(vehicle instanceof final SpaceshipEntity spaceshipEntity) {
										final Spaceship spaceship = spaceshipEntity.spaceship;
										final Area area = spaceship.area;
										if(area.checkMultiblocks()) return 0;
										final Vector3d pos = Util.vec(spaceshipEntity.m_20182_());
										// Subtracting the radius from the entity position gives
										// the structure's min corner, raised by half the entity's
										// box height. The int casts then give block coordinates.
										pos.sub(area.radiusD());
										pos.y += (float)spaceshipEntity.m_20191_().m_82376_() / 2f;
										final BlockPos min = new BlockPos((int)pos.x, (int)pos.y, (int)pos.z);
										final ServerLevel level = player.m_9236_();
										// The target box has the same extent as the ship's area,
										// offset to start at min.
										final Area target = new Area(level, min, min.m_121955_(area.max.m_121996_(area.min)));
										// Blocks are placed only when cut on the target reports
										// true, the same result assemble treats as empty. The
										// entity is discarded and the ship removed before its
										// blocks are moved, and then the player is placed above
										// the target's center.
										if(target.cut()) {
											spaceshipEntity.m_142687_(Entity.RemovalReason.DISCARDED);
											spaceship.onRemove();
											Util.moveStructure(area, min, level);
											player.m_20219_(Util.vec(target.centerAbove()));
										} else {
											info(args, "neo.commands.spaceship_no_disassemble");
										}
									} else {
										info(args, "neo.spaceships.not_found");
									}
									return 0;
								})
						)
						.then(
							Commands.m_82127_("buildingMode")
								.then(
									Commands.m_82129_("value", EnumArgument.enumArgument(OnOff.class))
										.executes(args -> {
											// The work is deferred to the next tick through
											// Util.nextTick, so messages arrive one tick after the
											// command.
											Util.nextTick(() -> {
												Util.useNullable(
													Spaceship.byPosIn(args.getSource().m_230896_()),
													spaceship -> {
														if(args.getArgument("value", OnOff.class) == OnOff.ON) {
															// A true result from setCasing with no position is
															// reported as the ship not being on a planet.
															if(spaceship.setCasing(null)) {
																info(args, "neo.spaceships.not_on_planet");
															}
														} else {
															final AreaPos pos = spaceship.area.pos();
															final Area area = spaceship.area;
															// Resets the area to a fixed 64×64×64 box: offsets
															// 32..95 on X and Z from the area position, and Y
															// 0..63. cut, size validation and the casing check
															// from the player's block position must then all
															// pass.
															area.min = new BlockPos(pos.x() + 32, 0, pos.z() + 32);
															area.max = new BlockPos(pos.x() + 95, 63, pos.z() + 95);
															if(area.cut()) {
																info(args, "neo.commands.area_empty");
															} else if(!area.isValidSize()) {
																info(args, "neo.util.area.invalid_size");
															} else if(spaceship.setCasing(args.getSource().m_230896_().m_20183_())) {
																info(args, "neo.spaceships.not_hermetic");
															}
														}
													}
												);
											});
											return 0;
										})
								)
								.executes(args -> {
									Util.useNullable(
										Spaceship.byPosIn(args.getSource().m_230896_()),
										spaceship -> info(args, Component.m_237113_(String.valueOf(!spaceship.isBuilt())))
									);
									return 0;
								})
						)
						.then(
							Commands.m_82127_("isHermetic").executes(args -> {
								final Player player = args.getSource().m_230896_();
								Util.useNullable(
									Spaceship.byPosIn(player),
									spaceship -> player.m_5661_(Component.m_237113_(String.valueOf(spaceship.area.checkHermetic(player.m_20183_()) != null)), true)
								);
								return 0;
							})
						)
				)
				.then(
					Commands.m_82127_("moveCamera")
						.then(
							Commands.m_82129_("distance", IntegerArgumentType.integer(1))
								.executes(args -> {
									// The argument is at least 1, so the value passed is at least
									// -3; for example, distance 10 passes 6.
									Util.setCameraDist(IntegerArgumentType.getInteger(args, "distance") - 4);
									return 0;
								})
						)
						.then(
							Commands.m_82127_("reset")
								.executes(args -> {
									Util.resetCamera();
									return 0;
								})
						)
				)
				.then(
					Commands.m_82127_("beta").requires(args -> args.m_6761_(2))
						.then(addItems())
				)
		);
		Debug.registerCommand(event);
	}

	/**
	 * Adds one child command per item in Neo.Items.items, named by its registry key, and each
	 * gives the executing player a stack of that item.
	 */
	private static LiteralArgumentBuilder<CommandSourceStack> addItems() {
		final LiteralArgumentBuilder<CommandSourceStack> builder = Commands.m_82127_("giveNeoItem");
		for(final Item item : Neo.Items.items) {
			builder.then(
				Commands.m_82127_(ForgeRegistries.ITEMS.getKey(item).toString())
					.executes(args -> {
						args.getSource().m_230896_().m_150109_().m_36054_(item.m_7968_());
						return 0;
					})
			);
		}
		return builder;
	}

	private static void info(CommandContext<CommandSourceStack> args, String key) {
		// A null key prints nothing, which lets command lambdas return null to stay silent.
		if (key != null) info(args, Component.m_237115_(key));
	}

	/**
	 * Sends text as a literal component rather than a translation key; returns 0.
	 */
	private static int infoLit(CommandContext<CommandSourceStack> args, String text) {
		return info(args, Component.m_237113_(text));
	}

	/** @return number 0 */
	protected static int info(CommandContext<CommandSourceStack> args, Component component) {
		// Messages go to the executing player with the flag false and return 0, so callers can use
		// the result directly as a command result.
		args.getSource().m_230896_().m_5661_(component, false);
		return 0;
	}

	private static Area getArea(Player player) {
		// Only a real Area counts as a selection; an AreaPos entry placed for a spaceship occupant
		// yields null.
		if (playerAreas.get(player.m_20148_()) instanceof final Area area) return area;
		return null;
	}

	protected static Area getArea(CommandContext<CommandSourceStack> args) {
		final Area area = getArea(args.getSource().m_230896_());
		// Reporting here spares each command its own missing-selection message.
		if (area == null) info(args, "neo.commands.area_not_found");
		return area;
	}

	/**
	 * The function's String goes through the null-checked info, so a null result prints nothing;
	 * the command result is always 0.
	 */
	private static int areaInfo(CommandContext<CommandSourceStack> args, Function<Area, String> info) {
		Util.useNullable(
			getArea(args),
			area -> info(args, info.apply(area))
		);
		return 0;
	}

	/**
	 * Tallies every block in the area, keyed by its BlockState when type is BlockState.class and
	 * otherwise by its Block. For example, three stone and one dirt give {stone=3, dirt=1}.
	 */
	private static <T> Map<T, Integer> blocksInfo(Area area, Class<T> type) {
		final boolean states = type == BlockState.class;
		final Map<T, Integer> blocks = new HashMap<>();
		area.forEachBlock((pos, state) -> {
			// The lookup and the put use the same key choice, so counts accumulate per key.
			final Integer i = blocks.get(states ? state : state.m_60734_());
			blocks.put((T) (states ? state : state.m_60734_()), i == null ? 1 : i + 1);
		});
		return blocks;
	}

	/**
	 * n marks moving the min corner and p marks moving the max corner; BOTH moves the whole box.
	 */
	private static enum Side {
		NEGATIVE(true, false),
		POSITIVE(false, true),
		BOTH(true, true);

		final boolean n;
		final boolean p;
		Side(boolean n, boolean p) {
			this.n = n;
			this.p = p;
		}
	}

	private static enum OnOff {
		ON,
		OFF;
	}

	/**
	 * Draws the local player's selected Area as a white outline, but only when the player is in
	 * the same dimension as the area.
	 */
	@SubscribeEvent
	public static void renderArea(RenderLevelStageEvent event) {
		if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_TRIPWIRE_BLOCKS) {
			Util.useNullables(
				Minecraft.m_91087_().f_91074_,
				NeoCommands::getArea,
				(p, a) -> {
					if(p.f_19853_.m_46472_().equals(a.level.m_46472_())) {
						final MultiBufferSource.BufferSource buffer = MultiBufferSource.m_109898_(Tesselator.m_85913_().m_85915_());
						final Vec3 v = event.getCamera().m_90583_();
						// Coordinates are made relative to the camera. Max gets +1 because each
						// block fills a unit cube, so an area from 0 to 2 draws from 0 to 3.
						LevelRenderer.m_109608_(
							event.getPoseStack(),
							buffer.m_6299_(RenderType.f_110371_),
							a.min.m_123341_() - v.f_82479_, a.min.m_123342_() - v.f_82480_, a.min.m_123343_() - v.f_82481_,
							a.max.m_123341_() - v.f_82479_ + 1, a.max.m_123342_() - v.f_82480_ + 1, a.max.m_123343_() - v.f_82481_ + 1,
							1, 1, 1, 1
						);
						// Flushes the batched lines right away so the outline is drawn in this
						// stage.
						buffer.m_109911_();
					}
				}
			);
		} else if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_WEATHER) {
			Minecraft.m_91087_().f_91066_.m_193770_(0);
		}
	}

	/**
	 * At the end of each server tick, a player inside a spaceship either gets an AreaPos for it
	 * or, once outside that area's position, is moved above the center of the spaceship registered
	 * at that position.
	 */
	@SubscribeEvent
	public static void noLeaveArea(TickEvent.PlayerTickEvent event) {
		if (event.phase == TickEvent.Phase.END && event.player instanceof final ServerPlayer player && Spaceship.byPosIn(player) != null) {
			final AreaSupplier area = playerAreas.get(player.m_20148_());
			if (area == null) {
				playerAreas.put(player.m_20148_(), new AreaPos(player));
			} else if (area.pos().isOutside(player)) {
				player.m_20219_(Util.vec(Spaceship.byPos.get(area.pos()).area.centerAbove()));
			}
		}
	}

}
