// Stand-in for Minecraft's net.minecraft.client.renderer.RenderStateShard: a named piece of render state.
package net.minecraft.client.renderer;

import java.util.function.Supplier;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.resources.ResourceLocation;

/**
 * Shards run a setup and a clear action around a draw, and the texture shard ignores blur and
 * mipmap, which Minecraft's uses to set the texture's filter.
 */
public abstract class RenderStateShard
{
	/**
	 * The only String field: the mod reads the name by reflection.
	 */
	protected final String name;
	private final Runnable setupState;
	private final Runnable clearState;

	public RenderStateShard(String name, Runnable setupState, Runnable clearState)
	{
		this.name = name;
		this.setupState = setupState;
		this.clearState = clearState;
	}

	public void setupRenderState()
	{
		setupState.run();
	}

	public void clearRenderState()
	{
		clearState.run();
	}

	@Override
	public String toString()
	{
		return name;
	}

	public static class ShaderStateShard extends RenderStateShard
	{
		public ShaderStateShard(Supplier<ShaderInstance> shader)
		{
			super("shader", () -> RenderSystem.setShader(shader), () -> {});
		}

		public ShaderStateShard()
		{
			super("shader", () -> {}, () -> {});
		}
	}

	public static class EmptyTextureStateShard extends RenderStateShard
	{
		public EmptyTextureStateShard()
		{
			super("texture", () -> {}, () -> {});
		}

		protected EmptyTextureStateShard(Runnable setupState, Runnable clearState)
		{
			super("texture", setupState, clearState);
		}
	}

	public static class TextureStateShard extends EmptyTextureStateShard
	{
		public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap)
		{
			super(() -> RenderSystem.m_157456_(0, texture), () -> {});
		}
	}
}
