/*
 * Energy storage that also tells, per side, whether a cable may connect there.
 */
package neo.blocks.cable;

import net.minecraft.core.Direction;
import net.minecraftforge.energy.IEnergyStorage;

public interface EnergyCable extends IEnergyStorage {
    boolean canConnect(Direction side);
}
