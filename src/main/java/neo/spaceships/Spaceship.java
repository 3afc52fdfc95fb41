/*
 * Keeps a buildable ship region in the space dimension as a movable craft. Each ship registers
 * itself by name and by area position, scans its blocks into render kits and engine records, and,
 * once an entry block is chosen, builds a Casing that splits the blocks into hull and sealed
 * interior and derives mass and centre of mass. That Casing call prunes the engines, places them
 * relative to the centre of mass and sets up the RCS, which turns held keys, the speed setting and
 * auto-stop into a linear program for engine powers. engineImpact caches that result until
 * powerChanged is set again. The class also handles NBT save and load, rendering, exhaust
 * particles, sky data and Forge events that protect a built hull.
 */
package neo.spaceships;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import neo.Neo;
import neo.NeoCommands;
import neo.multiblocks.solar_panels.PanelPlace;
import neo.space.PlanetEffects;
import neo.space.RenderData;
import neo.space.SpaceBody;
import neo.space.SpaceObject;
import neo.space.SpaceshipObject;
import neo.space.Star;
import neo.space.StarData;
import neo.spaceships.level.Area;
import neo.spaceships.level.AreaPos;
import neo.util.RotationAxis;
import neo.util.Savable;
import neo.util.Util;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.ShortTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.piston.PistonStructureResolver;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.level.PistonEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.commons.math4.legacy.exception.MathIllegalStateException;
import org.apache.commons.math4.legacy.optim.linear.LinearConstraint;
import org.apache.commons.math4.legacy.optim.linear.LinearConstraintSet;
import org.apache.commons.math4.legacy.optim.linear.LinearObjectiveFunction;
import org.apache.commons.math4.legacy.optim.linear.NonNegativeConstraint;
import org.apache.commons.math4.legacy.optim.linear.Relationship;
import org.apache.commons.math4.legacy.optim.linear.SimplexSolver;
import org.apache.commons.math4.legacy.optim.nonlinear.scalar.GoalType;
import org.joml.Matrix4f;
import org.joml.Quaterniond;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3f;

@Mod.EventBusSubscriber
public class Spaceship implements Savable, PanelPlace {
    /**
     * Global registry by ship name; onRemove swaps in a new map instead of editing this one.
     */
    public static HashMap<String, Spaceship> spaceships = new HashMap<>();
    /**
     * Registry keyed by the area position, so any world position or entity in the space dimension
     * can find its ship.
     */
    public static HashMap<AreaPos, Spaceship> byPos = new HashMap<>();

    public final String name;
    public final Area area;
    /**
     * One RenderKit per non-empty block, rebuilt by every createStructure call.
     */
    public ArrayList<RenderKit> structure;
    /**
     * Ship orientation, used for the rider offset, sky projection, rendering, particles and
     * global-frame key input.
     */
    public Quaterniond rotation;
    /**
     * Engines keyed by absolute block position, filled by loadEngine and createStructure and
     * pruned by the Casing constructor when a block is no longer an engine.
     */
    public HashMap<BlockPos, EngineInfo> engines = new HashMap<>();
    /**
     * Dirty flag for engineImpact: key, speed, manual-engine and casing changes set it, and
     * getEngineImpact clears it before recomputing.
     */
    public boolean powerChanged;
    public final RCS rcs;
    /**
     * setCasing(null) may unbuild the ship only while this is true.
     */
    public boolean onPlanet;
    /**
     * Checked by instanceof as SpaceshipEntity or SpaceshipObject; other holders get no rider, sky
     * or star data.
     */
    public SpaceshipHolder holder;
    /**
     * Null until a hermetic casing is built; isBuilt is just this null test.
     */
    protected Casing casing;
    public final UUID owner;
    public ArrayList<RenderData> skyData = new ArrayList<>();

    /**
     * Flight controls: key bindings, settings and required speed, with the work passed to
     * whichever RCSInfo setup chose.
     */
    public class RCS {
        /**
         * Key index to bound direction and kind (type true adds to rotation, false to movement);
         * save packs 4 bits per key into a long, so only indices 0 to 15 round-trip.
         */
        public final HashMap<Integer, KeyChange> keys = new HashMap<>();
        public boolean autoStopping = true;
        public boolean holdDir = true;
        public boolean globalMove;
        public boolean globalRot;
        /**
         * Strategy object, null until setup runs from the Casing constructor, so turn must not be
         * called on an unbuilt ship.
         */
        private RCSInfo rcs;
        /**
         * Target speed, kept within 0 to 100 by the speed keys; it scales every key-driven impact.
         */
        public float requiredSpeed;
        /**
         * Two keys that step requiredSpeed by their power; key -1 means unbound.
         */
        public SpeedChange[] speedChanges = {new SpeedChange(-1, 0), new SpeedChange(-1, 0)};

        private RCS() {}

        private RCS(CompoundTag nbt) {
            // Each key i owns nibble i: the low 3 bits hold direction ordinal plus one (0 means
            // unbound) and bit 3 the type. For example key 2 bound to ordinal 4 as rotation sits
            // in bits 8 to 11 as 5 | 8 = 13.
            long keys = nbt.m_128454_("keys");
            if (keys != 0)
                for (int i = 0; i < 16; i++) {
                    // The int cast keeps the low bits, and the current key's nibble is always the
                    // lowest after the shifts below.
                    int dir = (int) keys & 7;
                    if (dir != 0) this.keys.put(i, new KeyChange(
                            Direction.values()[dir - 1], ((int) keys >> 3 & 1) == 1));
                    keys >>>= 4;
                }

            // Settings bits: 1 autoStopping, 2 holdDir, 4 globalMove, 8 globalRot, matching save.
            byte settings = nbt.m_128445_("settings");
            autoStopping = (settings & 1) != 0;
            holdDir = (settings & 2) != 0;
            globalMove = (settings & 4) != 0;
            globalRot = (settings & 8) != 0;
            requiredSpeed = nbt.m_128457_("speed");
            // Low nibble is the key of speed change 0, high nibble the key of change 1.
            byte speedKeys = nbt.m_128445_("speedKeys");
            // Low 32 bits hold the float bits of change 0's power, high 32 those of change 1; a
            // half with all-zero bits (power 0.0f) loads as unbound and keeps the default (-1, 0).
            long speedChanges = nbt.m_128454_("speedChanges");
            int low = (int) speedChanges;
            if (low != 0)
                this.speedChanges[0] = new SpeedChange(speedKeys & 15, Float.intBitsToFloat(low));
            low = (int) (speedChanges >>> 32);
            if (low != 0)
                this.speedChanges[1] = new SpeedChange(speedKeys >>> 4 & 15, Float.intBitsToFloat(low));
        }

