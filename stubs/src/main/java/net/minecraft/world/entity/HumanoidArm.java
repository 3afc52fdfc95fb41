// Stand-in for Minecraft's net.minecraft.world.entity.HumanoidArm: a living entity's main arm.
package net.minecraft.world.entity;

public enum HumanoidArm
{
	LEFT,
	RIGHT
}
