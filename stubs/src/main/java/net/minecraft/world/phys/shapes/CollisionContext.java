// Stand-in for Minecraft's net.minecraft.world.phys.shapes.CollisionContext: who asks for a shape (unused detail here).
package net.minecraft.world.phys.shapes;

public interface CollisionContext
{
	/** The context with no entity. */
	static CollisionContext empty()
	{
		return Empty.INSTANCE;
	}

	enum Empty implements CollisionContext
	{
		INSTANCE
	}
}
