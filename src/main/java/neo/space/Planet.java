/*
 * A space body whose six faces each may be tied to a server dimension and a texture. It records
 * itself in byDim for every dimension it claims, so a level maps back to its planet. The
 * constructors take PreSide values from ObjectData or unpack them from a saved tag. Building each
 * PlanetSide, and the PlanetEffects for faces with a dimension, waits for
 * DataManager.runAfterLoad, so sides stays empty until then. launchPos maps a position in a face's
 * level onto the planet's cube. save packs the sides back into the tag form the constructor reads.
 * getStars exposes the stars list, which PlanetEffects replaces on each sky calculation.
 */
package neo.space;

import java.util.ArrayList;
import java.util.HashMap;

import neo.DataManager;
import neo.multiblocks.solar_panels.PanelPlace;
import neo.util.Util;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Vector3d;

public class Planet extends SpaceBody implements PanelPlace {
    protected final PlanetSide[] sides = new PlanetSide[6];
    public final float atmGravity;
    public ArrayList<StarData> stars = new ArrayList<>();

    public Planet(ObjectData data) {
        super(data);
        var sides = (PreSide[])data.get("sides");
        for (int i = 0; i < 6; ++i) add(i, sides[i]);
        // Casting mass to float first keeps the division fractional: mass 400 and size 10 give
        // 4.0.
        atmGravity = (float) mass / size / size;
    }
    public Planet(CompoundTag data) {
        super(data);
        // Two bits per face. Bit 2i means face i has no dimension, and bit 2i+1 means its texture
        // is MISSING. list holds only the present strings, in face order, dimension before
        // texture. For example, 0b10 on face 0 reads the dimension from list[0] and uses MISSING
        // for the texture. save omits haveSides when all twelve strings are present, so this
        // relies on the absent entry reading as 0.
        short haveSides = data.m_128448_("haveSides");
        // 8 is the string tag type
        ListTag list = data.m_128437_("sides", 8);
        int listIndex = 0;
        for (int i = 0; i < 6; ++i) add(i, new PreSide((haveSides >>> i * 2 & 1) == 1
                ? null : list.m_128778_(listIndex++), (haveSides >>> i * 2 + 1 & 1) == 1
                ? MISSING : list.m_128778_(listIndex++)));
        atmGravity = (float) mass / size / size;
    }

    private void add(int index, PreSide side) {
        boolean notNull = side.dim != null;
        // The dimension is claimed at once, while the side itself is built later.
        if (notNull && byDim.put(side.dim, this) != null)
            throw new IllegalArgumentException("planets mustn't have the same dimensions");

        DataManager.runAfterLoad(() -> {
            PlanetSide planetSide = side.create();
            sides[index] = planetSide;
            // The effects id replaces the first colon of the dimension, so "neo:moon" gives
            // namespace neo with path neo_moon.
            if (notNull) new PlanetEffects(new ResourceLocation("neo", side.dimension.replaceFirst(":", "_")),
                    planetSide.level, this, index);
        });
    }

    /**
     * Every face has no dimension and the missing texture, all sharing the single nothing
     * instance.
     */
    public static PreSide[] emptySides() {
        return new PreSide[] { nothing, nothing, nothing, nothing, nothing, nothing };
    }
    public static Planet byLevel(Level level) {
        return byDim.get(level.m_46472_());
    }
    public PosAndRotation launchPos(Vec3 ssEntPos, ServerLevel level) {
        // side becomes the index of the face whose level is the given one, which then selects that
        // face's rotation.
        int side = 0;
        for (PlanetSide planetSide : sides) {
            if (planetSide.level == level) break;
            ++side;
        }

        WorldBorder border = level.m_6857_();
        int borderSize = border.m_61963_();
        // The offset from the border's x and z values is scaled by size / borderSize, and the
        // point is placed 10 above the face at height size. An offset of 500 with borderSize 1000
        // and size 20 maps to 10.
        Vector3d pos = new Vector3d((ssEntPos.f_82479_ - border.m_6347_()) * size / borderSize, size + 10,
                (ssEntPos.f_82481_ - border.m_6345_()) * size / borderSize);

        Quaterniond combined = Util.combine(sideRotations[side], rotation);
        // The face-local point is rotated into the planet's orientation, then moved to the
        // planet's position.
        pos.rotate(combined);
        pos.add(this.pos);
        return new PosAndRotation(pos, combined);
    }
    public record PosAndRotation(Vector3d pos, Quaterniond rotation) {}

    /**
     * One rotation per face index. Face 1 is the identity, face 0 is flipped about X, and faces 2
     * to 5 start from a quarter turn about X, then turn about Y by a half turn, none, minus a
     * quarter and plus a quarter.
     */
    public static final Quaterniond[] sideRotations = {
            new Quaterniond().rotateLocalX(Math.PI),
            new Quaterniond(0, 0, 0, 1),
            xRotated().rotateLocalY(Math.PI),
            xRotated(),
            xRotated().rotateLocalY(-Math.PI / 2),
            xRotated().rotateLocalY(Math.PI / 2)
    };
    private static Quaterniond xRotated() {
        return new Quaterniond().rotateLocalX(Math.PI / 2);
    }

    @Override
    protected RenderType getRenderType(int side) {
        return sides[side].renderType;
    }

    @Override
    public CompoundTag save() {
        var tag = super.save();

        ListTag list = new ListTag();
        short haveSides = 0;
        for (int i = 0; i < 6; ++i) {
            var side = sides[i];
            var level = side.level;
            // A null level marks a face with no dimension, and is stored as a set bit in place of
            // a string.
            if (level == null) haveSides |= (short)(1 << i * 2);
            else list.add(StringTag.m_129297_(level.m_46472_().m_135782_().toString()));
            String texture = renderTypeName(side.renderType);
            if (texture.equals(MISSING)) haveSides |= (short)(1 << i * 2 + 1);
            else list.add(StringTag.m_129297_(texture));
        }
        // haveSides is written only when some string is absent, and sides only when at least one
        // is present, which matches how the constructor reads them.
        if (list.size() != 12) tag.m_128376_("haveSides", haveSides);
        if (!list.isEmpty()) tag.m_128365_("sides", list);

        return tag;
    }
    public record PlanetSide(ServerLevel level, RenderType renderType) {}
    public record PreSide(String dimension, String texture, ResourceKey<Level> dim) {
        public PreSide(String dimension, String texture) {
            // dim is derived from the dimension string, and stays null when there is no dimension.
            this(dimension, texture, dimension == null ? null : Util.dim(dimension));
        }
        /**
         * Resolves the level and render type. It is called only from the deferred action in add.
         */
        PlanetSide create() {
            return new PlanetSide(dim == null ? null : Util.getLevel(dim), texturedType(texture));
        }
    }

    @Override
    public ArrayList<StarData> getStars() {
        return stars;
    }

    public static HashMap<ResourceKey<Level>, Planet> byDim = new HashMap<>();
    /**
     * Texture name treated as "no texture", and left out of the saved list.
     */
    public static final String MISSING = "minecraft:missingno";
    public static final PreSide nothing = new PreSide(null, MISSING);
}
