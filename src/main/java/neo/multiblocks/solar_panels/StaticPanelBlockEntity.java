/*
 * Flat solar panel multiblock controller and base of the rotary one. assemble checks the shape
 * through assemblePanel, saves the area as one int in persistent data and starts a tick chain that
 * reschedules itself through Util.nextTick; on reload the constructor's deferred task rebuilds the
 * area from that int. Each tick pushes energy into the receiver at connectionPos, scaled by the
 * count of sky-lit area positions, refreshed every 21 ticks, and by generateEnergy. Removal other
 * than a chunk unload restores the plain blocks.
 */
package neo.multiblocks.solar_panels;

import java.util.ArrayList;

import neo.Neo;
import neo.blocks.cable.EnergyCable;
import neo.multiblocks.ControllerBlockEntity;
import neo.multiblocks.MultiblockPart;
import neo.multiblocks.PartType;
import neo.space.StarData;
import neo.spaceships.level.Area;
import neo.util.Util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.energy.IEnergyStorage;

import org.joml.Vector3d;

public class StaticPanelBlockEntity extends ControllerBlockEntity implements IEnergyStorage {

    /**
     * Star source from PanelPlace.get; while it is null the panel cannot stay assembled.
     */
    protected PanelPlace place;
    /**
     * Non-null exactly when assembled; subclasses set it in their own assembly.
     */
    protected Area area;
    private Direction facing;
    private BlockPos connectionPos;
    /**
     * Area positions, controller excluded, whose sky light is 15; multiplies the output.
     */
    private int active;
    private IEnergyStorage connection;
    /**
     * Ticks since the last checkActive; reset to 0 while disassembled.
     */
    private int tick;
    /**
     * Blocks a second disassemble while one is running; cleared on the next tick.
     */
    private boolean disassembling;
    /**
     * Set on chunk unload so the removal that follows keeps the structure.
     */
    private boolean unloaded;

    public StaticPanelBlockEntity(BlockEntityType<? extends StaticPanelBlockEntity> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        // Runs a tick later and only in the server branch, since the level and block state are
        // read.
        Util.nextTick(() -> {
            if (!f_58857_.f_46443_) {
                place = PanelPlace.get(this);
                facing = f_58857_.m_8055_(f_58858_).m_61143_(BlockStateProperties.f_61374_);
                // connectionPos is the neighbour along facing.m_122424_(); checkActive looks for
                // an energy receiver there.
                connectionPos = f_58858_.m_121955_(facing.m_122424_().m_122436_());
                Tag tag = getPersistentData().m_128423_("area");
                // Only an int tag under area marks a saved assembly; otherwise area stays null.
                if (tag instanceof IntTag data) {
                    area = loadArea(data.m_7047_());
                    checkActive();
                }
                // Starts the tick chain, which ends by itself when nothing is assembled.
                tick();
            }
        });
    }

    public StaticPanelBlockEntity(BlockPos pos, BlockState state) {
        this(Neo.BlockEntities.STATIC_PANEL, pos, state);
    }

    @Override
    protected boolean assemble(BlockState state, Player player) {
        // Using an assembled controller takes it apart instead.
        if (isAssembled()) {
            disassemble();
            return true;
        }
        if (place == null) {
            player.m_5661_(Component.m_237115_("neo.solar_panels.invalid_place"), true);
            return false;
        }
        // On success the area is saved, the entity marked changed, activity and connection
        // computed and the tick chain restarted, since it had ended while disassembled.
        if (assemblePanel(state)) {
            getPersistentData().m_128405_("area", saveArea());
            m_6596_();
            checkActive();
            tick();
            return true;
        }
        player.m_5661_(Component.m_237115_("neo.multiblocks.invalid_size"), true);
        return false;
    }

