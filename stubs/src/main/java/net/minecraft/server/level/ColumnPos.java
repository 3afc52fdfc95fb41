// Stand-in for Minecraft's net.minecraft.server.level.ColumnPos: an x, z column position.
package net.minecraft.server.level;

/** f_140723_ is x, f_140724_ is z. */
public record ColumnPos(int f_140723_, int f_140724_)
{
	@Override
	public String toString()
	{
		return "[" + f_140723_ + ", " + f_140724_ + "]";
	}
}
