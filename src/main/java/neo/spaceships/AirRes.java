/*
 * Pairs a 2D centre point with a float res value.
 */
package neo.spaceships;

import org.joml.Vector2d;

public record AirRes(
        Vector2d center,
        float res
) {}
