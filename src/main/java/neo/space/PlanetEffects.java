/*
 * Sky rendering for one planet face. Each instance registers itself under its location in
 * DataManager.effects and in the static effects list. calcAll runs calc on every instance, then
 * lets spaceships recompute their own skies. calc rebuilds the sorted list of bodies to draw and
 * the planet's visible stars. It also swaps the level's DimensionType, through fields found by
 * reflection in the constructor, for one with a fixed time derived from star heights. renderSky
 * draws the last list through renderSpace, which spaceships share and which can also draw an
 * end-sky cube around the scene.
 */
package neo.space;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.OptionalLong;

import neo.DataManager;
import neo.spaceships.Spaceship;
import neo.spaceships.level.AreaPos;
import neo.util.Util;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3f;

public class PlanetEffects extends DimensionSpecialEffects {
    private final ResourceLocation location;
    private final Planet planet;
    private final Quaterniond atSide;
    private final Holder typeHolder;
    private final Field holderValue;
    private ArrayList<RenderData> skyData = new ArrayList<>();
    public PlanetEffects(ResourceLocation location, Level level, Planet planet, int side) {
        super(192, true, SkyType.NONE, false, false);
        this.location = location;
        this.planet = planet;
        atSide = Planet.sideRotations[side];
        // If either field cannot be found, construction fails before the instance is registered.
        try {
            typeHolder = Util.deepGetPrivate(Level.class, Holder.class, level);
            holderValue = Util.deepGetField(Holder.Reference.class, Object.class);
            holderValue.setAccessible(true);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        DataManager.effects.put(location, this);
        effects.add(this);
    }

    public Vec3 m_5927_(Vec3 vec3d, float f) {
        // Each component is scaled by f·0.94+0.06, and z by f·0.91+0.09. At f = 0 this leaves 6%
        // (z 9%) of the input, and at f = 1 the input is unchanged.
        return vec3d.m_82542_(f * 0.94f + 0.06f, f * 0.94f + 0.06f, f * 0.91f + 0.09f);
    }

    public boolean m_5781_(int i, int j) {
        return false;
    }

    public float[] m_7518_(float f, float g) {
        return null;
    }

    private void calc() {
        var newSkyData = new ArrayList<RenderData>();
        // Each lit star adds to this start value. With no star above the floor, the fixed time
        // stays -1670.
        int time = -1670;

        // A new list is assigned rather than the old one cleared, so holders of the old list keep
        // it unchanged.
        planet.stars = new ArrayList<>();
        for (var object : SpaceObject.spaceObjects.values())
            if (object instanceof SpaceBody body && body != planet) {
                var pos = new Vector3d(body.pos);
                pos.sub(planet.pos);
                double distance = pos.length();
                // The inverse of the face and planet rotation brings the offset into the face's
                // frame, where +y is up. The same rotation is stored for drawing the body.
                var rotation = Util.combine(atSide, planet.rotation).conjugate(new Quaterniond());
                pos.rotate(rotation);

                if (body instanceof Star star) {
                    // The height is y/distance·6000, capped at 133, raised by 1670 and floored at
                    // 0. A star overhead gives 1803, one on the horizon 1670, and one with
                    // y/distance of -0.5 gives 0. One overhead star with light 1 makes time 133.
                    double height = Math.max(Math.min(pos.y() / distance * 6000, 133) + 1670, 0);
                    float light = (float) (star.brightness / distance);
                    if (height > 0) time += (int)Math.round(height * light);

                    // Only stars above the face's horizon are listed.
                    if (pos.y > 0) planet.stars.add(new StarData(pos, light));
                }

                // Every body is projected onto a radius of 16, and its size is scaled by the same
                // factor, which keeps its apparent size. At distance 1600 the scale is 0.01, so a
                // body of size 50 is drawn at 0.5.
                distance = 16f / distance;
                pos.mul(distance);
                newSkyData.add(new RenderData(body, pos.get(new Vector3f()), (float)distance, rotation));
            }

        newSkyData.sort(sorter);
        // The finished list is swapped in whole, so renderSky never sees a partly built one.
        skyData = newSkyData;
        try {
            var type = (DimensionType) holderValue.get(typeHolder);
            // The new type copies the current one's values but fixes the time at most 6000 and
            // passes this instance's location. Any failure leaves the previous type in place.
            holderValue.set(typeHolder, new DimensionType(OptionalLong.of(Math.min(time, 6000)),
                    type.f_223549_(), type.f_63856_(), type.f_63857_(), type.f_63858_(), type.f_63859_(),
                    type.f_63862_(), type.f_63863_(), type.f_156647_(), type.f_156648_(), type.f_63865_(),
                    type.f_63836_(), location, type.f_63838_(), type.f_223550_()));
        } catch (Exception ignored) {}
    }

    /**
     * 16/scale recovers the original distance, so farther bodies sort first and nearer ones draw
     * over them. The int cast makes distances less than 1 apart compare equal.
     */
    public static final Comparator<RenderData> sorter = (d1, d2) -> (int)(16f / d2.scale() - 16f / d1.scale());
    public static ArrayList<PlanetEffects> effects = new ArrayList<>();
    public static void calcAll() {
        effects.forEach(PlanetEffects::calc);
        Spaceship.spaceships.values().forEach(Spaceship::calcSky);
    }

    public boolean renderSky(ClientLevel level, int ticks, float f, PoseStack pose, Camera camera,
                             Matrix4f m4f, boolean hasFog, Runnable fogSetup) {

        renderSpace(pose, skyData, null);

        // Returning true reports the sky as handled by this method.
        return true;
    }
    public static void renderSpace(PoseStack pose, ArrayList<RenderData> skyData, AreaPos endSkyPos) {
        MultiBufferSource.BufferSource buffer = MultiBufferSource.m_109898_(Tesselator.m_85913_().m_85915_());
        Matrix4f matrix = pose.m_85850_().m_252922_();
        // This RenderSystem flag is set false for the whole draw and restored to true after the
        // buffer is flushed.
        RenderSystem.m_69458_(false);

        // A cube of half size 16 with mirrored faces, dark grey, with UVs from 0 to 256 so the
        // texture repeats across each face.
        if (endSkyPos != null) {
            var endSkyMatrix = new Matrix4f(matrix);
            VertexConsumer consumer = buffer.m_6299_(END_SKY);
            for (int i = 0; i < 6; ++i) {
                float[] dirs = SpaceBody.getDirs(i, 16, true);
                consumer.m_252986_(endSkyMatrix, dirs[0], dirs[1], dirs[2]).m_7421_(0, 0).m_6122_(25, 25, 25, 255).m_5752_();
                consumer.m_252986_(endSkyMatrix, dirs[3], dirs[4], dirs[5]).m_7421_(0, 256).m_6122_(25, 25, 25, 255).m_5752_();
                consumer.m_252986_(endSkyMatrix, dirs[6], dirs[7], dirs[8]).m_7421_(256, 256).m_6122_(25, 25, 25, 255).m_5752_();
                consumer.m_252986_(endSkyMatrix, dirs[9], dirs[10], dirs[11]).m_7421_(256, 0).m_6122_(25, 25, 25, 255).m_5752_();
            }
        }

        for (var data : skyData) {
            data.render(matrix, buffer);
        }

        buffer.m_109911_();
        RenderSystem.m_69458_(true);
    }

    private static final RenderType END_SKY = RenderType.m_173215_("end_sky", DefaultVertexFormat.f_85819_,
            VertexFormat.Mode.QUADS, 256, false, false,
            RenderType.CompositeState.m_110628_().m_173292_(new RenderStateShard.ShaderStateShard(GameRenderer::m_172820_))
                    .m_173290_(new RenderStateShard.TextureStateShard(new ResourceLocation("textures/environment/end_sky.png"), false, false))
                    .m_110691_(false));
}
