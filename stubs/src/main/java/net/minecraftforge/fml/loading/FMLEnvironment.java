// Stand-in for Forge's net.minecraftforge.fml.loading.FMLEnvironment: the physical side, always the client here.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment
{
	public static final Dist dist = Dist.CLIENT;
}
