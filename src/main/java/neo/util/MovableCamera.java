/*
 * A camera that, when detached, pushes itself back by a distance taken from one of Camera's own
 * methods. The constructor picks that method by reflection, and each camera setup calls it with
 * the public dist field. Util sets dist and installs instances of this class into the game
 * renderer.
 */
package neo.util;

import java.lang.reflect.Method;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;

public class MovableCamera extends Camera{
	private final Method getZoom;
	public int dist;
	protected MovableCamera(){
		// Takes the first declared Camera method whose return type is double and opens it for
		// reflective calls; if none exists, construction fails.
		for(Method m : Camera.class.getDeclaredMethods())
			if(m.getReturnType() == double.class) {
				getZoom = m;
				getZoom.setAccessible(true);
				return;
			}
		throw new RuntimeException();
	}
	
	@Override
	public void m_90575_(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
		super.m_90575_(level, entity, detached, thirdPersonReverse, partialTick);
		if(detached) {
			try {
				// The reflected method's result, negated, becomes the shift along the first move
				// axis, so the camera is placed behind its computed position.
				m_90568_(-(double)getZoom.invoke(this,dist),0,0);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
}