        private CompoundTag save() {
            CompoundTag nbt = new CompoundTag();
            long keys = 0;
            for (Map.Entry<Integer, KeyChange> entry : this.keys.entrySet()) {
                KeyChange c = entry.getValue();
                int i = entry.getKey();
                // Writes ordinal plus one into the key's nibble, so 0 stays free to mean unbound.
                keys |= (long) (c.dir.m_122411_() + 1) << i * 4;
                if (c.type) keys |= (1L << i * 4 + 3);
            }
            if (keys != 0) nbt.m_128365_("keys", LongTag.m_128882_(keys));

            // Same bit layout the loading constructor reads back.
            byte settings = (byte) (autoStopping ? 1 : 0);
            if (holdDir) settings += 2;
            if (globalMove) settings += 4;
            if (globalRot) settings += 8;
            nbt.m_128344_("settings", settings);

            nbt.m_128350_("speed", requiredSpeed);
            // Packs both speed-key indices into one byte, one nibble each.
            nbt.m_128344_("speedKeys", (byte) (speedChanges[0].key & 15 | speedChanges[1].key << 4));
            // The 0xffffffffL mask keeps a negative float pattern from sign-extending into the
            // high half that holds change 1.
            nbt.m_128356_("speedChanges", (speedChanges[0].key == -1 ? 0 :
                    Float.floatToIntBits(speedChanges[0].power) & 0xffffffffL) |
                    (speedChanges[1].key == -1 ? 0 :
                            (long) Float.floatToIntBits(speedChanges[1].power) << 32));
            return nbt;
        }

        /**
         * type true means rotation, false means movement.
         */
        public record KeyChange(Direction dir, boolean type) {}

        /**
         * power is added to requiredSpeed when key is pressed; key -1 is unbound.
         */
        public record SpeedChange(int key, float power) {}

        private interface RCSInfo {
            void turn(int key, boolean isDown, boolean downChanged);

            EngineImpact getFinalEngineImpact(EngineImpact requested);
        }

        /**
         * Each (direction, kind) pair is bound to at most one key: any old key holding it is
         * dropped first, and key -1 only unbinds. dir is an index into Direction.values(), and put
         * also replaces whatever the new key was bound to before.
         */
        public void setKeyDir(int key, boolean rot, int dir) {
            Direction d = Direction.values()[dir];
            for (Map.Entry<Integer, KeyChange> e : keys.entrySet()) {
                KeyChange c = e.getValue();
                if (c.dir == d && c.type == rot) {
                    // The break ends the loop at once, since the map was just changed during the
                    // iteration.
                    keys.remove(e.getKey());
                    break;
                }
            }
            if (key != -1) keys.put(key, new KeyChange(d, rot));
        }

        /**
         * Chosen when the ship has no engines; key input is ignored and the impact comes only from
         * the power-centre sum of manually powered engines.
         */
        private class EmptyRCS implements RCSInfo {
            public void turn(int key, boolean isDown, boolean downChanged) {}

            public EngineImpact getFinalEngineImpact(EngineImpact requested) {
                return powerCentersToImpact(getPowerCenters());
            }
        }

        /**
         * Solver-driven controller. It flattens the sub-engines of every MultiEngine and the
         * engine of every AdvEngine into one array; SimpleEngines are left out because only their
         * keys change their power.
         */
        private class DefaultRCS implements RCSInfo {
            private final HashMap<Integer, KeyChange> downKeys = new HashMap<>();
            /**
             * Six rows by engine count: rows 0 to 2 give each engine's linear push along x, y, z
             * at full power, and rows 3 to 5 its torque.
             */
            private final double[][] impacts;
            private final OneEngine[] allEngines;
            /**
             * Impact requested by the held keys, rebuilt on each press or release and rescaled
             * when the speed changes.
             */
            private EngineImpact current = new EngineImpact();

            DefaultRCS() {
                ArrayList<OneEngine> subEngines = new ArrayList<>();
                engines.forEach((p, e) -> {
                    if (e instanceof MultiEngine multi) subEngines.addAll(Arrays.asList(multi.engines));
                    else if (e instanceof AdvEngine adv) subEngines.add(adv.engine);
                });
                allEngines = subEngines.toArray(OneEngine[]::new);
                impacts = new double[6][allEngines.length];
                for (int i = 0; i < allEngines.length; i++) {
                    OneEngine engine = allEngines[i];
                    Direction dir = engine.dir;
                    // Linear push is the unit normal of the engine's facing times its maxPower.
                    Vector3f m = Util.asVector3f(dir.m_122436_());
                    m.mul(engine.maxPower);
                    // Torque is getRotation about the facing's axis. Negative facings (even
                    // ordinals) use the negated position, the same step sign powerCentersToImpact
                    // applies, so the solver and the reported impact agree.
                    Vector3f r = getRotation(RotationAxis.values()[dirIndexToXYZ(dir.m_122411_() / 2)],
                            dir.m_122411_() % 2 == 0 ? engine.pos.mul(-1, new Vector3f()) : engine.pos);
                    r.mul(engine.maxPower);

                    impacts[0][i] = m.x();
                    impacts[1][i] = m.y();
                    impacts[2][i] = m.z();

                    impacts[3][i] = r.x();
                    impacts[4][i] = r.y();
                    impacts[5][i] = r.z();
                }
            }

            /**
             * downChanged means the key's pressed state changed, so the held set is updated; speed
             * keys act on every press, bound or not.
             */
            public void turn(int key, boolean isDown, boolean downChanged) {
                if (downChanged)
                    Util.useNullable(keys.get(key), c -> {
                        if (isDown) downKeys.put(key, c);
                        else downKeys.remove(key);
                        current = new EngineImpact();
                        // Sums unit direction normals of held keys, so opposite keys cancel
                        // (holding up and down gives zero movement).
                        downKeys.values().forEach(v -> (v.type ? current.r : current.m).add(Util.asVector3d(v.dir.m_122436_())));

                        // In global mode the request is taken in world axes and turned into ship
                        // axes by the inverse rotation; it runs only when Util.checkE_6 accepts
                        // the affected vector.
                        if (globalMove && Util.checkE_6(current.m) || globalRot && Util.checkE_6(current.r)) {
                            Quaterniond q = rotation.conjugate(new Quaterniond());
                            if (globalMove) current.m.rotate(q);
                            if (globalRot) current.r.rotate(q);
                        }
                        // The factor 10 on movement and then mass times speed undo the /10 and
                        // /mass in powerCentersToImpact, so current is in raw engine units like
                        // the impacts matrix.
                        current.m.mul(10);
                        current.mul(casing.mass * requiredSpeed);
                        powerChanged = true;
                    });

                if (isDown) {
                    float newSpeed = requiredSpeed;
                    if (speedChanges[0].key == key)
                        newSpeed = Math.min(Math.max(0, requiredSpeed + speedChanges[0].power), 100);
                    else if (speedChanges[1].key == key)
                        newSpeed = Math.min(Math.max(0, requiredSpeed + speedChanges[1].power), 100);
                    if (newSpeed != requiredSpeed) {
                        // Rescales the held request to the new speed, for example 20 to 30
                        // multiplies it by 1.5; a change to or from 0 zeroes it until the next key
                        // press or release rebuilds it.
                        current.mul(newSpeed != 0 && requiredSpeed != 0 ? newSpeed / requiredSpeed : 0);
                        requiredSpeed = newSpeed;
                        powerChanged = true;
                        // Shows the new speed on the client player when one exists.
                        Util.useNullable(Minecraft.m_91087_().f_91074_, player ->
                                player.m_5661_(Component.m_237113_(Util.FORMAT1.format(requiredSpeed)), false));
                    }
                }
            }

