// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer: the shaders and the drawing of a frame.
package net.minecraft.client.renderer;

import java.util.Locale;
import java.util.TreeMap;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.DimensionSpecialEffectsManager;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class GameRenderer
{
	private static final ShaderInstance positionColorShader = new ShaderInstance("position_color");
	private static final ShaderInstance positionTexShader = new ShaderInstance("position_tex");
	private static final ShaderInstance positionTexColorShader = new ShaderInstance("position_tex_color");
	private static final ShaderInstance rendertypeLinesShader = new ShaderInstance("rendertype_lines");
	private static final ShaderInstance blockShader = new ShaderInstance("rendertype_solid");
	private static final ShaderInstance entityShader = new ShaderInstance("rendertype_entity");

	/**
	 * The only Camera field: the mod swaps it by reflection.
	 */
	private Camera mainCamera = new Camera();

	public static ShaderInstance m_172811_()
	{
		return positionColorShader;
	}

	public static ShaderInstance m_172817_()
	{
		return positionTexShader;
	}

	public static ShaderInstance m_172820_()
	{
		return positionTexColorShader;
	}

	public static ShaderInstance getRendertypeLinesShader()
	{
		return rendertypeLinesShader;
	}

	public static ShaderInstance getBlockShader()
	{
		return blockShader;
	}

	public static ShaderInstance getEntityShader()
	{
		return entityShader;
	}

	/**
	 * Draws one frame of the client level as the local player sees it: the sky of the dimension's effects,
	 * the entities and block entities with bound renderers, then the level stage events. Returns the report:
	 * the camera, the sky, the vertices drawn per render type, the particles added since the last frame.
	 */
	public String renderFrame()
	{
		Minecraft mc = Minecraft.m_91087_();
		ClientLevel level = mc.level;
		LocalPlayer player = mc.f_91074_;
		if (level == null || player == null)
			return "no level to render\n";
		// Only what this frame draws is reported; a batch an earlier failure left open is dropped.
		RenderSystem.takeDraws();
		Tesselator.m_85913_().m_85915_().discard();
		float partialTick = 1;
		boolean thirdPerson = mc.f_91066_.thirdPerson;
		Camera camera = mainCamera;
		camera.m_90575_(level, player, thirdPerson, false, partialTick);
		Vec3 cameraPos = camera.m_90583_();

		// Level drawing is relative to the camera: the pose holds only its rotation.
		PoseStack pose = new PoseStack();
		pose.m_252781_(new Quaternionf().rotationX((float)Math.toRadians(camera.getXRot())));
		pose.m_252781_(new Quaternionf().rotationY((float)Math.toRadians(camera.getYRot() + 180)));
		Window window = mc.m_91268_();
		Matrix4f projection = new Matrix4f().setPerspective((float)Math.toRadians(70),
			(float)window.m_85445_() / window.m_85446_(), 0.05f, 1024);

		ResourceLocation effectsLocation = level.dimensionType().effectsLocation();
		DimensionSpecialEffects effects = DimensionSpecialEffectsManager.getForType(effectsLocation);
		boolean foggy = effects.m_5781_((int)Math.floor(cameraPos.f_82479_), (int)Math.floor(cameraPos.f_82481_));
		pose.m_85836_();
		boolean skyDrawn = effects.renderSky(level, (int)level.getGameTime(), partialTick, pose, camera, projection, foggy,
			() -> {});
		pose.m_85849_();

		MultiBufferSource.BufferSource buffers = MultiBufferSource.recording();
		for (Entity entity : level.allEntities())
		{
			// In first person the camera is inside the player, who is not drawn.
			if (entity.isRemoved() || entity == player && !thirdPerson)
				continue;
			EntityRenderer<? super Entity> renderer = mc.getEntityRenderDispatcher().getRenderer(entity);
			if (renderer == null)
				continue;
			Vec3 pos = entity.m_20182_();
			pose.m_85836_();
			pose.translate(pos.f_82479_ - cameraPos.f_82479_, pos.f_82480_ - cameraPos.f_82480_,
				pos.f_82481_ - cameraPos.f_82481_);
			renderer.m_7392_(entity, entity.m_146908_(), partialTick, pose, buffers, light(level, entity.m_20183_()));
			pose.m_85849_();
		}
		for (BlockEntity blockEntity : level.blockEntities())
		{
			if (blockEntity.m_58901_())
				continue;
			BlockEntityRenderer<BlockEntity> renderer = mc.m_167982_().m_112265_(blockEntity);
			if (renderer == null)
				continue;
			BlockPos pos = blockEntity.m_58899_();
			pose.m_85836_();
			pose.translate(pos.m_123341_() - cameraPos.f_82479_, pos.m_123342_() - cameraPos.f_82480_,
				pos.m_123343_() - cameraPos.f_82481_);
			renderer.m_6922_(blockEntity, partialTick, pose, buffers, light(level, pos), OverlayTexture.f_118083_);
			pose.m_85849_();
		}
		buffers.m_109911_();

		MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRIPWIRE_BLOCKS, pose,
			camera));
		MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_WEATHER, pose, camera));

		var report = new StringBuilder();
		report.append(String.format(Locale.ROOT, "camera %.3f %.3f %.3f %s%n", cameraPos.f_82479_, cameraPos.f_82480_,
			cameraPos.f_82481_, thirdPerson ? "third person" : "first person"));
		report.append("sky ").append(effectsLocation).append(' ').append(effects.getClass().getSimpleName())
			.append(skyDrawn ? " drawn" : " default").append('\n');
		var draws = new TreeMap<>(RenderSystem.takeDraws());
		if (draws.isEmpty())
			report.append("vertices none\n");
		draws.forEach((name, count) -> report.append("vertices ").append(name).append(' ').append(count).append('\n'));
		var particles = level.takeParticles();
		report.append("particles ").append(particles.size()).append('\n');
		for (String particle : particles)
			report.append("particle ").append(particle).append('\n');
		return report.toString();
	}

	/**
	 * Packed light as the game packs it: block light in bits 4-7, sky light in bits 20-23.
	 */
	private static int light(ClientLevel level, BlockPos pos)
	{
		return level.m_45517_(LightLayer.BLOCK, pos) << 4 | level.m_45517_(LightLayer.SKY, pos) << 20;
	}
}
