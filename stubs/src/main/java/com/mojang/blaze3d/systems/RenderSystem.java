// Stand-in for Minecraft's com.mojang.blaze3d.systems.RenderSystem: records render state and what was drawn.
package com.mojang.blaze3d.systems;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem
{
	private static boolean depthMask = true;
	private static final Map<Integer, ResourceLocation> shaderTextures = new HashMap<>();
	private static ShaderInstance shader;
	/**
	 * Vertices drawn per render type name since the last takeDraws().
	 */
	private static final Map<String, Integer> draws = new LinkedHashMap<>();

	public static void m_69458_(boolean flag)
	{
		depthMask = flag;
	}

	public static boolean isDepthMask()
	{
		return depthMask;
	}

	public static void m_157456_(int slot, ResourceLocation texture)
	{
		shaderTextures.put(slot, texture);
	}

	public static ResourceLocation getShaderTexture(int slot)
	{
		return shaderTextures.get(slot);
	}

	public static void setShader(Supplier<ShaderInstance> supplier)
	{
		shader = supplier.get();
	}

	public static ShaderInstance getShader()
	{
		return shader;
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