            /**
             * Starts from the manual engines' share, adds an opposing term when auto-stop applies,
             * adds the key request, then lets the solver pick powers for the remaining engines and
             * folds them into the same six power centres.
             */
            public EngineImpact getFinalEngineImpact(EngineImpact requested) {
                PowerCenter[] centers = getPowerCenters();
                EngineImpact impact = powerCentersToImpact(centers);

                // Auto-stop applies when no keys are held, or at all times when holdDir is set.
                if (autoStopping && (holdDir || downKeys.isEmpty())) {
                    impact.m.add(requested.m);
                    impact.r.add(requested.r);
                    // Undoes the /10 and /mass of the impact units so requested is in raw engine
                    // units, then negates it so the engines oppose the current motion.
                    impact.m.mul(10);
                    impact.mul(-casing.mass);
                    // Set so the next engineImpact call solves again, because auto-stop depends on
                    // the motion passed in each time.
                    powerChanged = true;
                }
                impact.m.add(current.m);
                impact.r.add(current.r);

                float[] powers = getPowers(impact);
                for (int i = 0; i < allEngines.length; i++) {
                    OneEngine engine = allEngines[i];
                    // The solver gives a fraction from 0 to 1, and power() scales it by maxPower.
                    engine.power = powers[i];
                    float p = engine.power();
                    if (p != 0) {
                        // Power centres are indexed by Direction ordinal, one per facing.
                        int j = engine.dir.m_122411_();
                        centers[j].power += p;
                        // Adds the power-weighted position, so later torque scales with each
                        // engine's power.
                        Vector3f pos = engine.pos.mul(p, new Vector3f());
                        centers[j].pos.add(pos);
                    }
                }
                return powerCentersToImpact(centers);
            }

            // Linear program: choose engine powers in [0, 1] that reproduce as much of the target impact as possible.
            private float[] getPowers(EngineImpact target) {
                // If Util.checkE_6 accepts neither part, or the solver throws, all engines get
                // power 0.
                if (Util.checkE_6(target.m) || Util.checkE_6(target.r))
                    try {
                        int count = allEngines.length;
                        // Variables 0 to 5 are how much of each axis is reached (t); variables
                        // from 6 on are engine powers.
                        double[] required = new double[]{
                            target.m.x(), target.m.y(), target.m.z(),
                            target.r.x(), target.r.y(), target.r.z()};
                        // Twelve axis constraints (two per axis) plus one upper bound per engine.
                        LinearConstraint[] constraints = new LinearConstraint[count + 12];
                        double[] objective = new double[count + 6];
                        // Maximises the total reached over all six axes; the engine powers carry
                        // no weight in the objective.
                        Arrays.fill(objective, 0, 6, 1);

                        int j = 0;

                        for (int i = 0; i < 6; i++) {
                            double requiredValue = required[i];
                            double[] row = new double[count + 6];
                            System.arraycopy(impacts[i], 0, row, 6, count);
                            boolean negative = requiredValue < 0;
                            // Equality row: engines times powers minus t equals 0 for a positive
                            // target, plus t for a negative one, so t is the size reached in the
                            // target's sign. For example target m.x -30 with one engine at -100
                            // gives x = 0.3 and t = 30.
                            row[i] = negative ? 1 : -1;
                            constraints[j++] = new LinearConstraint(row, Relationship.EQ, 0);
                            row = new double[row.length];
                            row[i] = 1;
                            // t may not exceed the target's size, so no axis overshoots; an axis
                            // with target 0 is forced to net zero.
                            constraints[j++] = new LinearConstraint(row, Relationship.LEQ,
                                    negative ? -requiredValue : requiredValue);
                        }
                        for (int i = 0; i < count; i++) {
                            double[] row = new double[count + 6];
                            row[i + 6] = 1;
                            // Each engine's power fraction is at most 1; NonNegativeConstraint
                            // keeps every variable at 0 or more.
                            constraints[i + 12] = new LinearConstraint(row, Relationship.LEQ, 1);
                        }

                        double[] solution = new SimplexSolver().optimize(
                                new LinearObjectiveFunction(objective, 0),
                                new LinearConstraintSet(constraints),
                                GoalType.MAXIMIZE, new NonNegativeConstraint(true)).getPoint();
                        float[] powers = new float[count];
                        // Engine powers start after the six t variables.
                        for (int i = 0; i < count; i++) powers[i] = (float) solution[i + 6];
                        return powers;
                    } catch (MathIllegalStateException ignored) {}
                return new float[allEngines.length];
            }
        }

        /**
         * Must run after engines are pruned and positioned, because DefaultRCS copies engines and
         * their positions when built.
         */
        private void setup() {
            rcs = engines.isEmpty() ? new EmptyRCS() : new DefaultRCS();
        }

        public void turn(int key, boolean isDown, boolean downChanged) {
            rcs.turn(key, isDown, downChanged);
        }

        /**
         * Turns six per-facing power sums into an impact. Even ordinals take step -1. Movement is
         * the axis vector times power times step over 10, and rotation is the step-signed weighted
         * position crossed with the axis; both are then divided by mass. For example 50 power on
         * ordinal 0 gives movement of magnitude 5 along that axis, then 0.05 for mass 100.
         */
        private EngineImpact powerCentersToImpact(PowerCenter[] centers) {
            EngineImpact impact = new EngineImpact();
            for (int i = 0; i < 6; i++) {
                float p = centers[i].power;
                if (p != 0) {
                    int step = i % 2 == 0 ? -1 : 1;
                    RotationAxis axis = RotationAxis.values()[dirIndexToXYZ(i / 2)];
                    // Multiplies into a new vector so the shared axis vector stays unchanged.
                    impact.m.add(axis.vec.mul(p * step / 10, new Vector3d()));
                    Vector3f pos = centers[i].pos.mul(step, new Vector3f());
                    impact.r.add(getRotation(axis, pos));
                }
            }
            impact.mul(1f / casing.mass);
            return impact;
        }
    }

