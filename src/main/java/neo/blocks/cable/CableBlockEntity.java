/*
 * Keeps an energy cable that can lie on any of the six faces of its block space, with arms
 * reaching cables on the same face next door, on another face of the same block, or around an
 * outside edge. All pieces live in one int of six 5-bit groups. tryConnect toggles an arm together
 * with the partner arm that must match it. updateShape then recaches the shape and persists the
 * bits, and updateNetwork floods a fresh Network through the arms. Energy calls on any cable are
 * split over the outside storages gathered into that shared Network.
 */
package neo.blocks.cable;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import neo.Neo;
import neo.util.Model;
import neo.util.Util;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.client.RenderTypeHelper;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.energy.IEnergyStorage;

import org.joml.Quaternionf;

public class CableBlockEntity extends BlockEntity implements EnergyCable {
    /**
     * Shapes keyed by the whole connections value, built once by createShape and shared by every
     * cable entity.
     */
    private static final HashMap<Integer, VoxelShape> shapes = new HashMap<>();
    /**
     * Starts as Shapes.m_83040_() and is replaced by updateShape once connections are nonzero.
     */
    protected VoxelShape shape = Shapes.m_83040_();
    // 5 bits per face: bit 0 is the centre piece, bits 1-4 are the arms toward DIRECTIONS[face]
    protected int connections;
    /**
     * Set by onChunkUnloaded so m_7651_ can tell an unload from the cable being removed.
     */
    private boolean unloaded;
    /**
     * Null until load or tryConnect builds one; every cable reached through arms holds the same
     * instance.
     */
    protected Network network;
    private static final BakedModel model = Model.cable.get();
    /**
     * Taken from the first render type the cable model lists for this state, converted for entity
     * rendering in render.
     */
    private final RenderType renderType = RenderTypeHelper.getEntityRenderType(model.getRenderTypes(m_58900_(), RandomSource.m_216335_(42), ModelData.EMPTY).asList().get(0), false);

    /**
     * Loading waits one tick. On the client, the entity Util.getLevel gives for this dimension and
     * position is handed to load through Util.tryEveryTick; the server loads from this entity's
     * own data.
     */
    public CableBlockEntity(BlockPos pos, BlockState state) {
        super(Neo.BlockEntities.CABLE, pos, state);
        Util.nextTick(() -> {
            if (f_58857_.f_46443_)
                Util.tryEveryTick(() -> Util.getLevel(f_58857_.m_46472_()).m_7702_(f_58858_), this::load, 100, null);
            else
                load(this);
        });
    }

    /**
     * Toggles one arm and its partner arm, returning true when nothing changed because no partner
     * was found or the two bits disagree. The partner is sought first on a cable next door on the
     * same face, then (with allowSelf) on the face of this block the arm points at, then
     * diagonally past the edge. Example: facing DOWN (0), arm 2 (WEST) is bit 1 << 3, and a west
     * neighbour on DOWN has its arm 3 (EAST), bit 1 << 4, toggled.
     */
    protected boolean tryConnect(int facingIndex, int dirIndexLocal, boolean allowSelf) {
        // Shift binds looser than addition, so this is 1 << (facingIndex * 5 + dirIndexLocal + 1);
        // the +1 skips the centre bit.
        int bit = 1 << (facingIndex * 5) + dirIndexLocal + 1;
        boolean currentConnection = (connections & bit) != 0;
        Direction facing = Direction.values()[facingIndex];
        Direction dir = DIRECTIONS[facingIndex].get(dirIndexLocal);
        BlockPos neighborPos = f_58858_.m_121955_(dir.m_122436_());

        // Kept so the end can tell whether a neighbour's rebuild already reached this cable.
        Network oldNetwork = network;
        if (f_58857_.m_7702_(neighborPos) instanceof CableBlockEntity neighbor && neighbor.haveSide(facingIndex)) {
            int partnerBit = 1 << (facingIndex * 5) + oppositeIndex(dirIndexLocal) + 1;
            // Both arms must be in the same state before either flips, so a half-joined pair is
            // left alone.
            if (currentConnection != ((neighbor.connections & partnerBit) != 0))
                return true;
            neighbor.connections ^= partnerBit;
            neighbor.updateShape();
            // The rebuild spreads through the neighbour's arms; after a join its new arm leads
            // back here and replaces network, after a split it does not.
            neighbor.updateNetwork(new Network());
        } else {
            int dirIndex = dir.m_122411_();
            // Inner corner: the arm points at another face of this same block, whose arm back
            // toward facing is the partner.
            if (allowSelf && haveSide(dirIndex)) {
                int partnerBit = 1 << (dirIndex * 5) + DIRECTIONS[dirIndex].indexOf(facing) + 1;
                if (currentConnection != ((connections & partnerBit) != 0))
                    return true;
                connections ^= partnerBit;
            } else {
                // Outer corner: the partner is one block further along facing, on the face
                // opposite dir, with its arm pointing opposite facing; e.g. a DOWN cable's NORTH
                // arm pairs with the SOUTH-face cable north and below, arm UP.
                int dirOppositeIndex = oppositeIndex(dirIndex);
                if (!(f_58857_.m_7702_(neighborPos.m_121955_(facing.m_122436_())) instanceof CableBlockEntity neighbor) || !neighbor.haveSide(dirOppositeIndex))
                    return true;

                int partnerBit = 1 << (dirOppositeIndex * 5) + DIRECTIONS[dirOppositeIndex].indexOf(Direction.values()[oppositeIndex(facingIndex)]) + 1;
                if (currentConnection != ((neighbor.connections & partnerBit) != 0))
                    return true;
                neighbor.connections ^= partnerBit;
                neighbor.updateShape();
                neighbor.updateNetwork(new Network());
            }
        }

        // Own bit flips only after the partner, so every early return leaves this cable untouched.
        connections ^= bit;
        updateShape();

        // Starts its own network only when no neighbour rebuild reached it, as after a split or an
        // inner-corner toggle.
        if (network == oldNetwork) updateNetwork(new Network());
        return false;
    }

