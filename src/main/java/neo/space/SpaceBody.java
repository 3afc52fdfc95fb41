/*
 * Base for bodies drawn as textured cubes, whose orientation turns about one axis by speed degrees
 * per unit of simulation step. Bodies are built from a saved tag or from ObjectData, which gives
 * the rotation as X, Y and Z degrees. sphereSize is fixed from size when the body is built.
 * Subclasses supply a render type per face. render combines translation, an optional extra
 * rotation and the body's own rotation, then emits six quads from getDirs. moveAll tests
 * sphereSize first and then the box test in hasCollision.
 */
package neo.space;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import neo.util.RotationAxis;
import neo.util.Util;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.joml.Quaterniond;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3f;

public abstract class SpaceBody extends SpaceObject {
    public final Quaterniond rotation;
    protected final RotationAxis axis;
    protected final double speed;
    private final float sphereSize;

    protected SpaceBody(CompoundTag data) {
        super(data);
        // 6 is the double tag type
        rotation = Util.loadQ(data.m_128437_("rot", 6));
        // Upper-casing lets lower-case axis names load as well as the names save writes.
        axis = RotationAxis.valueOf(data.m_128461_("axis").toUpperCase());
        speed = data.m_128459_("speed");
        sphereSize = getSphereSize();
    }
    protected SpaceBody(ObjectData data) {
        super(data);
        double[] rotationDegrees = (double[])data.get("rotation");
        // Each rotateLocal applies after the previous one, so X turns first, then Y, then Z, about
        // fixed axes.
        rotation = new Quaterniond().rotateLocalX(Math.toRadians(rotationDegrees[0]))
                .rotateLocalY(Math.toRadians(rotationDegrees[1]))
                .rotateLocalZ(Math.toRadians(rotationDegrees[2]));
        speed = (double)data.get("speed");
        axis = (RotationAxis)data.get("axis");
        sphereSize = getSphereSize();
    }

    private float getSphereSize() {
        // This equals size·√2: 14.14 for size 10.
        return (float) (size * 2 / Math.sqrt(2));
    }
    protected float sphereSize() {
        return sphereSize;
    }

    @Override
    protected void apply(float multiplier) {
        super.apply(multiplier);
        // The rotation is post-multiplied, so the body spins about its own axis. Speed 2 with
        // multiplier 0.5 turns it 1 degree per step.
        double angle = Math.toRadians(speed * multiplier);
        switch (axis) {
            case X -> rotation.rotateX(angle);
            case Y -> rotation.rotateY(angle);
            case Z -> rotation.rotateZ(angle);
        }
    }

    public void render(Matrix4f matrix, MultiBufferSource buffer, Vector3f pos, float scale,
                       float minSize, Quaterniond add, boolean axisLines) {
        // Copies keep the caller's position and matrix unchanged.
        pos = new Vector3f(pos);
        matrix = new Matrix4f(matrix);
        matrix.translate(pos.x(), pos.y(), pos.z());
        // minSize keeps distant bodies visible. Otherwise size 50 at scale 0.01 would be drawn at
        // 0.5.
        float renderSize = Math.max(size * scale, minSize);
        if (add != null) matrix.rotate(add.get(new Quaternionf()));
        matrix.rotate(rotation.get(new Quaternionf()));

        // Red X, green Y and blue Z lines, 0.05 longer than the half size so they poke through the
        // faces.
        if (axisLines) {
            VertexConsumer lines = buffer.m_6299_(DEBUG_LINES);
            lines.m_252986_(matrix, 0, 0, 0).m_6122_(255, 0, 0, 255).m_5752_();
            lines.m_252986_(matrix, renderSize + 0.05f, 0, 0).m_6122_(255, 0, 0, 255).m_5752_();
            lines.m_252986_(matrix, 0, 0, 0).m_6122_(0, 255, 0, 255).m_5752_();
            lines.m_252986_(matrix, 0, renderSize + 0.05f, 0).m_6122_(0, 255, 0, 255).m_5752_();
            lines.m_252986_(matrix, 0, 0, 0).m_6122_(0, 0, 255, 255).m_5752_();
            lines.m_252986_(matrix, 0, 0, renderSize + 0.05f).m_6122_(0, 0, 255, 255).m_5752_();
        }
        // Each face asks for its own render type and maps UVs 0 to 1 over its four corners.
        for (int i = 0; i < 6; ++i) {
            float[] dirs = getDirs(i, renderSize, false);
            VertexConsumer consumer = buffer.m_6299_(getRenderType(i));
            consumer.m_252986_(matrix, dirs[0], dirs[1], dirs[2]).m_7421_(0, 0).m_5752_();
            consumer.m_252986_(matrix, dirs[3], dirs[4], dirs[5]).m_7421_(0, 1).m_5752_();
            consumer.m_252986_(matrix, dirs[6], dirs[7], dirs[8]).m_7421_(1, 1).m_5752_();
            consumer.m_252986_(matrix, dirs[9], dirs[10], dirs[11]).m_7421_(1, 0).m_5752_();
        }
    }

