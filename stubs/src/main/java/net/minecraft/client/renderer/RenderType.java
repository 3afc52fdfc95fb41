// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType: a named way of drawing vertices.
package net.minecraft.client.renderer;

import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

/**
 * Render types keep only a vertex format, a mode and a buffer size beside their shard list. Unlike
 * Minecraft's, ending a batch passes the name and vertex count to RenderSystem.recordDraw instead
 * of uploading the vertices for drawing.
 */
public abstract class RenderType extends RenderStateShard
{
	private static final ResourceLocation BLOCK_ATLAS = new ResourceLocation("minecraft", "textures/atlas/blocks.png");
	private static final RenderStateShard.ShaderStateShard POSITION_COLOR_SHADER =
		new RenderStateShard.ShaderStateShard(GameRenderer::m_172811_);
	private static final RenderStateShard.ShaderStateShard LINES_SHADER =
		new RenderStateShard.ShaderStateShard(GameRenderer::getRendertypeLinesShader);
	private static final RenderStateShard.ShaderStateShard BLOCK_SHADER =
		new RenderStateShard.ShaderStateShard(GameRenderer::getBlockShader);
	private static final RenderStateShard.ShaderStateShard ENTITY_SHADER =
		new RenderStateShard.ShaderStateShard(GameRenderer::getEntityShader);

	public static final RenderType f_110371_ = m_173215_("lines", DefaultVertexFormat.POSITION_COLOR_NORMAL,
		VertexFormat.Mode.LINES, 256, false, false,
		CompositeState.m_110628_().m_173292_(LINES_SHADER).m_110691_(false));
	private static final RenderType DEBUG_FILLED_BOX = m_173215_("debug_filled_box", DefaultVertexFormat.f_85815_,
		VertexFormat.Mode.TRIANGLE_STRIP, 131072, false, true,
		CompositeState.m_110628_().m_173292_(POSITION_COLOR_SHADER).m_110691_(false));
	private static final RenderType SOLID = blockType("solid");
	private static final RenderType CUTOUT_MIPPED = blockType("cutout_mipped");
	private static final RenderType CUTOUT = blockType("cutout");
	private static final RenderType TRANSLUCENT = blockType("translucent");
	private static final RenderType ENTITY_SOLID = entityType("entity_solid");
	private static final RenderType ENTITY_CUTOUT = entityType("entity_cutout");
	private static final RenderType ENTITY_CUTOUT_NO_CULL = entityType("entity_cutout_no_cull");
	private static final RenderType ENTITY_TRANSLUCENT = entityType("entity_translucent");
	private static final RenderType ENTITY_TRANSLUCENT_CULL = entityType("entity_translucent_cull");

	private final VertexFormat format;
	private final VertexFormat.Mode mode;
	private final int bufferSize;

	/**
	 * affectsCrumbling and sortOnUpload are dropped here, while Minecraft's render type keeps
	 * both.
	 */
	public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
		boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState)
	{
		super(name, setupState, clearState);
		this.format = format;
		this.mode = mode;
		this.bufferSize = bufferSize;
	}

	public static CompositeRenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
		boolean affectsCrumbling, boolean sortOnUpload, CompositeState state)
	{
		return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
	}

	private static RenderType blockType(String name)
	{
		return m_173215_(name, DefaultVertexFormat.BLOCK, VertexFormat.Mode.QUADS, 2097152, true, false,
			CompositeState.m_110628_().m_173292_(BLOCK_SHADER)
				.m_173290_(new RenderStateShard.TextureStateShard(BLOCK_ATLAS, false, true)).m_110691_(true));
	}

	private static RenderType entityType(String name)
	{
		return m_173215_(name, DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS, 256, true, false,
			CompositeState.m_110628_().m_173292_(ENTITY_SHADER)
				.m_173290_(new RenderStateShard.TextureStateShard(BLOCK_ATLAS, false, false)).m_110691_(true));
	}

	public static RenderType m_269313_()
	{
		return DEBUG_FILLED_BOX;
	}

	public static RenderType solid()
	{
		return SOLID;
	}

	public static RenderType cutoutMipped()
	{
		return CUTOUT_MIPPED;
	}

	public static RenderType cutout()
	{
		return CUTOUT;
	}

	public static RenderType translucent()
	{
		return TRANSLUCENT;
	}

	/**
	 * The entity types draw from the block atlas, the only texture block models use here.
	 */
	public static RenderType entitySolid()
	{
		return ENTITY_SOLID;
	}

	public static RenderType entityCutout()
	{
		return ENTITY_CUTOUT;
	}

	public static RenderType entityCutoutNoCull()
	{
		return ENTITY_CUTOUT_NO_CULL;
	}

	public static RenderType entityTranslucent()
	{
		return ENTITY_TRANSLUCENT;
	}

	public static RenderType entityTranslucentCull()
	{
		return ENTITY_TRANSLUCENT_CULL;
	}

	public VertexFormat format()
	{
		return format;
	}

	public VertexFormat.Mode mode()
	{
		return mode;
	}

	public int bufferSize()
	{
		return bufferSize;
	}

	/**
	 * Draws a finished batch: sets the state up, counts the vertices, clears the state.
	 */
	public void end(BufferBuilder builder)
	{
		var buffer = builder.end();
		if (buffer.vertices().isEmpty())
			return;
		setupRenderState();
		RenderSystem.recordDraw(name, buffer.vertices().size());
		clearRenderState();
	}

	public static final class CompositeRenderType extends RenderType
	{
		CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
			boolean affectsCrumbling, boolean sortOnUpload, CompositeState state)
		{
			super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
				() -> state.states.forEach(RenderStateShard::setupRenderState),
				() -> state.states.forEach(RenderStateShard::clearRenderState));
		}
	}

	public static final class CompositeState
	{
		/**
		 * The shards set up, in order, when a batch of the render type is drawn.
		 */
		final List<RenderStateShard> states;

		CompositeState(RenderStateShard.EmptyTextureStateShard textureState, RenderStateShard.ShaderStateShard shaderState)
		{
			// Only the texture and shader shards are kept, while Minecraft's composite state also
			// holds transparency, depth test, culling, lightmap and other shards.
			this.states = List.of(textureState, shaderState);
		}

		public static CompositeStateBuilder m_110628_()
		{
			return new CompositeStateBuilder();
		}

		public static class CompositeStateBuilder
		{
			private RenderStateShard.EmptyTextureStateShard textureState = new RenderStateShard.EmptyTextureStateShard();
			private RenderStateShard.ShaderStateShard shaderState = new RenderStateShard.ShaderStateShard();

			CompositeStateBuilder()
			{
			}

			public CompositeStateBuilder m_173290_(RenderStateShard.EmptyTextureStateShard textureState)
			{
				this.textureState = textureState;
				return this;
			}

			public CompositeStateBuilder m_173292_(RenderStateShard.ShaderStateShard shaderState)
			{
				this.shaderState = shaderState;
				return this;
			}

			/**
			 * The outline flag is ignored here, while in Minecraft it decides whether the type
			 * affects outlines.
			 */
			public CompositeState m_110691_(boolean outline)
			{
				return new CompositeState(textureState, shaderState);
			}
		}
	}
}
