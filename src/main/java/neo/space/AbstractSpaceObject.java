/*
 * Steps mutual gravity for a set of space objects and removes spaceships that strike a body.
 * moveAll repeats a step range times. In each step it adds every object's pull from every other
 * object into that object's change vector, and queues collision actions. It runs those actions
 * after the pair loop, then advances each object still in the collection with apply. change is
 * shared between the pair loop and apply, so apply must come after every pair of the step. The
 * static shouldUpdate flag is read and cleared once, after all steps.
 */
package neo.space;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.BiFunction;

import neo.blocks.projector.ProjectorBlockEntity;
import neo.util.Util;

import org.joml.Vector3d;

public abstract class AbstractSpaceObject {
    public final Vector3d pos, vec;
    public final int mass;
    protected Vector3d change = new Vector3d();
    protected static boolean shouldUpdate;
    protected AbstractSpaceObject(Vector3d pos, Vector3d vec, int mass) {
        this.pos = pos;
        this.vec = vec;
        this.mass = mass;
    }

    /**
     * Semi-implicit Euler step. The summed acceleration, scaled by the step, is added to velocity,
     * and position then moves by the new velocity times the step. With change (2,0,0), vec (1,0,0)
     * and multiplier 0.5, vec becomes (2,0,0) and pos moves by (1,0,0). vec.mul writes into a new
     * vector, so vec itself is not scaled. Resetting change makes the next step start from zero.
     */
    protected void apply(float multiplier) {
        change.mul(multiplier);
        vec.add(change);
        pos.add(vec.mul(multiplier, new Vector3d()));
        change = new Vector3d();
    }

    protected abstract SpaceObject asSpaceObject();

    public static void moveAll(Collection<? extends AbstractSpaceObject> spaceObjects, int range) {
        for (int i = 0; i < range; ++i)
        {
            ArrayList<Runnable> collisions = new ArrayList<>();
            // The array is rebuilt each step, so ships removed by the previous step's collisions
            // drop out of the pair loop.
            AbstractSpaceObject[] objects = spaceObjects.toArray(AbstractSpaceObject[]::new);
            for (int a = 0; a < objects.length; ++a)
                for (int b = a + 1; b < objects.length; ++b) {
                    AbstractSpaceObject objA = objects[a], objB = objects[b];
                    // vecA points from A to B and vecB from B to A.
                    Vector3d vecA = new Vector3d(objB.pos), vecB = new Vector3d(objA.pos);

                    vecA.sub(objA.pos);
                    vecB.sub(objB.pos);
                    double distance = vecA.length();
                    double distanceCubed = distance * distance * distance;

                    // Multiplying the offset by mass / d³ gives an inverse-square pull of mass /
                    // d² toward the other object. For mass 8 at distance 2, the offset of length 2
                    // times 8/8 has length 2, which equals 8/4.
                    vecA.mul(objB.mass / distanceCubed);
                    objA.change.add(vecA);
                    vecB.mul(objA.mass / distanceCubed);
                    objB.change.add(vecB);

                    // Returns true when aObj is not a spaceship, so the caller retries with the
                    // roles swapped. Inside the bounding sphere, a SpaceshipObject must also pass
                    // the body's box test. An object whose asSpaceObject is a spaceship but which
                    // is not a SpaceshipObject itself is removed with no box test or callback.
                    BiFunction<AbstractSpaceObject, AbstractSpaceObject, Boolean> checkSpaceship = (aObj, bObj) -> {
                        if (!(aObj.asSpaceObject() instanceof SpaceshipObject)) {
                            return true;
                        }

                        if (bObj.asSpaceObject() instanceof SpaceBody spaceBody && distance < spaceBody.sphereSize()) {
                            if (aObj instanceof SpaceshipObject spaceshipObj) {
                                if (spaceBody.hasCollision(spaceshipObj)) {
                                    // It also leaves the walked collection, so later steps of
                                    // this call do not hit again.
                                    collisions.add(() -> {
                                        spaceshipObj.onCollision(spaceBody);
                                        spaceObjects.remove(spaceshipObj);
                                    });
                                }
                            } else collisions.add(() -> spaceObjects.remove(aObj));
                        }

                        return false;
                    };

                    // If objA is a spaceship, only that order is checked.
                    if (checkSpaceship.apply(objA, objB))
                        checkSpaceship.apply(objB, objA);
                }
            // Collisions are deferred so the pair loop never sees the collection change while
            // walking the array.
            collisions.forEach(Runnable::run);

            for (var spaceObject : spaceObjects)
                spaceObject.apply(Util.IMITATION_SPACE_TIME_SPEED);
        }
        if (shouldUpdate) {
            ProjectorBlockEntity.setShouldUpdate();
            shouldUpdate = false;
        }
    }
}
