// Stand-in for Minecraft's com.mojang.blaze3d.vertex.DefaultVertexFormat: the vertex formats in use.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.vertex.VertexFormat.Element;

public class DefaultVertexFormat
{
	public static final VertexFormat f_85815_ = new VertexFormat("position_color", Element.POSITION, Element.COLOR);
	public static final VertexFormat f_85817_ = new VertexFormat("position_tex", Element.POSITION, Element.UV0);
	public static final VertexFormat f_85819_ = new VertexFormat("position_tex_color", Element.POSITION, Element.UV0, Element.COLOR);
	/**
	 * Unlike the real ones, this format and the two below lack the trailing padding element that
	 * follows the normal.
	 */
	public static final VertexFormat POSITION_COLOR_NORMAL = new VertexFormat("position_color_normal", Element.POSITION, Element.COLOR, Element.NORMAL);
	public static final VertexFormat BLOCK = new VertexFormat("block", Element.POSITION, Element.COLOR, Element.UV0, Element.UV2, Element.NORMAL);
	public static final VertexFormat NEW_ENTITY = new VertexFormat("new_entity", Element.POSITION, Element.COLOR, Element.UV0, Element.UV1, Element.UV2, Element.NORMAL);
}
