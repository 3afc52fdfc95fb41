// Stand-in for Minecraft's net.minecraft.client.Camera: the view position and direction of a frame.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Declares exactly one method returning double, the zoom clamp: the mod finds it by reflection.
 */
public class Camera
{
	private BlockGetter level;
	private Vec3 position = Vec3.f_82478_;
	private float xRot;
	private float yRot;
	private final Vector3f forwards = new Vector3f(0, 0, 1);
	private final Vector3f up = new Vector3f(0, 1, 0);
	private final Vector3f left = new Vector3f(1, 0, 0);

	public Camera()
	{
	}

	/**
	 * Puts the camera at the entity's eyes looking where it looks; a detached camera then backs away by the
	 * game's default 4 blocks, as far as blocks allow, and looks back at the entity when mirrored.
	 */
	public void m_90575_(BlockGetter level, Entity entity, boolean detached, boolean mirror, float partialTick)
	{
		this.level = level;
		setRotation(entity.m_146908_(), entity.m_146909_());
		Vec3 pos = entity.m_20182_();
		setPosition(new Vec3(pos.f_82479_, pos.f_82480_ + eyeHeight(entity), pos.f_82481_));
		if (detached)
		{
			if (mirror)
				setRotation(yRot + 180, -xRot);
			m_90568_(-getMaxZoom(4.0), 0, 0);
		}
	}

	private static float eyeHeight(Entity entity)
	{
		if (entity instanceof Player)
			return entity.m_6144_() ? 1.27f : 1.62f;
		return (float)(entity.m_20191_().m_82376_() * 0.85);
	}

	/**
	 * How far the camera can back away from its position, up to the given distance (forward for a negative
	 * one): it stops 0.1 short of the first block that is not air.
	 */
	private double getMaxZoom(double distance)
	{
		if (level == null)
			return distance;
		double sign = distance < 0 ? -1 : 1;
		double length = Math.abs(distance);
		int steps = (int)Math.floor(length * 10 + 1e-9);
		for (int step = 1; step <= steps; step++)
		{
			double d = step * 0.1;
			var pos = new BlockPos(
				(int)Math.floor(position.f_82479_ - forwards.x() * sign * d),
				(int)Math.floor(position.f_82480_ - forwards.y() * sign * d),
				(int)Math.floor(position.f_82481_ - forwards.z() * sign * d));
			if (!level.m_8055_(pos).m_60795_())
				return sign * (d - 0.1);
		}
		return distance;
	}

	/**
	 * Moves along the camera's own axes: forwards by x, up by y, left by z.
	 */
	protected void m_90568_(double x, double y, double z)
	{
		setPosition(new Vec3(
			position.f_82479_ + forwards.x() * x + up.x() * y + left.x() * z,
			position.f_82480_ + forwards.y() * x + up.y() * y + left.y() * z,
			position.f_82481_ + forwards.z() * x + up.z() * y + left.z() * z));
	}

	protected void setPosition(Vec3 position)
	{
		this.position = position;
	}

	/**
	 * Yaw 0 looks south (+z), yaw 90 west; a positive pitch looks down.
	 */
	protected void setRotation(float yRot, float xRot)
	{
		this.yRot = yRot;
		this.xRot = xRot;
		float yaw = (float)Math.toRadians(yRot);
		float pitch = (float)Math.toRadians(xRot);
		forwards.set(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
		left.set(Math.cos(yaw), 0, Math.sin(yaw));
		forwards.cross(left, up);
	}

	public Vec3 m_90583_()
	{
		return position;
	}

	public float getXRot()
	{
		return xRot;
	}

	public float getYRot()
	{
		return yRot;
	}
}