    /**
     * Face index follows Direction.values() order, so face 2 (NORTH) reads bits 10-14.
     */
    public int getSide(int facing) {
        return connections >> (facing * 5) & 0b11111;
    }

    public boolean haveSide(int facing) {
        return getSide(facing) != 0;
    }

    /**
     * Pairs 0 with 1, 2 with 3 and 4 with 5, which are opposites both in Direction.values() order
     * and in every DIRECTIONS row.
     */
    public static int oppositeIndex(int i) {
        return i % 2 == 0 ? i + 1 : i - 1;
    }

    /**
     * Reads the int under "connections" from the given entity, keeping the current bits when it is
     * 0; a tick later a network is built only if none arrived meanwhile.
     */
    private void load(BlockEntity cable) {
        var saved = cable.getPersistentData().m_128451_("connections");
        if (saved != 0)
            connections = saved;
        updateShape();
        Util.nextTick(() -> {
            if (network == null)
                updateNetwork(new Network());
        });
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        unloaded = true;
    }

    /**
     * Unless the chunk is unloading, each set arm goes through tryConnect so partners drop their
     * matching arms; with allowSelf false an arm meeting another face of this block falls to the
     * diagonal lookup.
     */
    @Override
    public void m_7651_() {
        super.m_7651_();
        if (unloaded) return;
        for (int i = 0; i < 6; i++)
            for (int j = 0; j < 4; j++)
                if ((connections >> (i * 5) + j + 1 & 1) != 0)
                    tryConnect(i, j, false);
    }

    /**
     * Nonzero bits pick a cached shape and are stored under "connections" for load; zero instead
     * calls m_46961_ on this position, so createShape never sees 0.
     */
    protected void updateShape() {
        if (connections != 0) {
            shape = shapes.computeIfAbsent(connections, this::createShape);
            getPersistentData().m_128405_("connections", connections);
            m_6596_();
        } else f_58857_.m_46961_(f_58858_, false);
    }

    /**
     * Flood fill: the check at the top marks visited cables, so each joins cables() once and
     * recursion stops at those already joined. Arms leading to another face of this same block are
     * skipped, since that face is walked in this same loop. Every face with pieces then refreshes
     * its storage link.
     */
    private void updateNetwork(Network newNetwork) {
        if (network == newNetwork) return;
        network = newNetwork;
        network.cables().add(this);
        for (int i = 0; i < 6; i++) {
            var side = getSide(i);
            if (side != 0) {
                var facing = Direction.values()[i];
                for (int j = 0; j < 4; j++)
                    if ((side >> j + 1 & 1) != 0) {
                        var dir = DIRECTIONS[i].get(j);
                        if (haveSide(dir.m_122411_())) continue;
                        BlockPos pos = f_58858_.m_121955_(dir.m_122436_());
                        // The straight neighbour with a side on this face is tried first, then the
                        // one diagonally past the edge.
                        if (f_58857_.m_7702_(pos) instanceof CableBlockEntity neighbor && neighbor.haveSide(i)) neighbor.updateNetwork(network);
                        else if (f_58857_.m_7702_(pos.m_121955_(facing.m_122436_())) instanceof CableBlockEntity neighbor)
                            neighbor.updateNetwork(network);
                    }
                updateConnection(facing);
            }
        }
    }

