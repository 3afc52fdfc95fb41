// Stand-in for Minecraft's net.minecraft.world.phys.shapes.BooleanOp: how two shapes combine, point by point.
package net.minecraft.world.phys.shapes;

@FunctionalInterface
public interface BooleanOp
{
	/** AND: inside both */
	BooleanOp f_82689_ = (a, b) -> a && b;
	BooleanOp AND = f_82689_;
	BooleanOp OR = (a, b) -> a || b;
	BooleanOp ONLY_FIRST = (a, b) -> a && !b;
	BooleanOp ONLY_SECOND = (a, b) -> !a && b;
	BooleanOp NOT_SAME = (a, b) -> a != b;

	/** Whether a point inside the first shape (a) and/or the second (b) is inside the result. */
	boolean apply(boolean a, boolean b);
}
