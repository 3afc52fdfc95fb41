// Stand-in for Minecraft's net.minecraft.world.item.TooltipFlag: whether advanced tooltips are shown.
package net.minecraft.world.item;

public interface TooltipFlag
{
	TooltipFlag NORMAL = () -> false;

	boolean isAdvanced();
}