    /**
     * Every ship lives in the single Util.SPACE dimension; ships are told apart by AreaPos, not by
     * level.
     */
    public static boolean isSpaceship(ResourceKey<Level> level) {
        return level.equals(Util.SPACE);
    }

    public static boolean isSpaceship(Level level) {
        return isSpaceship(level.m_46472_());
    }

    /**
     * New ship: it starts on a planet and unbuilt, takes engines from its blocks and registers
     * itself, replacing any ship stored under the same name. It throws when the area has no
     * blocks.
     */
    public Spaceship(String name, Area area, UUID player) {
        this.name = name;
        this.area = area;
        onPlanet = true;
        owner = player;
        rcs = new RCS();
        structure = createStructure();
        // Identity orientation.
        setRotation(new Quaterniond(0, 0, 0, 1));
        addToMaps();
    }

    @SuppressWarnings("ConstantConditions")
    public Spaceship(String name, CompoundTag nbt) {
        this.name = name;
        if (spaceships.containsKey(name))
            throw new IllegalArgumentException("Spaceship with this name already exists!");
        area = new Area(Util.space(), nbt.m_128469_("area"));
        owner = nbt.m_128342_("owner");
        Util.useNullable((ListTag) nbt.m_128423_("engines"), l ->
                l.forEach(this::loadEngine));
        rcs = new RCS(nbt.m_128469_("rcs"));
        updateStructure();
        setRotation(Util.loadQ(nbt.m_128437_("rot", 6)));
        //noinspection unchecked
        if (Util.useNullable((ShortTag) nbt.m_128423_("enter"), tag -> {
            BlockPos enterPos = area.offset(tag.m_7053_());
            // Slot 0 holds the inside positions and slot 1 the outside positions, each stored as
            // short offsets in the area.
            ArrayList<BlockPos>[] poses = new ArrayList[2];
            if (
                    Util.useNullable((ListTag) nbt.m_128423_("inside"), l -> {
                        ArrayList<BlockPos> inside = new ArrayList<>();
                        l.forEach(b -> inside.add(area.offset(((ShortTag) b).m_7053_())));
                        poses[0] = inside;
                    }))
                Util.useNullable((ListTag) nbt.m_128423_("outside"), l -> {
                    ArrayList<BlockPos> outside = new ArrayList<>();
                    l.forEach(b -> outside.add(area.offset(((ShortTag) b).m_7053_())));
                    poses[1] = outside;
                });
            casing = new Casing(enterPos, poses[0], poses[1]);
            onPlanet = nbt.m_128471_("onPlanet");
        }))
            onPlanet = true;
        addToMaps();
    }

    /**
     * Puts the ship in both static registries; onRemove undoes this.
     */
    private void addToMaps() {
        spaceships.put(name, this);
        byPos.put(area.pos(), this);
    }

    /**
     * Built hull: outside is the hull blocks, inside the sealed space found by checkHermetic from
     * the entry block. It fixes mass, centre of mass, air-resistance centres and the state-locked
     * blocks, and it prepares the engines and controller.
     */
    protected class Casing {
        private final Vector3f massCenter;
        public final int mass;
        private final ArrayList<BlockPos> outside;
        private final ArrayList<BlockPos> inside;
        private final HashMap<BlockPos, BlockState> immutable;
        private final BlockPos enterPos;
        protected final AirRes[] airRes;
        private EngineImpact cachedImpact;

        Casing(BlockPos enterPos, ArrayList<BlockPos> inside, ArrayList<BlockPos> outside) {
            this.enterPos = enterPos;

            ArrayList<BlockPos> all = area.allBlocks();
            // With only inside (or neither, then found again by checkHermetic), outside is all
            // blocks minus inside; with outside given, inside is the rest.
            if (outside == null) {
                this.inside = inside == null ? area.checkHermetic(enterPos) : inside;
                this.outside = all;
                this.outside.removeAll(this.inside);
            } else {
                this.outside = outside;
                this.inside = all;
                this.inside.removeAll(this.outside);
            }

            // Mass is one unit per hull block.
            mass = this.outside.size();

            // Mean of the hull block positions, taken relative to area.min at block corners;
            // realMassCenter adds 0.5 for block centres.
            massCenter = new Vector3f();
            for (BlockPos pos : this.outside) massCenter.add(Util.asVector3f(pos));
            massCenter.mul(1f / mass);
            massCenter.sub(Util.asVector3f(area.min));

            immutable = new HashMap<>();
            // Hull blocks whose state has this property are recorded here, and the server tick
            // writes those states back every tick.
            this.outside.forEach(pos -> {
                BlockState state = area.level.m_8055_(pos);
                if (state.m_61138_(BlockStateProperties.f_61446_))
                    immutable.put(pos, state);
            });

            // Stale engines are collected first because removing keys while looping over keySet
            // would break the iteration.
            ArrayList<BlockPos> shouldRemove = new ArrayList<>();
            for (BlockPos pos : engines.keySet()) {
                Block block = area.level.m_8055_(pos).m_60734_();
                if (block != Neo.Blocks.ENGINE && block != Neo.Blocks.RCS && block != Neo.Blocks.ADV_ENGINE)
                    shouldRemove.add(pos);
            }
            shouldRemove.forEach(engines::remove);

            Vector3d realMassCenter = new Vector3d(massCenter);
            realMassCenter.add(0.5, 0.5, 0.5);
            airRes = area.airResCenters(realMassCenter);

            // Engine positions are made relative to the centre of mass, which torque needs; this
            // must come before rcs.setup.
            engines.forEach((p, e) -> e.setPos(p, massCenter));

            rcs.setup();
            powerChanged = true;
        }

        /**
         * Clears the flag before solving, since auto-stop may set it again to ask for a new solve
         * on the next call.
         */
        private EngineImpact getEngineImpact(EngineImpact requested) {
            powerChanged = false;
            return rcs.rcs.getFinalEngineImpact(requested);
        }
    }

    /**
     * Rebuilds render kits from every block and adds any engine block not yet recorded, keeping
     * existing engine records; an empty area throws.
     */
    private ArrayList<RenderKit> createStructure() {
        ArrayList<RenderKit> structure = new ArrayList<>();
        area.forEachBlock((pos, state) -> {
            structure.add(RenderKit.create(pos, state, area));
            if (state.m_60713_(Neo.Blocks.ENGINE))
                engines.computeIfAbsent(pos, p -> new SimpleEngine(state));
            else if (state.m_60713_(Neo.Blocks.RCS))
                engines.computeIfAbsent(pos, p -> new MultiEngine(state));
            else if (state.m_60713_(Neo.Blocks.ADV_ENGINE))
                engines.computeIfAbsent(pos, p -> new AdvEngine(state));
        });
        if (structure.isEmpty()) {
            throw new IllegalArgumentException("structure mustn't be empty");
        }
        return structure;
    }

