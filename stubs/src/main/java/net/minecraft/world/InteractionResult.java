// Stand-in for Minecraft's net.minecraft.world.InteractionResult: the outcome of a use action.
package net.minecraft.world;

public enum InteractionResult
{
	SUCCESS,
	CONSUME,
	PASS,
	FAIL;
}
