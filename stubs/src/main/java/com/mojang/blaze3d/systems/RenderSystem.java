// Stand-in for Minecraft's com.mojang.blaze3d.systems.RenderSystem: records what was drawn.
package com.mojang.blaze3d.systems;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem
{
	/**
	 * Vertices drawn per render type name since the last takeDraws().
	 */
	private static final Map<String, Integer> draws = new LinkedHashMap<>();

	/**
	 * Nothing is drawn on a screen, so the depth mask and the shader textures change nothing here.
	 */
	public static void m_69458_(boolean flag)
	{
	}

	public static void m_157456_(int slot, ResourceLocation texture)
	{
	}

	public static void setShader(Supplier<ShaderInstance> supplier)
	{
		supplier.get();
	}

	/**
	 * Counts a draw call of the given render type.
	 */
	public static void recordDraw(String renderTypeName, int vertices)
	{
		draws.merge(renderTypeName, vertices, Integer::sum);
	}

	/**
	 * Returns the vertices drawn per render type name since the last call and forgets them.
	 */
	public static Map<String, Integer> takeDraws()
	{
		var result = new LinkedHashMap<>(draws);
		draws.clear();
		return result;
	}
}
