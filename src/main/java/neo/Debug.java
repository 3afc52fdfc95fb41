/*
 * Debug helpers and a tree of operator-only chat commands for the space and spaceship systems. The
 * two simpleOut overloads are the shared output path: the Object form joins its arguments into one
 * string and hands it to the String form, which shows it to the client player or falls back to
 * standard output. registerCommand builds the "neo debug", "neo spaceships" and separate
 * "killBats" command trees on a Forge register event, with useSpaceship running the angle
 * sub-commands. The binary-string helpers turn numbers into fixed-width bit strings.
 */
package neo;

import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.function.Consumer;

import neo.space.Planet;
import neo.space.SpaceObject;
import neo.spaceships.Spaceship;
import neo.spaceships.SpaceshipEntity;
import neo.util.RotationAxis;
import neo.util.Savable;
import neo.util.Util;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.DimensionArgument;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.commands.arguments.coordinates.ColumnPosArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ColumnPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.server.command.EnumArgument;

import org.joml.Quaterniond;
import org.joml.Vector3d;

/**
 * Debug helpers and debug commands. <br>
 * Not meant to be used in finished code.
 */
@Deprecated
public class Debug {

    public static void simpleOut(String st) {
        // Any exception while reaching the client player and posting the text, such as no player
        // being present, sends the same text to standard output instead.
        try {
            Minecraft.m_91087_().f_91074_.m_5661_(Component.m_237113_(st), false);
        } catch (Exception e) {
            System.out.println(st);
        }
    }

    public static void simpleOut(Object... stObj) {
        // A null varargs array prints as "null"; otherwise the arguments are joined with ", ".
        simpleOut(stObj == null ? "null" : Util.combine(", ", stObj));
    }


