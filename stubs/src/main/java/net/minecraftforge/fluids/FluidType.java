// Stand-in for Forge's net.minecraftforge.fluids.FluidType: a kind of fluid (only named in entity hooks here).
package net.minecraftforge.fluids;

public class FluidType
{
	private final String descriptionId;

	public FluidType(String descriptionId)
	{
		this.descriptionId = descriptionId;
	}

	public String getDescriptionId()
	{
		return descriptionId;
	}
}
