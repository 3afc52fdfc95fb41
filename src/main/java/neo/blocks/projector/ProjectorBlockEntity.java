/*
 * Draws a hologram of the space objects above the projector. project places every object of
 * SpaceObject.spaceObjects relative to an optional focus, divides by scale, shifts by offset and
 * culls against maxDist, then adds orbit trails held in a Buffer. The constructor loads the
 * settings from the persistent data of serverPart, a block entity fetched at the same position
 * through Util.getLevel, and setData writes them back there. A Buffer copies all objects,
 * simulates them ahead on an async chain and records projected points per object, and addCalc then
 * advances it one step per tick while the projector is on. Changes that alter where points land
 * discard the Buffer and build a new one, and the static updateAll flag asks every running
 * projector to do the same.
 */
package neo.blocks.projector;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import neo.Neo;
import neo.space.AbstractSpaceObject;
import neo.space.SpaceBody;
import neo.space.SpaceObject;
import neo.space.SpaceshipObject;
import neo.util.Util;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.joml.Quaterniond;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3f;

public class ProjectorBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Set by setShouldUpdate; each addCalc loop that sees it turns it into its own shouldUpdate.
     */
    private static boolean updateAll;
    protected SpaceObject focus;
    protected String focusName = "0, 0, 0";
    /**
     * Space units per projected unit: positions are multiplied by 1f / scale before offset is
     * added.
     */
    protected int scale = 1000000;
    /**
     * Number of simulation steps the trail covers, before any division by the time speeds in
     * newBuffer.
     */
    protected int range = 1000;
    protected int updateDelay;
    protected boolean on, useFocusRot, axisLines, rangeByTimeSpeed;
    /**
     * minSize goes to SpaceBody.render, minDist is the least projected distance between two
     * recorded trail points, and maxDist is the limit passed to Util.checkGreater for culling and
     * sizes the drawn cube.
     */
    protected float minSize = 0.02f, minDist = 0.01f, maxDist = 3;
    protected Vector3f offset = new Vector3f(0, 0, 0);
    private Buffer buffer;
    private int fromLastUpdate;
    private boolean shouldUpdate;
    /**
     * Block entity at this position in the level given by Util.getLevel; its persistent data holds
     * the settings, and it must be set before setData runs.
     */
    private BlockEntity serverPart;
    /**
     * Projection origin relative to the block; updateBB keeps y tied to maxDist.
     */
    private final Vector3f center = new Vector3f(0.5f, 3.5f, 0.5f);
    private AABB lines;

    public ProjectorBlockEntity(BlockPos pos, BlockState state) {
        super(Neo.BlockEntities.HOLOGRAM_PROJECTOR, pos, state);
        // After Util.nextTick, the lookup of serverPart and a loader are passed to
        // Util.tryEveryTick; the loader reads each setting under the same keys setData writes.
        Util.nextTick(() -> {
            if (f_58857_ != null && f_58857_.f_46443_) {
                Util.tryEveryTick(
                        () -> Util.getLevel(f_58857_.m_46472_()).m_7702_(m_58899_()),
                        block -> {
                            serverPart = block;
                            var data = block.getPersistentData();
                            Util.useNullable((ByteTag)data.m_128423_("on"), tag -> {
                                // addCalc's first step comes a tick later, after setBuffer below
                                // has run; calc also ignores a null buffer.
                                on = tag.m_7063_() == 1;
                                if (on)
                                    addCalc();
                            });
                            Util.useNullable((ByteTag)data.m_128423_("focusRot"), tag -> useFocusRot = tag.m_7063_() == 1);
                            Util.useNullable((ByteTag)data.m_128423_("axisLines"), tag -> axisLines = tag.m_7063_() == 1);
                            Util.useNullable((ByteTag)data.m_128423_("range1"), tag -> rangeByTimeSpeed = tag.m_7063_() == 1);

                            Util.useNullable((StringTag)data.m_128423_("focus"), tag -> {
                                String name = tag.m_7916_();
                                // focus is assigned even for an unknown name, which leaves it null
                                // while focusName keeps its previous value.
                                focus = SpaceObject.spaceObjects.get(name);
                                if (focus != null) {
                                    focusName = name;
                                }
                            });
                            Util.useNullable((IntTag)data.m_128423_("scale"), tag -> scale = tag.m_7047_());
                            Util.useNullable((IntTag)data.m_128423_("range"), tag -> range = tag.m_7047_());
                            Util.useNullable((IntTag)data.m_128423_("delay"), tag -> updateDelay = tag.m_7047_());

                            Util.useNullable((FloatTag)data.m_128423_("minSize"), tag -> minSize = tag.m_7057_());
                            Util.useNullable((FloatTag)data.m_128423_("minDist"), tag -> minDist = tag.m_7057_());
                            Util.useNullable((FloatTag)data.m_128423_("maxDist"), tag -> maxDist = tag.m_7057_());
                            Util.useNullable((ListTag)data.m_128423_("offset"), tag -> offset = Util.loadVecF(tag));
                            // Recomputes lines and center from the loaded maxDist.
                            updateBB();
                            if (on) {
                                setBuffer(newBuffer());
                            }
                        },
                        100,
                        null
                );
            }
        });
    }

    /**
     * The flag is static, so every projector's loop can see it; clearing it through Util.nextTick
     * limits how long it stays set.
     */
    public static void setShouldUpdate() {
        updateAll = true;
        Util.nextTick(() -> updateAll = false);
    }

    /**
     * The old buffer is marked inactive, so its queued calc run stops at its next step and later
     * calc calls queue nothing on it.
     */
    private void setBuffer(Buffer newBuffer) {
        if (buffer != null) {
            buffer.active = false;
        }
        buffer = newBuffer;
    }

    private Buffer newBuffer() {
        // Zero imitation speed yields no buffer, which also keeps the division below from dividing
        // by zero.
        if (Util.IMITATION_SPACE_TIME_SPEED == 0) {
            return null;
        }
        int range;
        if (rangeByTimeSpeed && Util.PHYSICAL_SPACE_TIME_SPEED != 0) {
            // For example, range 1000 with speeds 2 and 5 gives 1000 / 2 / 5 = 100 steps; results
            // above 2e9 are capped at 2,000,000,000 so they fit in an int.
            var scaledRange = this.range / Util.IMITATION_SPACE_TIME_SPEED / Util.PHYSICAL_SPACE_TIME_SPEED;
            range = scaledRange > 2e9f ? 2000000000 : Math.round(scaledRange);
        } else {
            range = this.range;
        }
        // A range of zero yields no buffer, so project draws no trails.
        return range == 0 ? null : new Buffer(range);
    }

    private void calc(int range, boolean remove) {
        if (buffer != null) {
            buffer.calc(range, remove);
        }
    }

    /**
     * Per-tick loop that reschedules itself at the end and stops once m_58901_() is true or on is
     * false.
     */
    private void addCalc() {
        Util.nextTick(() -> {
            fromLastUpdate++;
            if (!m_58901_() && on) {
                if (updateAll) {
                    shouldUpdate = true;
                }
                if (shouldUpdate) {
                    // Rebuilds wait for the delay: with updateDelay 20 the rebuild comes on the
                    // first tick where fromLastUpdate reaches 21, and the counter then restarts at
                    // 0.
                    if (fromLastUpdate > updateDelay) {
                        shouldUpdate = false;
                        fromLastUpdate = 0;
                        setBuffer(newBuffer());
                    }
                } else if (Util.PHYSICAL_SPACE_TIME_SPEED != 0) {
                    // One step with remove set, trimming the oldest points, done only while the
                    // physical speed is nonzero.
                    calc(1, true);
                }
                addCalc();
            }
        });
    }

    /**
     * Each argument is compared with its field, and only changed ones are stored and written to
     * serverPart's persistent data. reset marks changes that move where points land or that switch
     * the projector; delay, focus rotation, axis lines and minSize are read per tick or per frame
     * and need no rebuild.
     */
    protected void setData(boolean newOn, String newFocus, int newScale, int newRange, float newMinSize, float newMinDist, float newMaxDist, int newDelay, boolean newUseRot, boolean newAxisLines, boolean newRangeByTimeSpeed, Vector3f newOffset) {
        boolean reset = false;
        var data = serverPart.getPersistentData();
        if (newDelay != updateDelay) {
            updateDelay = newDelay;
            data.m_128405_("delay", updateDelay);
        }
        if (newUseRot != useFocusRot) {
            useFocusRot = newUseRot;
            data.m_128379_("focusRot", useFocusRot);
        }
        if (newAxisLines != axisLines) {
            axisLines = newAxisLines;
            data.m_128379_("axisLines", axisLines);
        }
        if (newMinSize != minSize) {
            minSize = newMinSize;
            data.m_128350_("minSize", minSize);
        }
        if (newRangeByTimeSpeed != rangeByTimeSpeed) {
            reset = true;
            rangeByTimeSpeed = newRangeByTimeSpeed;
            data.m_128379_("range1", rangeByTimeSpeed);
        }
        if (on != newOn) {
            reset = true;
            on = newOn;
            if (on) {
                // Starts the tick loop that keeps the buffer moving.
                addCalc();
            }
            data.m_128379_("on", on);
        }
        if (!newFocus.equals(focusName)) {
            reset = true;
            focusName = newFocus;
            // An unknown name leaves focus null, and project then draws positions without
            // subtracting any focus position.
            focus = SpaceObject.spaceObjects.get(focusName);
            data.m_128359_("focus", focusName);
        }
        if (newScale != scale) {
            reset = true;
            scale = newScale;
            data.m_128405_("scale", scale);
        }
        if (newMinDist != minDist) {
            reset = true;
            minDist = newMinDist;
            data.m_128350_("minDist", minDist);
        }
        if (newMaxDist != maxDist) {
            reset = true;
            maxDist = newMaxDist;
            // This runs before the offset check below, so the offset is bounded by the new
            // maxDist.
            updateBB();
            data.m_128350_("maxDist", maxDist);
        }
        if (!newOffset.equals(offset)) {
            // Each component is passed with maxDist to Util.setInBounds, whose setter writes back
            // into newOffset before it is stored.
            Util.setInBounds(newOffset.x(), maxDist, v -> newOffset.x = v);
            Util.setInBounds(newOffset.y(), maxDist, v -> newOffset.y = v);
            Util.setInBounds(newOffset.z(), maxDist, v -> newOffset.z = v);
            reset = true;
            offset = newOffset;
            data.m_128365_("offset", Util.saveVecF(offset));
        }
        // A shorter range forces a rebuild. A longer one only simulates the extra steps, unless a
        // rebuild is already coming; with rangeByTimeSpeed they are divided by the speeds as in
        // newBuffer.
        if (newRange < range) {
            reset = true;
            range = newRange;
            data.m_128405_("range", range);
        } else {
            if (newRange > range) {
                if (on && !reset) {
                    var steps = newRange - range;
                    // For example, 500 extra steps with speeds 2 and 5 simulate Math.round(500 / 2
                    // / 5) = 50 more steps.
                    calc(rangeByTimeSpeed && Util.PHYSICAL_SPACE_TIME_SPEED != 0 ? Math.round(steps / Util.IMITATION_SPACE_TIME_SPEED / Util.PHYSICAL_SPACE_TIME_SPEED) : steps, false);
                }
                range = newRange;
                data.m_128405_("range", range);
            }
        }
        serverPart.m_6596_();
        if (on) {
            // A buffer is also built when none exists, as when an earlier newBuffer returned null.
            if (reset || buffer == null) {
                setBuffer(newBuffer());
            }
        } else {
            // Turning off drops the buffer, and setBuffer deactivates it.
            setBuffer(null);
        }
    }

    private void updateBB() {
        // Cube of half-size maxDist around the projection origin; lifting center.y to maxDist +
        // 0.5 puts its floor half a block up. For maxDist 3 it spans y 0.5 to 6.5, matching
        // center's starting 3.5.
        lines = new AABB(-maxDist, -maxDist, -maxDist, maxDist, maxDist, maxDist);
        center.y = maxDist + 0.5f;
    }

    public void project(MultiBufferSource bufferSource, PoseStack pose, int light) {
        if (on) {
            pose.m_85836_();
            // Translating before drawing the cube, and rotating only after it, keeps the cube
            // axis-aligned while objects and trails turn with the focus.
            var matrix = pose.m_85850_().m_252922_();
            matrix.translate(center.x(), center.y(), center.z());
            LevelRenderer.m_109646_(pose, bufferSource.m_6299_(RenderType.f_110371_), lines, 0.0F, 1.0F, 1.0F, 1.0F);
            if (useFocusRot) {
                if (focus instanceof SpaceBody body) {
                    // The conjugate of a unit quaternion is its inverse, so the scene is shown in
                    // the focus's own frame.
                    matrix.rotate(body.rotation.conjugate(new Quaterniond()).get(new Quaternionf()));
                } else if (focus instanceof SpaceshipObject object) {
                    matrix.rotate(object.spaceship.rotation.conjugate(new Quaterniond()).get(new Quaternionf()));
                }
            }
            for (var object : SpaceObject.spaceObjects.values()) {
                // Same projection as BufferObject.apply: with scale 1,000,000, an object 2,500,000
                // units from the focus along x lands at x 2.5, within a maxDist of 3 when offset
                // is zero.
                var dist = new Vector3d(object.pos);
                if (focus != null)
                    dist.sub(focus.pos);
                var rScale = 1f / scale;
                dist.mul(rScale);
                var projected = dist.get(new Vector3f());
                projected.add(offset);
                if (Util.checkGreater(projected, maxDist)) {
                    continue;
                }
                if (object instanceof SpaceBody body) {
                    body.render(matrix, bufferSource, projected, rScale, minSize, null, axisLines);
                } else if (object instanceof SpaceshipObject spaceship) {
                    spaceship.spaceship.render(pose, bufferSource, light, projected, true, axisLines);
                }
            }
            if (buffer != null) {
                for (CopyOnWriteArrayList<BufferElement> points : buffer.render) {
                    var orbit = bufferSource.m_6299_(DEBUG_LINE_STRIP);
                    for (BufferElement point : points) {
                        // A reset point begins a new strip, so no line joins the two sides of a
                        // stretch the object spent beyond maxDist.
                        if (point.reset) {
                            orbit = bufferSource.m_6299_(DEBUG_LINE_STRIP);
                        }
                        var pos = point.pos;
                        orbit.m_252986_(matrix, pos.x(), pos.y(), pos.z()).m_6122_(255, 255, 255, 255).m_5752_();
                    }
                }
            }
            pose.m_85849_();
        }
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("neo.projector.name");
    }

    public ProjectorMenu createMenu(int id, Inventory inventory, Player player) {
        // The menu gets f_58858_ written into a fresh FriendlyByteBuf as its extra data.
        return Neo.Menus.HOLOGRAM_PROJECTOR.create(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).m_130064_(f_58858_));
    }

    @Override
    public AbstractContainerMenu m_7208_(int i, Inventory inventory, Player player) { return createMenu(i, inventory, player); }

    public static final RenderType DEBUG_LINE_STRIP = RenderType.m_173215_("debug_line_strip", DefaultVertexFormat.f_85815_, VertexFormat.Mode.DEBUG_LINE_STRIP, 256, false, false, RenderType.CompositeState.m_110628_().m_173292_(new RenderStateShard.ShaderStateShard(GameRenderer::m_172811_)).m_110691_(false));

    /**
     * Snapshot of all space objects, simulated ahead of time. render holds one point list per
     * object in the same order as objects, and focus is the copy of the entity's focus, matched by
     * identity.
     */
    private class Buffer {
        final CopyOnWriteArrayList<BufferElement>[] render;
        final ArrayList<BufferObject> objects;
        BufferObject focus;
        boolean active = true;
        /**
         * The last queued run of calc. Each run starts after it, so no two move the objects at
         * once.
         */
        CompletableFuture<Void> task = CompletableFuture.completedFuture(null);

        Buffer(int range) {
            objects = new ArrayList<>();
            var preBuffer = new ArrayList<CopyOnWriteArrayList<BufferElement>>();
            for (var object : SpaceObject.spaceObjects.values()) {
                var poses = new CopyOnWriteArrayList<BufferElement>();
                preBuffer.add(poses);
                var copy = new BufferObject(object, poses);
                objects.add(copy);
                if (object == ProjectorBlockEntity.this.focus) {
                    focus = copy;
                }
            }
            render = preBuffer.toArray(CopyOnWriteArrayList[]::new);
            // Queues the first range steps without removal, so the trail is filled before per-tick
            // trimming starts.
            calc(range, false);
        }

        void calc(int range, boolean remove) {
            // A physical speed of zero still advances by 1 here; addCalc skips its per-tick step
            // in that case.
            int speed = Util.PHYSICAL_SPACE_TIME_SPEED == 0 ? 1 : Util.PHYSICAL_SPACE_TIME_SPEED;
            if (active) {
                // Runs off the render thread, after the run queued before. CopyOnWriteArrayList
                // lets project iterate while points are added and removed here.
                task = task.thenRunAsync(() -> {
                    for (int i = 0; i < range; i++) {
                        if (active) {
                            SpaceObject.moveAll(objects, speed);
                            if (remove) {
                                // drop the oldest points whose lifetime has run out
                                for (var poses : render) {
                                    if (!poses.isEmpty()) {
                                        // shouldRemove returns how far the head point has overrun
                                        // its lifetime, and that surplus is charged to the next
                                        // point. With heads of 3 and 4 and speed 5, the first
                                        // drops to -2 and is removed, then the second drops to 2
                                        // and stays.
                                        int j = poses.get(0).shouldRemove(speed);
                                        while (j > 0) {
                                            poses.remove(0);
                                            if (poses.isEmpty()) {
                                                break;
                                            }
                                            j = poses.get(0).shouldRemove(j);
                                        }
                                    }
                                }
                            }
                        } else {
                            break;
                        }
                    }
                });
            }
        }

        /**
         * Copy of one space object for the simulation; apply records its projected position before
         * super.apply moves it.
         */
        private class BufferObject extends AbstractSpaceObject {
            static final Vector3f inf = new Vector3f(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
            final CopyOnWriteArrayList<BufferElement> poses;
            final SpaceObject base;
            /**
             * Starting at infinity makes the first in-range position farther than minDist, so it
             * is always recorded.
             */
            Vector3f lastRender = inf;
            int steps;
            boolean noRender;

            BufferObject(SpaceObject base, CopyOnWriteArrayList<BufferElement> poses) {
                super(new Vector3d(base.pos), new Vector3d(base.vec), base.mass);
                this.poses = poses;
                this.base = base;
            }

            @Override
            protected void apply(float speedMultiplier) {
                var pos = new Vector3d(this.pos);
                if (Buffer.this.focus != null)
                    pos.sub(Buffer.this.focus.pos);
                pos.mul(1f / ProjectorBlockEntity.this.scale);
                var projected = pos.get(new Vector3f());
                projected.add(ProjectorBlockEntity.this.offset);
                var dist = new Vector3f(projected);
                dist.sub(lastRender);
                // Positions closer than minDist to the last recorded point are folded into the
                // next one by counting steps. With minDist 0.01 and 0.004 per step, steps goes 1,
                // 2, 3 and the point at 0.012 is recorded with beforeRemove 3.
                if (dist.length() < ProjectorBlockEntity.this.minDist) {
                    steps++;
                } else if (Util.checkGreater(projected, ProjectorBlockEntity.this.maxDist)) {
                    // Out-of-range positions are not recorded; noRender makes the next recorded
                    // point start a new strip in project.
                    noRender = true;
                } else {
                    lastRender = projected;
                    poses.add(new BufferElement(projected, noRender, steps));
                    noRender = false;
                    // the next point lies at least one step after this one
                    steps = 1;
                }
                // The move comes after recording, so each point is the position at the start of
                // its step.
                super.apply(speedMultiplier);
            }

            @Override
            protected SpaceObject asSpaceObject() {
                return base;
            }
        }
    }

    private static class BufferElement {
        final Vector3f pos;
        final boolean reset;
        int beforeRemove;

        BufferElement(Vector3f pos, boolean reset, int beforeRemove) {
            this.pos = pos;
            this.reset = reset;
            this.beforeRemove = beforeRemove;
        }

        /**
         * Subtracts time from the remaining lifetime and returns the overrun, where a positive
         * value means expired. For example, beforeRemove 3 and time 5 return 2, while a result of
         * exactly zero keeps the point.
         */
        int shouldRemove(int time) {
            beforeRemove -= time;
            return -beforeRemove;
        }
    }
}
