/*
 * A space body with one texture for all six faces, built from ObjectData or a saved tag, which
 * writes that texture back when saved.
 */
package neo.space;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.nbt.CompoundTag;

public class BasicBody extends SpaceBody {
    private final RenderType renderType;
    public BasicBody(ObjectData data) {
        super(data);
        renderType = texturedType((String)data.get("texture"));
    }
    public BasicBody(CompoundTag data) {
        super(data);
        renderType = texturedType(data.m_128461_("texture"));
    }

    @Override
    protected RenderType getRenderType(int side) {
        return renderType;
    }

    @Override
    public CompoundTag save() {
        var tag = super.save();
        var texture = renderTypeName(renderType);
        // If nothing follows the first colon, an empty string is stored: "neo:" saves as "".
        tag.m_128359_("texture", texture.substring(texture.indexOf(':') + 1).isEmpty() ? "" : texture);
        return tag;
    }
}
