/*
 * Pairs a position with a light value. SpaceshipObject keeps a list of these in stars.
 */
package neo.space;

import org.joml.Vector3d;

public record StarData(
        Vector3d pos,
        float light
) {
}
