// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.parameters.LootContextParams: the loot parameters the mod reads.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class LootContextParams
{
	public static final LootContextParam<Entity> f_81455_ = new LootContextParam<>("this_entity");
	public static final LootContextParam<ItemStack> f_81463_ = new LootContextParam<>("tool");
}