    /**
     * Returns the four corners of one face of a cube with the given half size, as twelve x, y, z
     * floats. Faces 0 and 1 lie on y, 2 and 3 on z, and 4 and 5 on x. inv moves each face to the
     * opposite plane and keeps its vertex order. A side outside 0 to 5 returns null.
     */
    public static float[] getDirs(int side, float halfSize, boolean inv) {
        var negHalf = -halfSize;
        var altA = inv ? halfSize : negHalf;
        var altB = inv ? negHalf : halfSize;
        float[] dirs = null;
        switch (side) {
            case 0 -> dirs = new float[]{
                    negHalf, altA, halfSize,
                    negHalf, altA, negHalf,
                    halfSize, altA, negHalf,
                    halfSize, altA, halfSize
            };
            case 1 -> dirs = new float[]{
                    negHalf, altB, negHalf,
                    negHalf, altB, halfSize,
                    halfSize, altB, halfSize,
                    halfSize, altB, negHalf
            };
            case 2 -> dirs = new float[]{
                    halfSize, halfSize, altA,
                    halfSize, negHalf, altA,
                    negHalf, negHalf, altA,
                    negHalf, halfSize, altA,
            };
            case 3 -> dirs = new float[]{
                    negHalf, halfSize, altB,
                    negHalf, negHalf, altB,
                    halfSize, negHalf, altB,
                    halfSize, halfSize, altB,
            };
            case 4 -> dirs = new float[]{
                    altA, halfSize, negHalf,
                    altA, negHalf, negHalf,
                    altA, negHalf, halfSize,
                    altA, halfSize, halfSize
            };
            case 5 -> dirs = new float[]{
                    altB, halfSize, halfSize,
                    altB, negHalf, halfSize,
                    altB, negHalf, negHalf,
                    altB, halfSize, negHalf,
            };
        }
        return dirs;
    }

    public static final RenderType DEBUG_LINES = RenderType.m_173215_("debug_lines", DefaultVertexFormat.f_85815_,
            VertexFormat.Mode.DEBUG_LINES, 256, false, false,
            RenderType.CompositeState.m_110628_().m_173292_(new RenderStateShard.ShaderStateShard(GameRenderer::m_172811_))
                    .m_110691_(false));

    /**
     * The render type is named after the texture and draws it. The save methods read that name
     * back.
     */
    protected static RenderType texturedType(String texture) {
        return RenderType.m_173215_(texture, DefaultVertexFormat.f_85817_,
                VertexFormat.Mode.QUADS, 256, false, false,
                RenderType.CompositeState.m_110628_().m_173292_(new RenderStateShard.ShaderStateShard(GameRenderer::m_172817_))
                        .m_173290_(new RenderStateShard.TextureStateShard(new ResourceLocation(texture), false, false))
                        .m_110691_(false));
    }
    /**
     * Save methods treat the result as the texture string the type was built from.
     */
    protected static String renderTypeName(RenderType renderType) {
        return Util.deepGetPrivate(RenderStateShard.class, String.class, renderType);
    }
    protected abstract RenderType getRenderType(int side);

    @Override
    public CompoundTag save() {
        var tag = super.save();
        // mass and size are written here, which is why subclasses don't save them.
        tag.m_128405_("mass", mass);
        tag.m_128405_("size", size);
        tag.m_128365_("rot", Util.saveQ(rotation));
        tag.m_128359_("axis", axis.name());
        tag.m_128347_("speed", speed);

        return tag;
    }

    /**
     * The ship's offset is turned into the body's frame by the inverse rotation, then tested
     * against a box of half side size. With size 10 and no rotation, an offset of (0,12,0) fails,
     * even though it is inside sphereSize 14.14.
     */
    protected boolean hasCollision(SpaceshipObject object) {
        Vector3d dist = new Vector3d(object.pos);
        dist.sub(pos);
        dist.rotate(rotation.conjugate(new Quaterniond()));
        return Math.abs(dist.x()) <= size && Math.abs(dist.y()) <= size && Math.abs(dist.z()) <= size;
    }
}
