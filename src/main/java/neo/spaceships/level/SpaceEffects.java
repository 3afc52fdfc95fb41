/*
 * Draws the sky on the client by looking up the spaceship whose slot holds the local player and
 * rendering that ship's sky data.
 */
package neo.spaceships.level;

import com.mojang.blaze3d.vertex.PoseStack;

import neo.space.PlanetEffects;
import neo.spaceships.Spaceship;
import neo.util.Util;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;

import org.joml.Matrix4f;

public class SpaceEffects extends DimensionSpecialEffects.EndEffects {

	public boolean renderSky(ClientLevel level, int ticks, float partialTick, PoseStack pose, Camera camera, Matrix4f projectionMatrix, boolean isFoggy,
		Runnable setupFog) {

		Minecraft.m_91087_().f_91066_.m_193770_(3);
		Util.useNullable(Minecraft.m_91087_().f_91074_, player -> {
			AreaPos pos = new AreaPos(player);

			Util.useNullable(Spaceship.byPos.get(pos), spaceship -> PlanetEffects.renderSpace(pose, spaceship.skyData, pos));
		});
		// Returns true even when there is no player or no ship; this tells the renderer the sky
		// has been handled here.
		return true;
	}
}