    /**
     * Lets an entity holder react to the new structure.
     */
    private void updateStructure() {
        structure = createStructure();
        if (holder instanceof SpaceshipEntity entity) entity.onUpdateStructure();
    }

    public boolean isBuilt() {
        return casing != null;
    }

    public boolean isOwner(Player player) {
        return player.m_20148_().equals(owner);
    }

    /**
     * Only survival and adventure players are changed: both ability flags follow building, then
     * the abilities are pushed to the client. Creative and spectator players keep their own.
     */
    private static void updateBuilding(ServerPlayer player, boolean building) {
        if (player.f_8941_.m_9290_() == GameType.SURVIVAL ||
                player.f_8941_.m_9290_() == GameType.ADVENTURE) {
            player.m_150110_().f_35936_ = building;
            player.m_150110_().f_35935_ = building;
            player.m_6885_();
        }
    }

    public static Spaceship byPos(Vec3i pos) {
        return byPos.get(new AreaPos(pos));
    }

    /**
     * Returns null outside the space dimension, even if an area matches.
     */
    public static Spaceship byPosIn(Entity player) {
        return isSpaceship(player.f_19853_) ? byPos.get(new AreaPos(player)) : null;
    }

    public static Spaceship byPosIn(BlockEntity block) {
        return isSpaceship(block.m_58904_()) ? byPos(block.m_58899_()) : null;
    }

    /**
     * Every space-dimension player whose area maps to this ship.
     */
    public List<ServerPlayer> getPlayersInside() {
        return Util.space().m_8795_(player -> byPos.get(new AreaPos(player)) == this);
    }

    /**
     * r gives the axis and its length the speed: the angle is |r| times a degrees, in radians,
     * spread over the components. For example r (0, 2, 0) with a 0.5 turns 1 degree, about 0.01745
     * rad about y.
     */
    public void rotate(Vector3d r, float a) {
        r = new Vector3d(r);
        double l = r.length();
        r.mul(Math.toRadians(l * a) / l);
        rotation.rotateXYZ(r.x, r.y, r.z);
        onUpdatePositionRider();
    }

    public void setRotation(Quaterniond rotation) {
        this.rotation = rotation;
        onUpdatePositionRider();
    }

    private void onUpdatePositionRider() {
        if (holder instanceof SpaceshipEntity entity)
            setPositionRider(entity.positionRider);
    }

    /**
     * Rider offset is the centre of the entry block relative to the area centre, turned by the
     * ship rotation and moved by halfHeight minus 1; an unbuilt ship uses (0, 0.5, 0).
     */
    protected void setPositionRider(Vector3f positionRider) {
        if (isBuilt()) {
            Vector3d pos = Util.asVector3d(casing.enterPos);
            pos.add(0.5, 0.5, 0.5);
            pos.sub(area.center());
            pos.rotate(rotation);
            positionRider.set(pos.x(), pos.y() + area.halfHeight() - 1, pos.z());
        } else positionRider.set(0, 0.5f, 0);
    }

    /**
     * Returns true on failure: unbuilding while not on a planet, or an entry point whose space is
     * not sealed. The structure is rescanned before the Casing so engines match the current
     * blocks, and players inside get building abilities only while there is no casing.
     */
    public boolean setCasing(BlockPos enterPos) {
        if (enterPos == null) {
            if (onPlanet) casing = null;
            else return true;
        } else {
            ArrayList<BlockPos> inside = area.checkHermetic(enterPos);
            if (inside == null) return true;
            updateStructure();
            casing = new Casing(enterPos, inside, null);
        }
        getPlayersInside().forEach(player -> updateBuilding(player, casing == null));
        onUpdatePositionRider();
        return false;
    }

    /**
     * Cross product of pos with the axis unit vector, for example pos (0, 2, 0) about X gives (0,
     * 0, -2).
     */
    private static Vector3f getRotation(RotationAxis axis, Vector3f pos) {
        return switch (axis) {
            case X -> new Vector3f(0, pos.z(), -pos.y());
            case Y -> new Vector3f(-pos.z(), 0, pos.x());
            case Z -> new Vector3f(pos.y(), -pos.x(), 0);
        };
    }

    /**
     * One thruster: power is a fraction from 0 to 1 and power() scales it by maxPower (100 for
     * single engines, 1 per MultiEngine sub-engine); pos is relative to the centre of mass.
     */
    private static class OneEngine {
        final Direction dir;
        final int maxPower;
        Vector3f pos;
        float power;

        OneEngine(Direction dir, int maxPower) {
            this.dir = dir;
            this.maxPower = maxPower;
        }

        float power() {
            return power * maxPower;
        }
    }

    /**
     * m is the linear part and r the rotational part; mul scales both in place.
     */
    public record EngineImpact(Vector3d m, Vector3d r) {
        EngineImpact() {
            this(new Vector3d(), new Vector3d());
        }

        void mul(float f) {
            m.mul(f);
            r.mul(f);
        }
    }

    /**
     * Saved with a short offset from the area and a type byte (0 simple, 1 multi, 2 advanced) that
     * loadEngine switches on.
     */
    public abstract class EngineInfo {
        abstract void setPos(BlockPos pos, Vector3f center);

        protected CompoundTag save(BlockPos pos) {
            CompoundTag tag = new CompoundTag();
            tag.m_128376_("pos", area.subtract(pos));
            tag.m_128344_("type", type());
            return tag;
        }

        abstract byte type();
    }

    /**
     * Manually throttled engine: keys holds a signed percent step per key index, and change
     * applies it.
     */
    public class SimpleEngine extends SingleEngine {
        public final byte[] keys = new byte[16];

        public SimpleEngine(BlockState state) {
            super(state);
        }

        private SimpleEngine(CompoundTag nbt) {
            super(nbt);
            // Power is stored as a whole percent in a byte.
            engine.power = nbt.m_128445_("power") / 100f;
            // Bit i set means keys[i] is 0 and was not written; the stored bytes list the non-zero
            // keys in index order. When all 16 are non-zero haveKeys is left out and reads back as
            // 0.
            short haveKeys = nbt.m_128448_("haveKeys");
            byte[] ks = nbt.m_128463_("keys");
            for (int i = 0, j = 0; i < 16; i++) {
                if ((haveKeys >> i & 1) == 0) keys[i] = ks[j++];
            }
        }

        /**
         * For example 40% power with a step of -50 clamps to 0, and powerChanged is set only when
         * the value really changes.
         */
        public int change(int key) {
            int oldPower = Math.round(engine.power());
            int newPower = Math.min(Math.max(0, oldPower + keys[key]), 100);
            if (newPower != oldPower) {
                engine.power = newPower / 100f;
                powerChanged = true;
            }
            return newPower;
        }

