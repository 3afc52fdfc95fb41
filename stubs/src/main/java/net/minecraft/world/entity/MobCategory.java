// Stand-in for Minecraft's net.minecraft.world.entity.MobCategory: an entity type's spawn category.
package net.minecraft.world.entity;

public enum MobCategory
{
	MONSTER,
	CREATURE,
	AMBIENT,
	MISC
}
