/*
 * Keeps a shared, name-keyed registry of space objects and handles their saving and loading as
 * tagged compounds. Each concrete kind is tied to a one-byte type code. save writes that code, and
 * the static load reads it back to choose a constructor. Built objects are registered under their
 * name. Spaceship objects are not built at once: their creation is queued through
 * DataManager.runAfterLoad, because they are looked up by that same name.
 */
package neo.space;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import neo.DataManager;
import neo.util.Savable;
import neo.util.Util;

import net.minecraft.nbt.CompoundTag;

import org.joml.Vector3d;

public abstract class SpaceObject extends AbstractSpaceObject implements Savable {
    /**
     * Used by SpaceshipObject.onCollision as a planet's half-extent: each face plane sits at plus
     * or minus size from the centre.
     */
    public final int size;
    /**
     * Shared registry keyed by object name. remove replaces this reference instead of editing the
     * map, so code holding the old map keeps an unchanged copy.
     */
    public static HashMap<String, SpaceObject> spaceObjects = new HashMap<>();
    /**
     * Codes written under "type" by save and matched in load. They must stay in step with the
     * types map below.
     */
    public static final byte TYPE_BASIC = 0, TYPE_STAR = 1, TYPE_PLANET = 2, TYPE_SPACESHIP = 3;

    protected SpaceObject(Vector3d p, Vector3d v, int mass, int size) {
        super(p, v, mass);
        this.size = size;
    }

    protected SpaceObject(ObjectData data) {
        this(
                (Vector3d) data.get("position"),
                (Vector3d) data.get("moving"),
                (Integer) data.get("mass"),
                (Integer) data.get("size")
        );
    }

    protected SpaceObject(CompoundTag data) {
        this(
                Util.loadVecD(data.m_128437_("pos", 6)),
                Util.loadVecD(data.m_128437_("vec", 6)),
                data.m_128451_("mass"),
                data.m_128451_("size")
        );
    }

    /**
     * Copies every entry whose value does not equal this one, then swaps the copy in. Any name
     * mapped to this object is dropped, and the old map object is never modified.
     */
    protected void remove() {
        var newSpaceObjects = new HashMap<String, SpaceObject>();
        spaceObjects.forEach((k, v) -> {
            if (!v.equals(this))
                newSpaceObjects.put(k, v);
        });
        spaceObjects = newSpaceObjects;
    }

    public CompoundTag save() {
        var tag = new CompoundTag();
        tag.m_128365_("pos", Util.saveVecD(pos));
        tag.m_128365_("vec", Util.saveVecD(vec));
        // The lookup uses the exact runtime class, so only the four classes listed in types have a
        // code to write.
        tag.m_128344_("type", types.get(getClass()));
        return tag;
    }

    @Override
    protected SpaceObject asSpaceObject() {
        return this;
    }

    public static void load(String name, CompoundTag data) {
        var type = data.m_128445_("type");
        // Chooses a constructor from the type byte. A code with no case gives null, and then
        // nothing is registered.
        @SuppressWarnings("CodeBlock2Expr") Function<CompoundTag, SpaceObject> constructor = switch (type) {
            case TYPE_BASIC -> BasicBody::new;
            case TYPE_STAR -> Star::new;
            case TYPE_PLANET -> Planet::new;
            // This lambda ignores its argument and uses the captured name and data, because a
            // SpaceshipObject needs its name to find its Spaceship.
            case TYPE_SPACESHIP -> _data -> new SpaceshipObject(name, data);
            default -> null;
        };
        if (constructor != null) {
            Runnable add = () -> spaceObjects.put(name, constructor.apply(data));
            // Only spaceships are deferred to DataManager.runAfterLoad. Every other type is built
            // and stored in spaceObjects right away.
            if (type == TYPE_SPACESHIP) DataManager.runAfterLoad(add);
            else add.run();
        }
    }

    /**
     * Reverse of the switch in load, keyed by exact class. Map.of makes it immutable.
     */
    public static final Map<Class<? extends SpaceObject>, Byte> types = Map.of(
            BasicBody.class, TYPE_BASIC,
            Star.class, TYPE_STAR,
            Planet.class, TYPE_PLANET,
            SpaceshipObject.class, TYPE_SPACESHIP
    );

    public String toString() {
        // The name is found by searching spaceObjects for this value through Util.keyOf, which is
        // passed "" as its last argument.
        return getClass().getSimpleName() + "(\"" + Util.keyOf(spaceObjects, this, "") + "\") {Pos" + pos + ", Vec" + vec + ", Mass: " + mass + ", Size: " + size + "}";
    }
}