    protected boolean assemblePanel(BlockState state) {
        Direction facing = state.m_61143_(BlockStateProperties.f_61374_);
        Direction dir1, dir2;
        // The scan runs crosswise to facing: facings whose m_122411_() halves to 1 scan west and
        // east, all others north and south.
        if (facing.m_122411_() / 2 == 1) {
            dir1 = Direction.WEST;
            dir2 = Direction.EAST;
        }
        else {
            dir1 = Direction.NORTH;
            dir2 = Direction.SOUTH;
        }
        int side1 = 0;
        int side2 = 0;
        ArrayList<BlockPos> poses1 = new ArrayList<>();
        ArrayList<BlockPos> poses2 = new ArrayList<>();
        BlockPos pos1 = f_58858_.m_121955_(dir1.m_122436_());
        while (f_58857_.m_8055_(pos1).m_60713_(Blocks.f_50329_)) {
            side1++;
            poses1.add(pos1);
            pos1 = pos1.m_121955_(dir1.m_122436_());
        }
        // Steps back from the first non-panel block, so pos1 is the outermost panel on the dir1
        // side.
        pos1 = pos1.m_121955_(dir2.m_122436_());
        BlockPos pos2 = f_58858_.m_121955_(dir2.m_122436_());
        while (f_58857_.m_8055_(pos2).m_60713_(Blocks.f_50329_)) {
            side2++;
            poses2.add(pos2);
            pos2 = pos2.m_121955_(dir2.m_122436_());
        }
        int width = side1 + side2 + 1;
        // Both sides need at least one panel and the row is capped at 16; 3 on one side and 4 on
        // the other give width 8.
        if (side1 > 0 && side2 > 0 && width < 17) {
            int length = 0;
            ArrayList<BlockPos> rowPoses = new ArrayList<>();
            // Rows start one step along facing from pos1 and must each be width panels long in
            // dir2; any short row fails the whole build.
            BlockPos rowStart = pos1.m_121955_(facing.m_122436_());
            BlockPos rowEnd = rowStart;
            while (f_58857_.m_8055_(rowStart).m_60713_(Blocks.f_50329_)) {
                rowEnd = rowStart;
                for (int i = 1; i < width; i++) {
                    rowPoses.add(rowEnd);
                    rowEnd = rowEnd.m_121955_(dir2.m_122436_());
                    if (!f_58857_.m_8055_(rowEnd).m_60713_(Blocks.f_50329_))
                        return false;
                }
                length++;
                rowPoses.add(rowEnd);
                rowStart = rowStart.m_121955_(facing.m_122436_());
            }
            // Length must be 1 to 16 with at most 128 panels in all: width 8 allows 16 rows, width
            // 16 only 8.
            if (length > 0 && length < 17 && width * length < 129) {
                BlockState part = Neo.Blocks.MULTIBLOCK_PART.m_49966_()
                        .m_61124_(MultiblockPart.TYPE, PartType.panel);
                // Each part's CONTROLLER direction points back toward the controller row or the
                // controller itself.
                BlockState state1 = part.m_61124_(MultiblockPart.CONTROLLER, dir2);
                poses1.forEach(pos -> f_58857_.m_7731_(pos, state1, 3));
                BlockState state2 = part.m_61124_(MultiblockPart.CONTROLLER, dir1);
                poses2.forEach(pos -> f_58857_.m_7731_(pos, state2, 3));
                BlockState rowState = part.m_61124_(MultiblockPart.CONTROLLER, facing.m_122424_());
                rowPoses.forEach(pos -> f_58857_.m_7731_(pos, rowState, 3));
                // The area spans from pos1 to the last row's end, covering the controller row and
                // every row.
                area = new Area((ServerLevel) f_58857_, Util.getMinPos(pos1, rowEnd), Util.getMaxPos(pos1, rowEnd));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isAssembled() {
        return area != null;
    }

    protected void tick() {
        if (isAssembled()) {
            tick++;
            // If the entity now sits in another level than the stored area, or was loaded where no
            // place was found, the area is rebuilt around the current position from the saved int
            // and the place looked up again; without one the panel comes apart.
            if (area.level != f_58857_ || place == null) {
                area = loadArea(getPersistentData().m_128451_("area"));
                place = PanelPlace.get(this);
                if (place == null) {
                    disassemble();
                    return;
                }
            }
            // checkActive runs once the counter passes 20, so every 21 ticks.
            if (tick > 20) {
                tick = 0;
                checkActive();
            }
            // Output per tick is active * 8 * generateEnergy truncated to int: 10 sky-lit blocks
            // and energy 1.41 give 112.
            if (connection != null)
                connection.receiveEnergy((int) (active * 8 * generateEnergy()), false);
            // Reschedules itself each tick until m_58901_ reports true.
            if (!m_58901_())
                Util.nextTick(this::tick);
        }
        else tick = 0;
    }

    protected float generateEnergy() {
        float energy = 0;
        // Each star adds light times y over distance, the cosine of its angle from straight up:
        // light 2 at (0, 1, 1) adds about 1.41, and a star below the horizon subtracts.
        for (StarData data : place.getStars()) {
            Vector3d pos = data.pos();
            energy += (float) (data.light() * pos.y / pos.length());
        }
        return energy;
    }

    protected int saveArea() {
        // Packs the area relative to the controller; loadArea reverses it through the Area
        // constructor.
        return area.saveAt(f_58858_);
    }

    protected Area loadArea(int data) {
        return new Area((ServerLevel) f_58857_, data, f_58858_);
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        unloaded = true;
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        // Removal during a chunk unload keeps the structure; any other removal restores the plain
        // blocks.
        if (!unloaded)
            disassemble();
    }

    @Override
    protected void disassemble() {
        // The subclass restores blocks while area is still set; only then are area and its saved
        // int dropped.
        if (isAssembled() && !disassembling) {
            disassembling = true;
            disassemblePanel();
            area = null;
            getPersistentData().m_128473_("area");
            m_6596_();
            Util.nextTick(() -> disassembling = false);
        }
    }

    protected void disassemblePanel() {
        // Every area position except the controller goes back to Blocks.f_50329_.
        area.forEachPos(pos -> {
            if (!pos.equals(f_58858_))
                f_58857_.m_7731_(pos, Blocks.f_50329_.m_49966_(), 3);
        });
    }

    private void checkActive() {
        active = 0;
        area.forEachPos(pos -> {
            if (!pos.equals(f_58858_) && f_58857_.m_45517_(LightLayer.SKY, pos) == 15)
                active++;
        });
        // A cable counts only if it accepts a connection from this facing; any other
        // IEnergyStorage block entity is taken as is.
        if (f_58857_.m_7702_(connectionPos) instanceof IEnergyStorage block &&
                (!(block instanceof EnergyCable cable) || cable.canConnect(facing)))
            connection = block;
        else connection = null;
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        // The panel only pushes energy out through connection, so as a storage it takes, gives and
        // holds nothing.
        return 0;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        return 0;
    }

    @Override
    public int getEnergyStored() {
        return 0;
    }

    @Override
    public int getMaxEnergyStored() {
        return 0;
    }

    @Override
    public boolean canExtract() {
        return false;
    }

    @Override
    public boolean canReceive() {
        return false;
    }
}
