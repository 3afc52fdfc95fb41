/*
 * String-keyed map of loose values that bodies and planets are built from.
 */
package neo.space;

import java.util.HashMap;

public class ObjectData extends HashMap<String, Object> {}
