// Stand-in for Minecraft's net.minecraft.client.renderer.DimensionSpecialEffects: a dimension's sky and fog.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public abstract class DimensionSpecialEffects
{
	private final float cloudLevel;
	private final boolean hasGround;
	private final SkyType skyType;
	private final boolean forceBrightLightmap;
	private final boolean constantAmbientLight;

	public DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType, boolean forceBrightLightmap,
		boolean constantAmbientLight)
	{
		this.cloudLevel = cloudLevel;
		this.hasGround = hasGround;
		this.skyType = skyType;
		this.forceBrightLightmap = forceBrightLightmap;
		this.constantAmbientLight = constantAmbientLight;
	}

	/**
	 * Sunrise colour, or null for none.
	 */
	public float[] m_7518_(float timeOfDay, float partialTick)
	{
		// The game's base class works out a sunrise colour near dawn and dusk; this stub gives
		// null at every time of day.
		return null;
	}

	public abstract Vec3 m_5927_(Vec3 fogColor, float brightness);

	public abstract boolean m_5781_(int x, int y);

	/**
	 * Forge's hook: true when the sky was fully drawn here, false to leave the usual sky.
	 */
	public boolean renderSky(ClientLevel level, int ticks, float partialTick, PoseStack poseStack, Camera camera,
		Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog)
	{
		return false;
	}

	public enum SkyType
	{
		NONE,
		NORMAL,
		END
	}

	public static class OverworldEffects extends DimensionSpecialEffects
	{
		public OverworldEffects()
		{
			super(192, true, SkyType.NORMAL, false, false);
		}

		@Override
		public Vec3 m_5927_(Vec3 fogColor, float brightness)
		{
			return fogColor.m_82542_(brightness * 0.94f + 0.06f, brightness * 0.94f + 0.06f, brightness * 0.91f + 0.09f);
		}

		@Override
		public boolean m_5781_(int x, int y)
		{
			return false;
		}
	}

	public static class NetherEffects extends DimensionSpecialEffects
	{
		public NetherEffects()
		{
			super(Float.NaN, true, SkyType.NONE, false, true);
		}

		@Override
		public Vec3 m_5927_(Vec3 fogColor, float brightness)
		{
			return fogColor;
		}

		@Override
		public boolean m_5781_(int x, int y)
		{
			return true;
		}
	}

	public static class EndEffects extends DimensionSpecialEffects
	{
		public EndEffects()
		{
			super(Float.NaN, false, SkyType.END, true, false);
		}

		@Override
		public Vec3 m_5927_(Vec3 fogColor, float brightness)
		{
			return fogColor.m_82542_(0.15, 0.15, 0.15);
		}

		@Override
		public boolean m_5781_(int x, int y)
		{
			return false;
		}
	}
}
