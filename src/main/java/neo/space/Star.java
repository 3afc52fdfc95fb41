/*
 * Adds a brightness value to a basic body, read from either source and written back by save.
 */
package neo.space;

import net.minecraft.nbt.CompoundTag;

public class Star extends BasicBody {
    public final int brightness;

    public Star(ObjectData data) {
        super(data);
        // The Object is cast straight to int. An entry that is not an Integer throws here.
        brightness = (int) data.get("brightness");
    }

    public Star(CompoundTag data) {
        super(data);
        brightness = data.m_128451_("brightness");
    }

    public CompoundTag save() {
        var tag = super.save();
        tag.m_128405_("brightness", brightness);
        return tag;
    }
}
