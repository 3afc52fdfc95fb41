/*
 * Declares no members; SpaceshipEntity implements it.
 */
package neo.spaceships;

public interface SpaceshipHolder {
}
