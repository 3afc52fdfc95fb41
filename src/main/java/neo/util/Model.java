/*
 * Exposes two named models, each resolved to a baked model on the client from the "neo" namespace
 * under the "model" variant key "model=<name>". The nested block carries one enum state property
 * named "model" whose values are these constants. Since the serialized name returned for state
 * strings is the constant's name(), each block-state variant string matches the variant that get()
 * asks for.
 */
package neo.util;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.Material;

public enum Model implements StringRepresentable {
	cable,panel_bracing
	;
	
	/**
	 * Builds "neo:model#model=<name>" (for example "model=cable") and asks the running client for
	 * that baked model, so it only works on the client side.
	 */
	public BakedModel get(){
		return Minecraft.m_91087_().m_91304_().m_119422_(new ModelResourceLocation("neo","model","model="+name()));
	}
	
	public static class ModelBlock extends Block{
		private static final EnumProperty<Model> MODEL = EnumProperty.m_61587_("model",Model.class);
		
		public ModelBlock() {
			super(BlockBehaviour.Properties.m_60939_(Material.f_76296_));
			// The block registers with the default state of its own state definition, which
			// includes the MODEL property added below.
			m_49959_(f_49792_.m_61090_());
		}
		
		@Override
		protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
			builder.m_61104_(MODEL);
		}
	}
	
	@Override
	public String m_7912_() {
		return name();
	}
}
