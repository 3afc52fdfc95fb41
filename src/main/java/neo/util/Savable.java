/*
 * Lets objects turn themselves into NBT, and lets a keyed map of them be stored as one compound
 * under the same keys.
 */
package neo.util;

import java.util.HashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public interface Savable {
	Tag save();
	static CompoundTag saveAll(HashMap<String,? extends Savable> objects) {
		var data = new CompoundTag();
		for(var e : objects.entrySet())
			data.m_128365_(e.getKey(),e.getValue().save());
		return data;
	}
}
