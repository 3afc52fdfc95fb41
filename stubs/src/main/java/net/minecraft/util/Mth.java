// Stand-in for Minecraft's net.minecraft.util.Mth: small math helpers.
package net.minecraft.util;

public class Mth
{
	private Mth()
	{
	}

	/** floor */
	public static int m_14107_(double value)
	{
		return floor(value);
	}

	/** ceil */
	public static int m_14167_(float value)
	{
		return (int) Math.ceil(value);
	}

	public static int floor(double value)
	{
		return (int) Math.floor(value);
	}

	public static int ceil(double value)
	{
		return (int) Math.ceil(value);
	}

	public static int clamp(int value, int min, int max)
	{
		return value < min ? min : Math.min(value, max);
	}

	public static double clamp(double value, double min, double max)
	{
		return value < min ? min : Math.min(value, max);
	}

	public static float clamp(float value, float min, float max)
	{
		return value < min ? min : Math.min(value, max);
	}

	public static double lerp(double delta, double start, double end)
	{
		return start + delta * (end - start);
	}

	public static float lerp(float delta, float start, float end)
	{
		return start + delta * (end - start);
	}
}
