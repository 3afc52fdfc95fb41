package neo.util;

import org.joml.Vector3d;

/**
 * The three rotation axes, in X, Y, Z order, each with its unit vector. Callers must not change
 * vec.
 */
public enum RotationAxis {
	X(1, 0, 0),
	Y(0, 1, 0),
	Z(0, 0, 1);

	public final Vector3d vec;

	RotationAxis(double x, double y, double z) {
		vec = new Vector3d(x, y, z);
	}
}
