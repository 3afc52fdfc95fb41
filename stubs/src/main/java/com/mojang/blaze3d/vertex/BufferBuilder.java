// Stand-in for Minecraft's com.mojang.blaze3d.vertex.BufferBuilder: records the vertices of one batch.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexFormat.Element;

public class BufferBuilder implements VertexConsumer
{
	private final List<Vertex> vertices = new ArrayList<>();
	private final EnumSet<Element> filled = EnumSet.noneOf(Element.class);
	private boolean building;
	private VertexFormat.Mode mode;
	private VertexFormat format;
	private float x, y, z, u, v, normalX, normalY, normalZ;
	private int color = -1, overlay, light;

	/**
	 * The capacity is ignored: the real builder sizes a native byte buffer from it, while this
	 * stub keeps vertices in a list.
	 */
	public BufferBuilder(int capacity)
	{
	}

	public void begin(VertexFormat.Mode mode, VertexFormat format)
	{
		if (building)
			throw new IllegalStateException("a batch is open already");
		building = true;
		this.mode = mode;
		this.format = format;
		vertices.clear();
		filled.clear();
	}

	public RenderedBuffer end()
	{
		if (!building)
			throw new IllegalStateException("no batch is open");
		if (!filled.isEmpty())
			throw new IllegalStateException("Vertex not ended: " + filled);
		building = false;
		var result = new RenderedBuffer(mode, format, List.copyOf(vertices));
		vertices.clear();
		return result;
	}

	/**
	 * Drops a batch left unfinished, e.g. by a renderer that failed.
	 */
	public void discard()
	{
		building = false;
		vertices.clear();
		filled.clear();
	}

	public boolean building()
	{
		return building;
	}

	/**
	 * Elements may come in any order, and a repeat overwrites the earlier value; the real builder
	 * writes them in the format's order.
	 */
	private void fill(Element element)
	{
		if (!building)
			throw new IllegalStateException("no batch is open");
		filled.add(element);
	}

	@Override
	public VertexConsumer vertex(double x, double y, double z)
	{
		fill(Element.POSITION);
		this.x = (float)x;
		this.y = (float)y;
		this.z = (float)z;
		return this;
	}

	@Override
	public VertexConsumer m_6122_(int red, int green, int blue, int alpha)
	{
		fill(Element.COLOR);
		color = (alpha & 255) << 24 | (red & 255) << 16 | (green & 255) << 8 | blue & 255;
		return this;
	}

	@Override
	public VertexConsumer m_7421_(float u, float v)
	{
		fill(Element.UV0);
		this.u = u;
		this.v = v;
		return this;
	}

	@Override
	public VertexConsumer overlayCoords(int overlay)
	{
		fill(Element.UV1);
		this.overlay = overlay;
		return this;
	}

	@Override
	public VertexConsumer uv2(int light)
	{
		fill(Element.UV2);
		this.light = light;
		return this;
	}

	@Override
	public VertexConsumer normal(float x, float y, float z)
	{
		fill(Element.NORMAL);
		normalX = x;
		normalY = y;
		normalZ = z;
		return this;
	}

	/**
	 * Every element of the format must have been given; elements the format lacks are dropped.
	 */
	@Override
	public void m_5752_()
	{
		if (!building)
			throw new IllegalStateException("no batch is open");
		for (Element element : format.getElements())
			if (!filled.contains(element))
				throw new IllegalStateException("Missing element " + element + " in vertex of format " + format);
		vertices.add(new Vertex(x, y, z, color, u, v, overlay, light, normalX, normalY, normalZ));
		filled.clear();
	}

	public record Vertex(float x, float y, float z, int color, float u, float v, int overlay, int light,
		float normalX, float normalY, float normalZ)
	{
	}

	public record RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, List<Vertex> vertices)
	{
	}
}