        @SuppressWarnings("ConstantConditions")
        protected CompoundTag save(BlockPos pos) {
            CompoundTag tag = super.save(pos);
            tag.m_128344_("power", (byte) Math.round(engine.power()));
            short haveKeys = 0;
            ArrayList<Byte> storedKeys = new ArrayList<>();
            for (int i = 0; i < 16; i++) {
                byte k = keys[i];
                if (k == 0) haveKeys |= (1 << i);
                else storedKeys.add(k);
            }
            if (storedKeys.size() != 16) tag.m_128376_("haveKeys", haveKeys);
            if (!storedKeys.isEmpty()) tag.m_177853_("keys", storedKeys);
            return tag;
        }

        byte type() {
            return 0;
        }
    }

    /**
     * Single thruster of maxPower 100 facing the block's facing.
     */
    private abstract class SingleEngine extends EngineInfo {
        protected final OneEngine engine;

        SingleEngine(BlockState state) {
            engine = new OneEngine(state.m_61143_(BlockStateProperties.f_61372_), 100);
        }

        SingleEngine(CompoundTag nbt) {
            engine = new OneEngine(Direction.values()[nbt.m_128445_("dir")], 100);
        }

        protected void setPos(BlockPos pos, Vector3f center) {
            engine.pos = Util.asVector3f(pos.m_121996_(area.min));
            engine.pos.sub(center);
        }

        protected CompoundTag save(BlockPos pos) {
            CompoundTag tag = super.save(pos);
            tag.m_128344_("dir", (byte) engine.dir.m_122411_());
            return tag;
        }
    }

    /**
     * Single thruster whose power is chosen by the solver rather than by keys.
     */
    private class AdvEngine extends SingleEngine {
        AdvEngine(BlockState state) {
            super(state);
        }

        AdvEngine(CompoundTag nbt) {
            super(nbt);
        }

        byte type() {
            return 2;
        }
    }

    /**
     * Five thrusters of power 1, one for each direction except the block's facing, each given the
     * opposite of that direction. All five share a point shifted 0.34375 from the block centre
     * toward the facing.
     */
    private class MultiEngine extends EngineInfo {
        final OneEngine[] engines = new OneEngine[5];
        final int absentDir;
        final Vector3f posOffset;

        MultiEngine(BlockState state) {
            super();
            Direction dir = state.m_61143_(BlockStateProperties.f_61372_);
            absentDir = dir.m_122411_();
            posOffset = getPos(dir);
            setup();
        }

        MultiEngine(CompoundTag nbt) {
            absentDir = nbt.m_128445_("absentDir");
            posOffset = getPos(Direction.values()[absentDir]);
            setup();
        }

        void setup() {
            int j = 0;
            for (int i = 0; i < 6; i++) if (i != absentDir)
                engines[j++] = new OneEngine(Direction.values()[i].m_122424_(), 1);
        }

        /**
         * For example a positive facing on the axis at index 1 gives (0, 0.34375, 0).
         */
        Vector3f getPos(Direction dir) {
            float[] values = new float[3];
            values[dirIndexToXYZ(dir.m_122411_() / 2)] = dir.m_122421_() ==
                    Direction.AxisDirection.POSITIVE ? 0.34375f : -0.34375f;
            return new Vector3f(values);
        }

        protected void setPos(BlockPos pos, Vector3f center) {
            Vector3f newPos = Util.asVector3f(pos.m_121996_(area.min));
            newPos.sub(center);
            newPos.add(posOffset);
            // All five sub-engines hold the same vector instance.
            for (OneEngine engine : engines) engine.pos = newPos;
        }

        @SuppressWarnings("ConstantConditions")
        protected CompoundTag save(BlockPos pos) {
            CompoundTag tag = super.save(pos);
            tag.m_128376_("pos", area.subtract(pos));
            tag.m_128344_("absentDir", (byte) absentDir);
            return tag;
        }

        byte type() {
            return 1;
        }
    }

    /**
     * Type 1 and 2 give multi and advanced engines, and any other value gives a SimpleEngine.
     */
    private void loadEngine(Tag nbt) {
        CompoundTag tag = (CompoundTag) nbt;
        EngineInfo info = switch (tag.m_128445_("type")) {
            case 1 -> new MultiEngine(tag);
            case 2 -> new AdvEngine(tag);
            default -> new SimpleEngine(tag);
        };
        engines.put(area.offset(tag.m_128448_("pos")), info);
    }

    /**
     * Maps a Direction pair index (ordinal / 2) to a RotationAxis index: 0 to 1, 1 to 2, anything
     * else to 0.
     */
    private static int dirIndexToXYZ(int i) {
        return switch (i) {
            case 0 -> 1;
            case 1 -> 2;
            default -> 0;
        };
    }

    /**
     * power is the summed engine power for one facing; pos is the sum of power-weighted positions.
     */
    private static class PowerCenter {
        final Vector3f pos = new Vector3f();
        float power;
    }

    /**
     * Sums only the SimpleEngines, whose power is set by hand; the solver handles the other
     * engines.
     */
    private PowerCenter[] getPowerCenters() {
        PowerCenter[] centers = Util.fillArray(new PowerCenter[6], PowerCenter::new);
        for (EngineInfo info : engines.values())
            if (info instanceof SimpleEngine e) {
                float p = e.engine.power();
                if (p != 0) {
                    int i = e.engine.dir.m_122411_();
                    centers[i].power += p;
                    Vector3f pos = e.engine.pos.mul(p, new Vector3f());
                    centers[i].pos.add(pos);
                }
            }
        return centers;
    }

    /**
     * An unbuilt ship has zero impact.
     */
    public EngineImpact engineImpact(EngineImpact requested) {
        if (!isBuilt()) return new EngineImpact();
        // The result is cached in casing.cachedImpact until power changes.
        if (powerChanged) casing.cachedImpact = casing.getEngineImpact(requested);
        return new EngineImpact(casing.cachedImpact.m, casing.cachedImpact.r);
    }

    /**
     * Built ships put the player at the entry block and unbuilt ones above the area centre; the
     * player's area is recorded for commands either way.
     */
    public void enter(ServerPlayer player) {
        if (isBuilt()) {
            BlockPos pos = casing.enterPos;
            player.m_8999_(area.level, 0, 0, 0, player.m_146908_(), player.m_146909_());
            player.m_6021_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        } else {
            Vector3d pos = area.centerAbove();
            player.m_8999_(area.level, 0, 0, 0, player.m_146908_(), player.m_146909_());
            player.m_6021_(pos.x, pos.y, pos.z);
        }
        NeoCommands.playerAreas.put(player.m_20148_(), area.pos());
    }