    public static void registerCommand(RegisterCommandsEvent event) {
        // Both the "debug" and "spaceships" branches are gated by a level-2 check on the command
        // source. Every handler returns 0 whatever it did.
        event.getDispatcher().register(Commands.m_82127_("neo")
                .then(Commands.m_82127_("debug").requires(args -> args.m_6761_(2))
                        .then(Commands.m_82127_("isChunkLoaded").then(Commands.m_82129_("position", ColumnPosArgument.m_118989_()).executes(args -> {
                            ColumnPos pos = ColumnPosArgument.m_118992_(args, "position");
                            // The prefix "un" is inserted only when the level check on the
                            // column's x and z fails, giving "loaded" or "unloaded".
                            return NeoCommands.info(args, Component.m_237113_("chunk at " + pos.f_140723_() + ", " + pos.f_140724_() + " is " + (!args.getSource().m_81372_().m_151577_(pos.f_140723_(), pos.f_140724_()) ? "un" : "") + "loaded"));
                        }))
                        ).then(Commands.m_82127_("tpIn").then(Commands.m_82129_("dimension", DimensionArgument.m_88805_()).then(Commands.m_82129_("position", Vec3Argument.m_120841_()).executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().m_230896_();
                                    Vec3 pos = Vec3Argument.m_120844_(ctx, "position");
                                    // This form teleports to the given position in the chosen
                                    // dimension and keeps the player's current yaw and pitch.
                                    player.m_8999_(DimensionArgument.m_88808_(ctx, "dimension"), pos.f_82479_, pos.f_82480_, pos.f_82481_, player.m_146908_(), player.m_146909_());
                                    return 0;
                                })).executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().m_230896_();
                                    // Without a position argument, the player's own current
                                    // coordinates are reused, so only the dimension changes.
                                    player.m_8999_(DimensionArgument.m_88808_(ctx, "dimension"), player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
                                    return 0;
                                })
                        )).then(Commands.m_82127_("getLevels").executes(ctx -> {
                            MinecraftServer server = ctx.getSource().m_81377_();
                            simpleOut("current: " + ctx.getSource().m_81372_().m_46472_());
                            simpleOut(server.m_129784_());
                            simpleOut(server.m_129785_());
                            return 0;
                        })).then(Commands.m_82127_("getAllSavableInfo").executes(ctx -> {
                            // The dump of all space objects and spaceships runs through
                            // Util.nextTick, so it is deferred rather than done inside command
                            // execution.
                            Util.nextTick(() -> simpleOut(Savable.saveAll(SpaceObject.spaceObjects), Savable.saveAll(Spaceship.spaceships)));
                            return 0;
                        })).then(Commands.m_82127_("ride").then(Commands.m_82129_("vehicle", EntityArgument.m_91449_()).then(Commands.m_82129_("passenger", EntityArgument.m_91449_()).executes(ctx -> {
                            // Two-argument form mounts the passenger on the vehicle. The
                            // single-argument form below mounts the executing player instead.
                            EntityArgument.m_91452_(ctx, "passenger").m_20329_(EntityArgument.m_91452_(ctx, "vehicle"));
                            return 0;
                        })).executes(ctx -> {
                            ctx.getSource().m_230896_().m_20329_(EntityArgument.m_91452_(ctx, "vehicle"));
                            return 0;
                        })
                        )).then(Commands.m_82127_("launchPos").executes(args -> {
                            Planet planet = Planet.byLevel(args.getSource().m_81372_());
                            Planet.PosAndRotation pr = planet.launchPos(args.getSource().m_230896_().m_20182_(), args.getSource().m_81372_());
                            Vector3d pos = pr.pos();
                            // sub works in place on the vector returned by pr.pos(), so the
                            // printed position is the launch point relative to the planet's pos.
                            pos.sub(planet.pos);
                            Vector3d v = new Vector3d(0,1,0);
                            // The unit up vector (0,1,0) is rotated by the launch rotation,
                            // showing which way "up" points at the launch point.
                            v.rotate(pr.rotation());
                            simpleOut(pos, v);
                            return 0;
                        })).then(Commands.m_82127_("spaceObjects").executes(ctx -> {
                            simpleOut(SpaceObject.spaceObjects);
                            return 0;
                        })).then(Commands.m_82127_("moveStructure").then(Commands.m_82129_("destination", BlockPosArgument.m_118239_()).then(Commands.m_82129_("level2", DimensionArgument.m_88805_()).executes(ctx -> {
                            // Runs only if NeoCommands.getArea yields an area. The moved result is
                            // stored in NeoCommands.playerAreas for the executing player, and any
                            // exception from the move is printed rather than rethrown.
                            Util.useNullable(NeoCommands.getArea(ctx), area -> {
                                try {
                                    NeoCommands.playerAreas.put(ctx.getSource().m_230896_().m_20148_(), Util.moveStructure(area, BlockPosArgument.m_118242_(ctx, "destination"), DimensionArgument.m_88808_(ctx, "level2")));
                                } catch (Exception e) {
                                    simpleOut(e);
                                }
                            });
                            return 0;
                }))))
                ).then(Commands.m_82127_("spaceships").requires(args -> args.m_6761_(2))
                        .then(Commands.m_82127_("addAngle").then(Commands.m_82129_("entity", EntityArgument.m_91449_()).then(Commands.m_82129_("axis", EnumArgument.enumArgument(RotationAxis.class)).then(Commands.m_82129_("angle", FloatArgumentType.floatArg(-360,360)).executes(ctx -> useSpaceship(ctx, spaceship -> {
                            // The angle is negated before rotating, and floatArg already limits it
                            // to the range -360 to 360. setBB is called after every rotation
                            // change, including the reset below.
                            spaceship.spaceship.rotate(ctx.getArgument("axis", RotationAxis.class).vec, -ctx.getArgument("angle", Float.class));
                            spaceship.setBB();
                        })))).then(Commands.m_82127_("reset").executes(ctx -> useSpaceship(ctx, spaceship -> {
                            // A fresh Quaterniond is the identity rotation, so this clears every
                            // rotation added before.
                            spaceship.spaceship.setRotation(new Quaterniond());
                            spaceship.setBB();
                        })))))
                        .then(Commands.m_82127_("removeEnt").then(Commands.m_82129_("entities", EntityArgument.m_91460_()).executes(ctx -> {
                            EntityArgument.m_91461_(ctx, "entities").forEach(e -> {
                                // Entities that are not SpaceshipEntity are skipped. For spaceship
                                // entities, the spaceship field goes through Util.useNullable to
                                // Spaceship::remove.
                                if (e instanceof SpaceshipEntity spaceship) {
                                    Util.useNullable(spaceship.spaceship, Spaceship::remove);
                                }
                            });
                            return 0;
                        }))
                ).then(Commands.m_82127_("tpIn").then(Commands.m_82129_("name", StringArgumentType.word()).executes(ctx -> {
                            // Looks up the spaceship by name in Spaceship.spaceships and enters
                            // the executing player into it.
                            Util.useNullable(Spaceship.spaceships.get(StringArgumentType.getString(ctx, "name")), spaceship -> {
                                spaceship.enter(ctx.getSource().m_230896_());
                            });
                            return 0;
                        }))
                )
                )
        );
        // Registered as its own top-level command, outside "neo", with the same level-2 check. It
        // touches only Bat entities in the source's level.
        event.getDispatcher().register(Commands.m_82127_("killBats").requires(t -> t.m_6761_(2)).executes(ctx -> {
                ctx.getSource().m_81372_().m_8583_().forEach(e -> {
                    if (e instanceof Bat bat) {
                        bat.m_6074_();
                    }
                });
                return 0;
        }));
    }

    /**
     * Resolves the "entity" argument and runs the consumer only when it is a SpaceshipEntity. Any
     * exception, whether from argument resolution or from the consumer, is swallowed, and 0 is
     * always returned.
     */
    private static int useSpaceship(CommandContext<CommandSourceStack> ctx, Consumer<SpaceshipEntity> consumer) {
        try {
            if (EntityArgument.m_91452_(ctx, "entity") instanceof SpaceshipEntity spaceship) {
                consumer.accept(spaceship);
            }
        } catch (Exception ignored){}
        return 0;
    }

    public static void main(String[] args) {
    }

    public static String byteToBinaryString(byte b) {
        // A negative byte is sign-extended to 32 bits here, so -1 gives 32 ones.
        String s = Integer.toBinaryString(b);
        int l = s.length();
        // Keeps only the low 8 bits of a sign-extended value, so -1 becomes "11111111"; shorter
        // positive results are left as they are.
        if (l > 7) s = s.substring(l - 8, l);
        // Left-pads to 8 characters, so 5 ("101") becomes "00000101".
        return "0".repeat(8 - s.length()) + s;
    }

    public static String longToBinaryString(long l) {
        String s = Long.toBinaryString(l);
        // Pads to 64 bits, so 5 gives 61 zeros then "101". Negative values are already 64
        // characters long, so no padding is added.
        return "0".repeat(64 - s.length()) + s;
    }

    public static String intToBinaryString(int i) {
        String s = Integer.toBinaryString(i);
        // Same padding to 32 bits. For example, 2 gives 30 zeros then "10".
        return "0".repeat(32 - s.length()) + s;
    }
}
