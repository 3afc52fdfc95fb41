/*
 * The shapes a MultiblockPart can take, one per TYPE value. The constant name is also the property
 * value, so renaming a constant changes the stored state values.
 */
package neo.multiblocks;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public enum PartType implements StringRepresentable {
	/**
	 * The box coordinates run from 0 to 16 across the block: a full-width slab 4.25 high.
	 */
	panel(Shapes.m_83124_(Block.m_49796_(0, 0, 0, 16, 4.25, 16))),
	/**
	 * A 12 by 12 column, inset by 2 on each side, running the full height.
	 */
	panel_pillar(Shapes.m_83124_(Block.m_49796_(2, 0, 2, 14, 16, 14))),
	panel_pillar_top(Shapes.m_83124_(Block.m_49796_(0, 0, 0, 16, 8, 16))),
	barrier(Shapes.m_83040_());
	
	public final VoxelShape shape;
	
	PartType(VoxelShape shape) {
		this.shape = shape;
	}
	
	@Override
	public String m_7912_() {
		// Returning name() keeps the serialized names identical to the lower-case constants.
		return name();
	}
}
