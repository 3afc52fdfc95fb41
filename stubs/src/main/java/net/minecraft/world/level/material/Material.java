// Stand-in for Minecraft's net.minecraft.world.level.material.Material: a block's material (replaceable or not).
package net.minecraft.world.level.material;

public class Material
{
	public static final Material f_76296_ = new Material(true, false);
	public static final Material f_76279_ = new Material(false, true);
	public static final Material STONE = new Material(false, true);
	public static final Material DECORATION = new Material(false, false);

	private final boolean replaceable;
	private final boolean solid;

	public Material(boolean replaceable, boolean solid)
	{
		this.replaceable = replaceable;
		this.solid = solid;
	}

	public boolean isReplaceable()
	{
		return replaceable;
	}

	public boolean isSolid()
	{
		return solid;
	}
}
