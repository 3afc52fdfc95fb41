/*
 * Lets both areas and bare slot positions resolve to the slot they occupy.
 */
package neo.spaceships.level;

public interface AreaSupplier {
	public AreaPos pos();
}
