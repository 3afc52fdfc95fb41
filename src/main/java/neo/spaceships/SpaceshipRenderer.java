/*
 * Draws a SpaceshipEntity by passing its spaceship, once set, to Spaceship.render, lifted by half
 * the area height, the same lift newBB gives the collision box. Nothing is drawn while the
 * spaceship field is null.
 */
package neo.spaceships;

import com.mojang.blaze3d.vertex.PoseStack;

import neo.util.Util;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

public class SpaceshipRenderer extends LivingEntityRenderer<SpaceshipEntity,EntityModel<SpaceshipEntity>> {
    public SpaceshipRenderer(EntityRendererProvider.Context context) {
        // No model is passed, so all drawing happens in m_7392_; the shadow radius is 0.5.
        super(context, null, 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(SpaceshipEntity entity) {return null;}

    @Override
    public void m_7392_(SpaceshipEntity spaceshipEntity, float entityYaw, float partialTicks, PoseStack stack, MultiBufferSource buffer, int light) {
        Util.useNullable(spaceshipEntity.spaceship,spaceship->{
            spaceship.render(stack,buffer,light,new Vector3f(0, spaceship.area.halfHeight(),0),false,false);
        });
    }
}