    /**
     * Adds the non-cable storage next to dir when that face has its centre piece; otherwise
     * removes it. Before the cable has a network it does nothing: the network built then joins
     * every side.
     */
    protected void updateConnection(Direction dir) {
        if (network == null) return;
        // Cables are excluded so a network's blocks list holds only outside storages.
        if (f_58857_.m_7702_(f_58858_.m_121955_(dir.m_122436_())) instanceof IEnergyStorage block && !(block instanceof CableBlockEntity)) {
            if ((connections >> (dir.m_122411_() * 5) & 1) != 0) network.blocks().add(block);
            else network.blocks().remove(block);
        }
    }

    /**
     * Boxes are in 0-16 units for a cable on DOWN, with arms ordered north, south, west, east as
     * in DIRECTIONS[0], and rotatedBox turns them to each face. boxes.get(0) needs at least one
     * bit set, which updateShape ensures.
     */
    private VoxelShape createShape(int connections) {
        var boxes = new ArrayList<VoxelShape>();

        for (var dir : Direction.values()) {
            var sides = connections & 0b11111;
            // Shifting the parameter brings the next face's 5 bits down for the next Direction in
            // values() order.
            connections >>= 5;
            if ((sides & 1) != 0)
                boxes.add(rotatedBox(dir, 6, 0, 6, 10, 3.75, 10));
            if ((sides & 0b10) != 0)
                boxes.add(rotatedBox(dir, 7, 0, 0, 9, 2, 9));
            if ((sides & 0b100) != 0)
                boxes.add(rotatedBox(dir, 7, 0, 7, 9, 2, 16));
            if ((sides & 0b1000) != 0)
                boxes.add(rotatedBox(dir, 0, 0, 7, 9, 2, 9));
            if ((sides & 0b10000) != 0)
                boxes.add(rotatedBox(dir, 7, 0, 7, 16, 2, 9));
        }
        // The first box is the base the rest are joined to by Shapes.m_83124_; a single box is
        // returned alone.
        var first = boxes.get(0);
        boxes.remove(0);
        return boxes.isEmpty() ? first : Shapes.m_83124_(first, boxes.toArray(new VoxelShape[0]));
    }

    /**
     * Maps a box x1, y1, z1, x2, y2, z2 drawn for DOWN onto dir by swapping and mirroring axes;
     * the centre box 6, 0, 6, 10, 3.75, 10 becomes 6, 12.25, 6, 10, 16, 10 on UP and 6, 6, 0, 10,
     * 10, 3.75 on NORTH.
     */
    public static VoxelShape rotatedBox(Direction dir, double... box) {
        return switch (dir) {
            case DOWN -> Block.m_49796_(box[0], box[1], box[2], box[3], box[4], box[5]);
            case UP -> Block.m_49796_(box[0], 16 - box[4], 16 - box[5], box[3], 16 - box[1], 16 - box[2]);
            case NORTH -> Block.m_49796_(box[0], 16 - box[5], box[1], box[3], 16 - box[2], box[4]);
            case EAST -> Block.m_49796_(16 - box[4], 16 - box[5], box[0], 16 - box[1], 16 - box[2], box[3]);
            case SOUTH -> Block.m_49796_(16 - box[3], 16 - box[5], 16 - box[4], 16 - box[0], 16 - box[2], 16 - box[1]);
            case WEST -> Block.m_49796_(box[1], 16 - box[5], 16 - box[3], box[4], 16 - box[2], 16 - box[0]);
        };
    }

    /**
     * Per face, draws the model for the centre piece and an outline for each arm, using
     * createShape's extents over 16 (7 is 0.4375, 9 is 0.5625, 2 is 0.125).
     */
    public void render(PoseStack pose, MultiBufferSource buffer, int light) {
        // A white tint keeps the model's own colours; light is passed on as the packed lightmap.
        var red = 1F;
        var green = 1F;
        var blue = 1F;

        var consumer = buffer.m_6299_(renderType);
        var lineConsumer = buffer.m_6299_(RenderType.m_269313_());
        for (int i = 0; i < 6; i++) {
            var side = getSide(i);
            if (side == 0) continue;
            // The turn is pushed with m_85836_ and popped with m_85849_ so it does not carry to
            // the next face.
            pose.m_85836_();
            // Face 0 (DOWN) is the model's own orientation, so ROTATIONS starts at UP.
            if (i != 0) {
                pose.m_252880_(0.5f, 0.5f, 0.5f);
                pose.m_252781_(ROTATIONS[i - 1]);
                pose.m_252880_(-0.5f, -0.5f, -0.5f);
            }
            if ((side & 1) != 0)
                Minecraft.m_91087_().m_91289_().m_110937_().m_111067_(
                        pose.m_85850_(), consumer, null, model, red, green, blue, light, OverlayTexture.f_118083_);
            if ((side & 0b10) != 0)
                LevelRenderer.m_269282_(pose, lineConsumer, 0.4375f, 0f, 0f, 0.5625f, 0.125f, 0.5625f, 0, 0, 0, 1);
            if ((side & 0b100) != 0)
                LevelRenderer.m_269282_(pose, lineConsumer, 0.4375f, 0f, 0.4375f, 0.5625f, 0.125f, 1, 0, 0, 0, 1);
            if ((side & 0b1000) != 0)
                LevelRenderer.m_269282_(pose, lineConsumer, 0f, 0, 0.4375f, 0.5625f, 0.125f, 0.5625f, 0, 0, 0, 1);
            if ((side & 0b10000) != 0)
                LevelRenderer.m_269282_(pose, lineConsumer, 0.4375f, 0f, 0.4375f, 1, 0.125f, 0.5625f, 0, 0, 0, 1);
            pose.m_85849_();
        }
    }