    /**
     * Reads the stored return point (level, position, entity UUID), moves the player there and
     * drops the tag. Util.tryEveryTick then looks up the entity to mount it, and the flag set here
     * is cleared on success and by the fallback.
     */
    public static void leave(ServerPlayer player) {
        Util.useNullable(player.getPersistentData().m_128423_("enteredFrom"), v -> {
            CompoundTag data = (CompoundTag) v;
            int[] pos = data.m_128465_("pos");
            UUID uuid = data.m_128342_("ent");
            player.m_8999_(Util.getLevel(data.m_128461_("dim")), pos[0], pos[1], pos[2], 0, 0);
            player.getPersistentData().m_128473_("enteredFrom");
            player.m_20242_(true);
            Util.tryEveryTick(() -> ((ServerLevel) player.f_19853_).m_8791_(uuid),
                    spaceship -> {
                        player.m_20329_(spaceship);
                        player.m_20242_(false);
                    }, 20, () -> player.m_20242_(false));
            NeoCommands.playerAreas.remove(player.m_20148_());
        });
    }

    /**
     * Clears every block in the area, then unregisters the ship.
     */
    public void remove() {
        area.forEachBlock(pos -> {
            area.level.m_46747_(pos);
            area.level.m_7471_(pos, false);
        });
        onRemove();
    }

    /**
     * Replacing the name map instead of removing from it leaves any loop over the old map
     * undisturbed.
     */
    public void onRemove() {
        HashMap<String, Spaceship> newSpaceships = new HashMap<>();
        spaceships.forEach((k, v) -> {
            if (v != this) newSpaceships.put(k, v);
        });
        spaceships = newSpaceships;
        // Position lookups stop finding the ship, and an entity holder is discarded.
        byPos.remove(area.pos());

        if (holder instanceof SpaceshipEntity entity)
            entity.m_142687_(Entity.RemovalReason.DISCARDED);
    }

    /**
     * For an object holder, each SpaceBody is placed in ship axes and projected onto a sphere of
     * radius 16, with its size scaled by 16 over its distance. For example a body 320 away gets
     * scale 0.05. Stars above the ship's horizon (y > 0) are also listed with brightness over
     * distance.
     */
    public void calcSky() {
        ArrayList<RenderData> newSkyData = new ArrayList<>();
        if (holder instanceof SpaceshipObject object) {
            object.stars = new ArrayList<>();
            for (SpaceObject spaceObject : SpaceObject.spaceObjects.values())
                if (spaceObject instanceof SpaceBody body) {
                    Vector3d pos = new Vector3d(body.pos);
                    pos.sub(object.pos);
                    Quaterniond r = rotation.conjugate(new Quaterniond());
                    pos.rotate(r);
                    double s = pos.length();
                    if (body instanceof Star star && pos.y > 0)
                        object.stars.add(new StarData(pos, (float) (star.brightness / s)));
                    s = 16 / s;
                    pos.mul(s);
                    newSkyData.add(new RenderData(body, pos.get(new Vector3f()), (float) s, r));
                }
            newSkyData.sort(PlanetEffects.sorter);
        }
        skyData = newSkyData;
    }

    /**
     * Push and pop are balanced: the whole ship is translated and rotated, each kit is drawn at
     * its own offset, and a hologram is scaled to 0.01 with optional x, y, z axis lines (red,
     * green, blue) of length area radius plus 5.
     */
    public void render(PoseStack pose, MultiBufferSource buffer, int light, Vector3f pos, boolean asHologram, boolean axisLines) {
        pose.m_85836_();

        if (!pos.equals(new Vector3f(0, 0, 0)))
            pose.m_85850_().m_252922_().translate(pos.x(), pos.y(), pos.z());
        pose.m_252781_(rotation.get(new Quaternionf()));

        if (asHologram) {
            pose.m_85841_(0.01f, 0.01f, 0.01f);
            if (axisLines) {
                VertexConsumer lines = buffer.m_6299_(SpaceBody.DEBUG_LINES);
                Matrix4f matrix = pose.m_85850_().m_252922_();
                float l = area.radiusF().length();

                lines.m_252986_(matrix, 0, 0, 0).m_6122_(255, 0, 0, 255).m_5752_();
                lines.m_252986_(matrix, l + 5, 0, 0).m_6122_(255, 0, 0, 255).m_5752_();

                lines.m_252986_(matrix, 0, 0, 0).m_6122_(0, 255, 0, 255).m_5752_();
                lines.m_252986_(matrix, 0, l + 5, 0).m_6122_(0, 255, 0, 255).m_5752_();

                lines.m_252986_(matrix, 0, 0, 0).m_6122_(0, 0, 255, 255).m_5752_();
                lines.m_252986_(matrix, 0, 0, l + 5).m_6122_(0, 0, 255, 255).m_5752_();
            }
        }

        for (RenderKit kit : structure) {
            pose.m_85836_();
            Vector3f kitPos = kit.renderPos();
            pose.m_85850_().m_252922_().translate(kitPos.x(), kitPos.y(), kitPos.z());
            kit.renderer().render(pose, buffer, light);
            pose.m_85849_();
        }

        pose.m_85849_();
    }

    /**
     * Particle count is the rounded-up power: 0 to 100 for single engines, and power times 10 for
     * MultiEngine sub-engines, whose power is 0 to 1.
     */
    private void addParticles(Vector3d pos, Vector3d move, boolean atEntity, Level level) {
        Random random = new Random();
        engines.forEach((enginePos, info) -> {
            if (info instanceof SingleEngine engine) {
                int p = Mth.m_14167_(engine.engine.power());
                if (p != 0) addParticles(p, engine.engine.dir,
                        0.2f, 0.9f, Util.asVector3d(enginePos), pos, move, random, level,
                        ParticleTypes.f_123744_, atEntity);
            } else if (info instanceof MultiEngine multi) {
                for (OneEngine oneEngine : multi.engines) {
                    int p = Mth.m_14167_(oneEngine.power * 10);
                    if (p != 0) {
                        Vector3d offsetPos = Util.asVector3d(enginePos);
                        offsetPos.add(multi.posOffset);
                        addParticles(p, oneEngine.dir, 0.01f, 0.7f,
                                offsetPos, pos, move, random, level,
                                ParticleTypes.f_175834_, atEntity);
                    }
                }
            }
        });
    }

    /**
     * The entity position is raised by halfHeight to the area centre, and the entity velocity is
     * added to every particle.
     */
    public void addParticles(SpaceshipEntity entity) {
        Vector3d pos = Util.vec(entity.m_20182_());
        pos.y = pos.y() + area.halfHeight();
        addParticles(pos, Util.vec(entity.m_20184_()), true, entity.f_19853_);
    }

