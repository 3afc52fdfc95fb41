// Stand-in for Minecraft's net.minecraft.client.gui.Font: fixed-width text measuring, records what it draws.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Every character is {@link #CHAR_WIDTH} pixels wide (5 pixels of glyph and 1 of spacing). Nothing
 * is drawn on a screen; each text "drawn" is kept with the GUI position it lands on, so a screen can
 * tell what it drew in its last render.
 */
public class Font
{
	public static final int CHAR_WIDTH = 6;
	public final int lineHeight = 9;

	private final List<String> drawn = new ArrayList<>();

	public int m_92895_(String text)
	{
		return text == null ? 0 : text.length() * CHAR_WIDTH;
	}

	/**
	 * Draws text at x, y transformed by the matrix; returns the x where the text ends.
	 */
	public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, MultiBufferSource buffer, Font.DisplayMode mode, int backgroundColor, int packedLight)
	{
		record(text, x, y, matrix);
		return (int) (x + m_92895_(text));
	}

	/**
	 * Draws text at x, y in the stack's current pose; returns the x where the text ends.
	 */
	public int draw(PoseStack stack, String text, float x, float y, int color)
	{
		record(text, x, y, stack.m_85850_().m_252922_());
		return (int) (x + m_92895_(text));
	}

	private void record(String text, float x, float y, Matrix4f matrix)
	{
		Vector3f at = matrix.transformPosition(x, y, 0, new Vector3f());
		drawn.add("\"" + text + "\" at " + number(at.x) + " " + number(at.y));
	}

	private static String number(float f)
	{
		return f == Math.round(f) ? Integer.toString(Math.round(f)) : Float.toString(f);
	}

	/**
	 * Forgets what was drawn so far (a screen calls this when it starts a render).
	 */
	public void clearDrawn()
	{
		drawn.clear();
	}

	/**
	 * The texts drawn since the last clearDrawn, each as {@code "text" at x y}.
	 */
	public List<String> drawnTexts()
	{
		return new ArrayList<>(drawn);
	}

	public enum DisplayMode
	{
		NORMAL,
		SEE_THROUGH,
		POLYGON_OFFSET
	}
}
