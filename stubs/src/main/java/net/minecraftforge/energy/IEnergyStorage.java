// Stand-in for Forge's net.minecraftforge.energy.IEnergyStorage: something that stores and moves energy.
package net.minecraftforge.energy;

public interface IEnergyStorage
{
	/** adds up to maxReceive; returns how much was (or, when simulating, would be) accepted */
	int receiveEnergy(int maxReceive, boolean simulate);

	/** removes up to maxExtract; returns how much was (or would be) removed */
	int extractEnergy(int maxExtract, boolean simulate);

	int getEnergyStored();

	int getMaxEnergyStored();

	boolean canExtract();

	boolean canReceive();
}
