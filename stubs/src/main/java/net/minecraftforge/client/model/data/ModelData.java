// Stand-in for Forge's net.minecraftforge.client.model.data.ModelData: extra model data (always empty here).
package net.minecraftforge.client.model.data;

public final class ModelData
{
	public static final ModelData EMPTY = new ModelData();

	private ModelData()
	{
	}
}
