/*
 * Block entity that provides Forge's IEnergyStorage by delegating to an EnergyStorage and
 * mirroring the stored amount into the persistent data tag under "energy". A zero-capacity
 * placeholder serves until the next tick. It is then replaced by a 1_000_000 capacity store seeded
 * from that tag.
 */
package neo.blocks.battery;

import neo.Neo;
import neo.util.Util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;

public class BatteryBlockEntity extends BlockEntity implements IEnergyStorage {

    /**
     * The capacity is zero, so calls made before the rebuild move nothing.
     */
    private EnergyStorage storage = new EnergyStorage(0);

    public BatteryBlockEntity(BlockPos pos, BlockState state) {
        super(Neo.BlockEntities.BATTERY, pos, state);

        // This is deferred, so the "energy" value is read from the tag one tick after
        // construction. Transfers in and out are capped at 1024 per call.
        Util.nextTick(() -> this.storage = new EnergyStorage(1_000_000, 1024, 1024, getPersistentData().m_128451_("energy")));
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        final var energy = storage.receiveEnergy(maxReceive, simulate);
        // A call that moves nothing leaves "energy" alone, so the placeholder's 0 never overwrites
        // it before the rebuild. Other calls, simulated too, write the current stored amount.
        if (energy == 0) return 0;
        this.getPersistentData().m_128405_("energy", storage.getEnergyStored());
        this.m_6596_();
        return energy;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        final var energy = storage.extractEnergy(maxExtract, simulate);
        if (energy == 0) return 0;
        this.getPersistentData().m_128405_("energy", storage.getEnergyStored());
        this.m_6596_();
        return energy;
    }

    @Override
    public int getEnergyStored() {
        return storage.getEnergyStored();
    }

    @Override
    public int getMaxEnergyStored() {
        return storage.getMaxEnergyStored();
    }

    @Override
    public boolean canExtract() {
        return storage.canExtract();
    }

    @Override
    public boolean canReceive() {
        return storage.canReceive();
    }
}
