// Stand-in for Forge's net.minecraftforge.client.event.RenderLevelStageEvent: a stage of drawing the level.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event
{
	private final Stage stage;
	private final PoseStack poseStack;
	private final Camera camera;

	public RenderLevelStageEvent(Stage stage, PoseStack poseStack, Camera camera)
	{
		this.stage = stage;
		this.poseStack = poseStack;
		this.camera = camera;
	}

	public Stage getStage()
	{
		return stage;
	}

	/**
	 * Holds the camera's rotation only: positions are drawn relative to the camera.
	 */
	public PoseStack getPoseStack()
	{
		return poseStack;
	}

	public Camera getCamera()
	{
		return camera;
	}

	public enum Stage
	{
		AFTER_TRIPWIRE_BLOCKS,
		AFTER_WEATHER
	}
}
