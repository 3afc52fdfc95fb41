/*
 * Shared state of one cable network: its cables and the outside storages they feed.
 */
package neo.blocks.cable;

import java.util.ArrayList;

import net.minecraftforge.energy.IEnergyStorage;

public record Network(ArrayList<CableBlockEntity> cables, ArrayList<IEnergyStorage> blocks) {
    Network() {
        this(new ArrayList<>(), new ArrayList<>());
    }
}