    /**
     * Arm directions per face in Direction.values() order; opposites sit at 0,1 and 2,3 so
     * oppositeIndex finds the reverse arm.
     */
    protected static final List<Direction>[] DIRECTIONS = new List[]{
            List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST),
            List.of(Direction.SOUTH, Direction.NORTH, Direction.WEST, Direction.EAST),
            List.of(Direction.UP, Direction.DOWN, Direction.WEST, Direction.EAST),
            List.of(Direction.UP, Direction.DOWN, Direction.EAST, Direction.WEST),
            List.of(Direction.UP, Direction.DOWN, Direction.SOUTH, Direction.NORTH),
            List.of(Direction.UP, Direction.DOWN, Direction.NORTH, Direction.SOUTH)
    };

    /**
     * One turn per face from UP to EAST, read at face index minus one.
     */
    private static final Quaternionf[] ROTATIONS = new Quaternionf[]{
            new Quaternionf(0, 0, 0, 1).rotateLocalX((float) Math.PI),
            new Quaternionf(0, 0, 0, 1).rotateLocalX((float) Math.PI / 2),
            new Quaternionf(0, 0, 0, 1).rotateLocalX((float) Math.PI / 2).rotateLocalY((float) Math.PI),
            new Quaternionf(0, 0, 0, 1).rotateLocalX((float) Math.PI / 2).rotateLocalY((float) Math.PI / 2),
            new Quaternionf(0, 0, 0, 1).rotateLocalX((float) Math.PI / 2).rotateLocalY((float) -Math.PI / 2)
    };

    @Override
    public boolean canConnect(Direction side) {
        // Only a face with its centre piece counts as connectable.
        return (connections >> (side.m_122411_() * 5) & 1) != 0;
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        return checkEnergy(maxReceive, simulate, true);
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        return checkEnergy(maxExtract, simulate, false);
    }

    /**
     * Splits at most 1024 per call evenly over storages that can take or give, in rounds, dropping
     * any that moves less than its share. Example: 1000 into three receivers, one taking only 100:
     * round one moves 333, 100, 333, leaving 234; round two gives 117 to each of the other two;
     * the share then is 0 and 1000 is returned.
     */
    private int checkEnergy(int maxEnergy, boolean simulate, boolean receive) {
        if (network == null) return 0;
        var blocks = new ArrayList<IEnergyStorage>();

        var energy = Math.min(maxEnergy, 1024);

        var max = energy;

        network.blocks().forEach(block -> {
            if (receive ? block.canReceive() : block.canExtract())
                blocks.add(block);
        });

        while (!blocks.isEmpty()) {
            var part = energy / blocks.size();
            // A leftover smaller than the count is never moved: 5 over 3 storages moves 3.
            if (part == 0) break;
            for (int i = 0; i < blocks.size(); i++) {
                var block = blocks.get(i);
                var moved = receive ? block.receiveEnergy(part, simulate) : block.extractEnergy(part, simulate);
                // i-- keeps the loop on the storage that slid into the removed slot.
                if (moved < part) blocks.remove(i--);
                energy -= moved;
            }
        }

        return max - energy;
    }

    @Override
    public int getEnergyStored() {
        // Totals the network's outside storages, 0 with no network, as getMaxEnergyStored does for
        // capacity.
        var energy = 0;
        if (network != null)
            for (var block : network.blocks())
                energy += block.getEnergyStored();
        return energy;
    }

    @Override
    public int getMaxEnergyStored() {
        var energy = 0;
        if (network != null)
            for (var block : network.blocks())
                energy += block.getMaxEnergyStored();
        return energy;
    }

    @Override
    public boolean canExtract() {
        // True once any storage in the network can extract; false with no network, as in
        // canReceive.
        if (network != null)
            for (var block : network.blocks())
                if (block.canExtract()) return true;
        return false;
    }

    @Override
    public boolean canReceive() {
        if (network != null)
            for (var block : network.blocks())
                if (block.canReceive()) return true;
        return false;
    }
}
