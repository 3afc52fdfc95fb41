// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource: vertex consumers by render type.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource
{
	/**
	 * All render types share the one builder: asking for another type draws the pending batch first.
	 */
	static BufferSource m_109898_(BufferBuilder builder)
	{
		return new BufferSource(builder, new LinkedHashMap<>(), false);
	}

	/**
	 * Each render type gets a builder of its own, kept until endBatch; the frame draws through one of these.
	 */
	static BufferSource recording()
	{
		return new BufferSource(null, new LinkedHashMap<>(), true);
	}

	VertexConsumer m_6299_(RenderType renderType);

	class BufferSource implements MultiBufferSource
	{
		private final BufferBuilder builder;
		private final Map<RenderType, BufferBuilder> fixedBuffers;
		private final boolean builderPerType;
		private RenderType lastType;

		protected BufferSource(BufferBuilder builder, Map<RenderType, BufferBuilder> fixedBuffers, boolean builderPerType)
		{
			this.builder = builder;
			this.fixedBuffers = fixedBuffers;
			this.builderPerType = builderPerType;
		}

		@Override
		public VertexConsumer m_6299_(RenderType renderType)
		{
			if (builderPerType)
			{
				var buffer = fixedBuffers.computeIfAbsent(renderType, type -> new BufferBuilder(type.bufferSize()));
				// A strip cannot carry on from an earlier request: the earlier one is drawn first.
				if (buffer.building() && renderType.mode().connectedPrimitives)
					renderType.end(buffer);
				if (!buffer.building())
					buffer.begin(renderType.mode(), renderType.format());
				return buffer;
			}
			var fixed = fixedBuffers.get(renderType);
			if (fixed != null)
			{
				if (!fixed.building())
					fixed.begin(renderType.mode(), renderType.format());
				return fixed;
			}
			if (lastType != null && (lastType != renderType || renderType.mode().connectedPrimitives))
				endLast();
			if (lastType == null)
			{
				builder.begin(renderType.mode(), renderType.format());
				lastType = renderType;
			}
			return builder;
		}

		private void endLast()
		{
			if (lastType != null)
			{
				var type = lastType;
				lastType = null;
				type.end(builder);
			}
		}

		public void m_109911_()
		{
			endLast();
			for (var entry : fixedBuffers.entrySet())
				endBatch(entry.getKey());
		}

		public void endBatch(RenderType renderType)
		{
			if (renderType == lastType)
				endLast();
			var fixed = fixedBuffers.get(renderType);
			if (fixed != null && fixed.building())
				renderType.end(fixed);
		}
	}
}
