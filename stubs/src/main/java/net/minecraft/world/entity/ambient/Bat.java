// Stand-in for Minecraft's net.minecraft.world.entity.ambient.Bat: a plain living entity of the bat type.
package net.minecraft.world.entity.ambient;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Bat extends LivingEntity
{
	public Bat(EntityType<? extends Bat> type, Level level)
	{
		super(type, level);
	}
}
