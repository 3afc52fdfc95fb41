// Stand-in for Minecraft's net.minecraft.commands.arguments.coordinates.Vec3Argument: an exact position argument (x y z, `~` allowed).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public class Vec3Argument implements ArgumentType<Coordinates>
{
	/** vec3: whole absolute x and z are taken at the block centre, as in the game. */
	public static Vec3Argument m_120841_()
	{
		return new Vec3Argument();
	}

	/** getVec3 */
	public static Vec3 m_120844_(CommandContext<CommandSourceStack> context, String name)
	{
		return context.getArgument(name, Coordinates.class).getPosition(context.getSource());
	}

	@Override
	public Coordinates parse(StringReader reader) throws CommandSyntaxException
	{
		return Coordinates.parse(reader, 3, false, true);
	}
}