    /**
     * Starts at the centre of the engine block moved half a block along its facing. When attached
     * to an entity it is made relative to the area centre, rotated and placed at the entity.
     */
    private void addParticles(int p, Direction dir, float range, float dist, Vector3d origin, Vector3d pos, Vector3d move, Random random, Level level, ParticleOptions type, boolean atEntity) {
        if (atEntity) origin.sub(area.center());
        origin.add(0.5, 0.5, 0.5);
        Vector3d toCenter = Util.asVector3d(dir.m_122436_());
        toCenter.mul(0.5);
        origin.add(toCenter);
        if (atEntity) {
            origin.rotate(rotation);
            origin.add(pos);
        }

        // For example power 50 gives 50 particles, speed 0.5 and an axial offset of 0.9 to 1.4 for
        // a main engine.
        float speed = 0.01f * p;

        for (byte i = 0; i < p; i++) {
            float rand1 = random.nextFloat(-range, range);
            float rand2 = random.nextFloat(-range, range);
            float y = dist + random.nextFloat() * speed;
            // Positive facings get a negative axial offset, so the offset always points toward the
            // negative side of the axis from the shifted origin.
            if (dir.m_122421_() == Direction.AxisDirection.POSITIVE) y = -y;

            Vector3d offset = switch (dir.m_122434_()) {
                case X -> new Vector3d(y, rand1, rand2);
                case Y -> new Vector3d(rand1, y, rand2);
                case Z -> new Vector3d(rand1, rand2, y);
            };
            if (atEntity) offset.rotate(rotation);
            level.m_7106_(type, origin.x() + offset.x(), origin.y() + offset.y(),
                    origin.z() + offset.z(), offset.x() * speed + move.x(),
                    offset.y() * speed + move.y(), offset.z() * speed + move.z());
        }
    }

    /**
     * Of inside and outside only the smaller list is written, with outside on a tie, and the
     * loading constructor rebuilds the other.
     */
    public CompoundTag save() {
        CompoundTag data = new CompoundTag();

        data.m_128365_("area", area.save());
        if (isBuilt()) {
            data.m_128376_("enter", area.subtract(casing.enterPos));
            data.m_128379_("onPlanet", onPlanet);
            String name;
            ArrayList<BlockPos> poses;
            if (casing.inside.size() < casing.outside.size()) {
                name = "inside";
                poses = casing.inside;
            } else {
                name = "outside";
                poses = casing.outside;
            }
            ListTag list = new ListTag();
            poses.forEach(pos -> list.add(ShortTag.m_129258_(area.subtract(pos))));
            data.m_128365_(name, list);
        }
        data.m_128365_("rot", Util.saveQ(rotation));
        data.m_128362_("owner", owner);

        if (!engines.isEmpty()) {
            ListTag list = new ListTag();
            for (Map.Entry<BlockPos, EngineInfo> entry : engines.entrySet())
                list.add(entry.getValue().save(entry.getKey()));
            data.m_128365_("engines", list);
        }
        data.m_128365_("rcs", rcs.save());

        return data;
    }

    /**
     * An entity holder takes its planet's stars and an object holder the list from calcSky.
     */
    public ArrayList<StarData> getStars() {
        if (holder instanceof SpaceshipEntity entity) return entity.planet.getStars();
        else if (holder instanceof SpaceshipObject object) return object.stars;
        else return new ArrayList<>();
    }

    /**
     * On the client, particles for the ship the local player stands in are placed in world space
     * without rotation.
     */
    @SubscribeEvent
    public static void renderParticles(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.START)
            Util.useNullables(Minecraft.m_91087_().f_91074_, Spaceship::byPosIn,
                    (player, spaceship) -> spaceship.addParticles(null, new Vector3d(0, 0, 0), false, player.f_19853_));
    }

    /**
     * On entering a ship's area, the player's building abilities follow whether that ship is
     * unbuilt.
     */
    @SubscribeEvent
    public static void changeDim(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player &&
                (Util.useNullable(byPosIn(player), spaceship -> updateBuilding(player, !spaceship.isBuilt())) &&
                        isSpaceship(event.getFrom())))
            updateBuilding(player, false);
    }

    /**
     * Server side, in the space dimension: for a built ship, pistons moving hull blocks, breaking
     * hull blocks and entity placements outside the interior are cancelled. For an unbuilt ship,
     * breaks and pistons schedule an emptiness check.
     */
    @SubscribeEvent
    @SuppressWarnings("ConstantConditions")
    public static void change(BlockEvent event) {
        Level level = (Level) event.getLevel();
        if (!level.f_46443_ && isSpaceship(level))
            Util.useNullable(byPos(event.getPos()), spaceship -> {
                if (spaceship.isBuilt()) {
                    if (event instanceof PistonEvent.Pre piston) {
                        PistonStructureResolver structure = piston.getStructureHelper();
                        // Resolves the piston structure first so its list of moved blocks is
                        // filled before it is checked.
                        structure.m_60422_();
                        for (BlockPos pos : structure.m_60436_())
                            if (spaceship.casing.outside.contains(pos)) {
                                piston.setCanceled(true);
                                break;
                            }
                    } else if (event instanceof BlockEvent.BreakEvent &&
                            spaceship.casing.outside.contains(event.getPos()) ||
                            event instanceof BlockEvent.EntityPlaceEvent &&
                                    !spaceship.casing.inside.contains(event.getPos()))
                        event.setCanceled(true);
                } else if (event instanceof BlockEvent.BreakEvent ||
                        event instanceof PistonEvent.Pre)
                    spaceship.checkIsEmpty();
            });
    }

    /**
     * Writes each recorded hull state back every server tick, so those blocks keep their state.
     */
    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        spaceships.values().forEach(spaceship -> {
            if (spaceship.isBuilt())
                for (Map.Entry<BlockPos, BlockState> entry : spaceship.casing.immutable.entrySet())
                    spaceship.area.level.m_7731_(entry.getKey(), entry.getValue(), 2);
        });
    }

    /**
     * A built hull is removed from the explosion's block list; an unbuilt ship is checked for
     * emptiness.
     */
    @SubscribeEvent
    @SuppressWarnings("ConstantConditions")
    public static void explosion(ExplosionEvent.Detonate event) {
        if (!event.getLevel().f_46443_ && isSpaceship(event.getLevel())) {
            Util.useNullable(byPos.get(new AreaPos(event.getExplosion().getPosition())), spaceship -> {
                if (spaceship.isBuilt())
                    event.getExplosion().m_46081_().removeAll(spaceship.casing.outside);
                else spaceship.checkIsEmpty();
            });
        }
    }

    /**
     * Runs on the next tick so the triggering change is already applied; if the area is empty,
     * players inside are sent back and the ship is unregistered.
     */
    private void checkIsEmpty() {
        Util.nextTick(() -> {
            if (area.allBlocks().isEmpty()) {
                getPlayersInside().forEach(Spaceship::leave);
                onRemove();
            }
        });
    }

}
