// Stand-in for Minecraft's com.mojang.blaze3d.vertex.VertexFormat: the elements each vertex must carry.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class VertexFormat
{
	private final String name;
	private final List<Element> elements;

	public VertexFormat(String name, Element... elements)
	{
		this.name = name;
		this.elements = List.of(elements);
	}

	public List<Element> getElements()
	{
		return elements;
	}

	@Override
	public String toString()
	{
		return name;
	}

	public enum Element
	{
		POSITION,
		COLOR,
		UV0,
		UV1,
		UV2,
		NORMAL
	}

	public enum Mode
	{
		LINES(false),
		LINE_STRIP(true),
		DEBUG_LINES(false),
		DEBUG_LINE_STRIP(true),
		TRIANGLES(false),
		TRIANGLE_STRIP(true),
		TRIANGLE_FAN(true),
		QUADS(false);

		/**
		 * Strips and fans join every vertex to the previous ones, so two batches cannot be joined.
		 */
		public final boolean connectedPrimitives;

		Mode(boolean connectedPrimitives)
		{
			this.connectedPrimitives = connectedPrimitives;
		}
	}
}
