/*
 * Turns the panel multiblock into a pillar-mounted sun tracker: assemblePanel checks a column of
 * Blocks.f_50609_ capped by an upward-facing Blocks.f_50032_ and a square of Blocks.f_50329_ above
 * it, then replaces them with multiblock parts and barriers. On the server, tick steers two angles
 * toward the brightest star and saves them, while generateEnergy rewards alignment with every
 * star. The client copy looks up the server instance at the same position and shares its area and
 * rotation objects, so render draws the bracing and the panel grid with the server's current
 * orientation.
 */
package neo.multiblocks.solar_panels;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;

import neo.Neo;
import neo.multiblocks.MultiblockPart;
import neo.multiblocks.PartType;
import neo.space.StarData;
import neo.spaceships.level.Area;
import neo.util.Model;
import neo.util.Util;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.client.RenderTypeHelper;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Quaternionf;
import org.joml.Vector2f;
import org.joml.Vector3d;

public class RotaryPanelBlockEntity extends StaticPanelBlockEntity {

    /**
     * Current tracking angles in radians: x is the tilt from straight up (acos of the star
     * direction's y over its length) and y is the heading from atan2(x, z); saved under angleX and
     * angleY.
     */
    private Vector2f angles = new Vector2f();
    /**
     * Target angles, taken from the brightest star whenever the star list changes and reset to
     * zero when there are no stars.
     */
    private Vector2f requiredAngles = new Vector2f();
    /**
     * Orientation rebuilt from angles with rotationYXZ; on the client this field is replaced by
     * the server instance's object, so it follows the server's updates.
     */
    private Quaternionf rotation = new Quaternionf(0, 0, 0, 1);
    /**
     * Last star list seen, compared by reference in tick, so angles are recomputed only when
     * getStars returns a different list object.
     */
    private ArrayList<StarData> oldStars;
    /**
     * One angle pair per current star in list order, reused by generateEnergy.
     */
    private final ArrayList<Vector2f> allAngles = new ArrayList<>();

    private static final BakedModel bracing = Model.panel_bracing.get();
    /**
     * The panel model is the baked model of the MULTIBLOCK_PART state with TYPE panel, the same
     * state assembly gives flat panel parts.
     */
    private static final BakedModel panel =  Minecraft.m_91087_().m_91289_().m_110910_(
            Neo.Blocks.MULTIBLOCK_PART.m_49966_().m_61124_(MultiblockPart.TYPE, PartType.panel));

    /**
     * Each render type is the first one its model reports for this block state, with a fixed seed
     * of 42 so the choice repeats.
     */
    private final RenderType bracingType =
            RenderTypeHelper.getEntityRenderType(bracing.getRenderTypes(m_58900_(), RandomSource.m_216335_(42L),
                    ModelData.EMPTY).asList().get(0), false);
    private final RenderType panelType =
            RenderTypeHelper.getEntityRenderType(panel.getRenderTypes(m_58900_(), RandomSource.m_216335_(42L),
                    ModelData.EMPTY).asList().get(0), false);

    /**
     * Server-side instance at the same position, set only on the client; render reads it to pick
     * up a changed area.
     */
    protected RotaryPanelBlockEntity serverPart;

    public RotaryPanelBlockEntity(BlockPos pos, BlockState state) {
        super(Neo.BlockEntities.ROTARY_PANEL, pos, state);
        // Deferred with Util.nextTick because the level is read inside; the parent constructor has
        // already queued its own deferred task.
        Util.nextTick(() -> {
            if (f_58857_.f_46443_) {
                // The client copy takes the server's area and rotation by reference; the cast
                // expects the entity there to be a RotaryPanelBlockEntity.
                serverPart = (RotaryPanelBlockEntity) Util.getLevel(f_58857_.m_46472_()).m_7702_(f_58858_);
                area = serverPart.area;
                rotation = serverPart.rotation;
            }
            else {
                // Restores the saved angles and rebuilds the rotation from them.
                angles.x = getPersistentData().m_128457_("angleX");
                angles.y = getPersistentData().m_128457_("angleY");
                rotation.rotationYXZ(angles.y, angles.x, 0);
            }
        });
    }

    @Override
    protected boolean assemblePanel(BlockState state) {
        // Counts Blocks.f_50609_ stacked above the controller; the check comes before the
        // increment, so seven pass and an eighth makes the build fail.
        int height = 0;
        ArrayList<BlockPos> poses = new ArrayList<>();
        BlockPos pos = f_58858_.m_7494_();
        while (f_58857_.m_8055_(pos).m_60713_(Blocks.f_50609_)) {
            if (height > 6)
                return false;
            height++;
            poses.add(pos);
            pos = pos.m_7494_();
        }
        // At least two pillars are needed; the half-width is one less than the height, so 3
        // pillars give width 2 and a 5 by 5 square.
        if (height > 1) {
            int width = height - 1;
            BlockState top = f_58857_.m_8055_(pos);
            if (top.m_60713_(Blocks.f_50032_) && top.m_61143_(BlockStateProperties.f_61372_) == Direction.UP) {
                // The square sits one above the top block, centred on the column, spanning -width
                // to +width in x and z.
                Area area = new Area((ServerLevel) f_58857_, pos.m_7918_(-width, 1, -width), pos.m_7918_(width, 1, width));
                // Single-element array so the lambdas can flag a failure.
                boolean[] invalid = new boolean[] {false};
                area.forEachPos(pos1 -> {
                    if (!f_58857_.m_8055_(pos1).m_60713_(Blocks.f_50329_))
                        invalid[0] = true;
                });
                if (!invalid[0]) {
                    // The box runs from one above the controller to width blocks above the square;
                    // every block it reports must be the controller, a pillar, the top block or a
                    // square block, so anything else in the swing space rejects the build.
                    Area box = new Area(area.level, f_58858_.m_7918_(-width, 1, -width),
                            area.max.m_6630_(width));
                    ArrayList<BlockPos> allPoses = new ArrayList<>();
                    allPoses.add(f_58858_);
                    allPoses.addAll(poses);
                    allPoses.add(pos);
                    allPoses.addAll(area.allBlocks());
                    box.forEachBlock(pos1 -> {
                        if (!allPoses.contains(pos1))
                            invalid[0] = true;
                    });
                    if (!invalid[0]) {
                        this.area = area;
                        BlockState pillar = Neo.Blocks.MULTIBLOCK_PART.m_49966_()
                                .m_61124_(MultiblockPart.CONTROLLER, Direction.DOWN)
                                .m_61124_(MultiblockPart.TYPE, PartType.panel_pillar);
                        poses.forEach(pos1 -> f_58857_.m_7731_(pos1, pillar, 3));
                        f_58857_.m_7731_(pos, pillar.m_61124_(MultiblockPart.TYPE, PartType.panel_pillar_top), 3);
                        BlockState barrier = pillar.m_61124_(MultiblockPart.TYPE, PartType.barrier);
                        // From three above the controller upward, every box position that is not a
                        // pillar or the top block becomes a barrier part, the square included.
                        box.min = box.min.m_6630_(2);
                        // Adding the top block here keeps it from being overwritten by the barrier
                        // pass.
                        poses.add(pos);
                        box.forEachPos(pos1 -> {
                            if (!poses.contains(pos1))
                                f_58857_.m_7731_(pos1, barrier, 3);
                        });
                        // At two above the controller, the ring around the pillar gets barriers
                        // whose CONTROLLER points back to the column: north and south lines along
                        // the column's x, then the west half with EAST and the east half with
                        // WEST.
                        BlockPos layer = f_58858_.m_6630_(2);
                        BlockPos northPos = layer.m_122012_();
                        BlockPos southPos = layer.m_122019_();
                        BlockState barrierSouth = barrier.m_61124_(MultiblockPart.CONTROLLER, Direction.SOUTH);
                        BlockState barrierNorth = barrier.m_61124_(MultiblockPart.CONTROLLER, Direction.NORTH);
                        for (int i = 0; i < width; i++) {
                            f_58857_.m_7731_(northPos, barrierSouth, 3);
                            f_58857_.m_7731_(southPos, barrierNorth, 3);
                            northPos = northPos.m_122012_();
                            southPos = southPos.m_122019_();
                        }
                        box = new Area(area.level, layer.m_7918_(-width, 0, -width),
                                layer.m_7918_(-1, 0, width));
                        BlockState barrierEast = barrier.m_61124_(MultiblockPart.CONTROLLER, Direction.EAST);
                        box.forEachPos(pos1 -> f_58857_.m_7731_(pos1, barrierEast, 3));
                        box = new Area(area.level, layer.m_7918_(1, 0, -width), layer.m_7918_(width, 0, width));
                        BlockState barrierWest = barrier.m_61124_(MultiblockPart.CONTROLLER, Direction.WEST);
                        box.forEachPos(pos1 -> f_58857_.m_7731_(pos1, barrierWest, 3));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void disassemblePanel() {
        // y keeps the square's layer so it can be restored after area is stretched over the
        // barrier volume, from two above the controller to width blocks above the square.
        int y = area.min.m_123342_();
        int width = area.max.m_123341_() - f_58858_.m_123341_();
        area.min = area.min.m_175288_(f_58858_.m_123342_() + 2);
        area.max = area.max.m_6630_(width);
        area.forEachPos(pos1 -> f_58857_.m_7731_(pos1, Blocks.f_50016_.m_49966_(), 3));
        BlockPos pos = f_58858_.m_7494_();
        // Puts back width + 1 pillars, the height counted at assembly, then the upward-facing top
        // block right above them.
        for (int i = 0; i <= width; i++) {
            f_58857_.m_7731_(pos, Blocks.f_50609_.m_49966_(), 3);
            pos = pos.m_7494_();
        }
        f_58857_.m_7731_(pos, Blocks.f_50032_.m_49966_().m_61124_(BlockStateProperties.f_61372_, Direction.UP), 3);
        // area is flattened back to the square's layer and refilled with Blocks.f_50329_; the
        // parent's disassemble drops area afterwards.
        area.min = area.min.m_175288_(y);
        area.max = area.max.m_175288_(y);
        area.forEachPos(pos1 -> f_58857_.m_7731_(pos1, Blocks.f_50329_.m_49966_(), 3));
        // Angles, rotation and stored keys are reset so a later assembly starts level.
        angles = new Vector2f();
        requiredAngles = new Vector2f();
        rotation.set(0, 0, 0, 1);
        oldStars = null;
        getPersistentData().m_128473_("angleX");
        getPersistentData().m_128473_("angleY");
    }

    @Override
    protected void tick() {
        super.tick();
        if (isAssembled()) {
            // Without a place there are no stars to track, so the panel comes apart.
            if (place == null) {
                disassemble();
                return;
            }
            ArrayList<StarData> stars = place.getStars();
            // A new list object means the stars changed; the angles of all stars are rebuilt.
            if (stars != oldStars) {
                oldStars = stars;
                allAngles.clear();
                if (oldStars.isEmpty())
                    requiredAngles = new Vector2f();
                else {
                    // A star at (1, 1, 0) gives (π/4, π/2). The target is the star with strictly
                    // the highest light, the first one on ties or when no light is positive.
                    float light = 0;
                    int brightest = 0;
                    int i = 0;
                    for (StarData data : oldStars) {
                        Vector3d pos = data.pos();
                        allAngles.add(new Vector2f((float) Math.acos(pos.y / pos.length()),
                                (float) Math.atan2(pos.x, pos.z)));
                        if (data.light() > light) {
                            light = data.light();
                            brightest = i;
                        }
                        i++;
                    }
                    requiredAngles = allAngles.get(brightest);
                }
            }
            // The difference goes into a new vector, so requiredAngles, itself an allAngles entry,
            // stays untouched; below a length of 0.001 the panel counts as aligned and nothing is
            // saved.
            Vector2f rotate = requiredAngles.sub(angles, new Vector2f());
            if (rotate.length() > 0.001F) {
                // Each component is passed through Util.setInBounds with the bound 0.01 and
                // written back by the setter before being added to angles.
                Util.setInBounds(rotate.x, 0.01f, x -> rotate.x = x);
                Util.setInBounds(rotate.y, 0.01f, y -> rotate.y = y);
                angles.add(rotate);
                rotation.rotationYXZ(angles.y, angles.x, 0);
                // Saving runs a tick later and marks the entity changed with m_6596_, writing the
                // angles as they are then.
                Util.nextTick(() -> {
                    getPersistentData().m_128350_("angleX", angles.x);
                    getPersistentData().m_128350_("angleY", angles.y);
                    m_6596_();
                });
            }
        }
    }

    @Override
    protected float generateEnergy() {
        float energy = 0;
        // Each star adds the product of the clamped cosines of both angle gaps: pointing straight
        // at it adds 1, 60° off in tilt adds 0.5, and 90° or more in either angle adds nothing.
        // Star light is not weighed here.
        for (Vector2f angles : allAngles) {
            energy += (float) (Math.max(Math.cos(Math.abs(angles.x - this.angles.x)), 0.0) *
                    Math.max(Math.cos(Math.abs(angles.y - this.angles.y)), 0.0));
        }
        return energy;
    }

    @Override
    protected int saveArea() {
        // Only the half-width is saved; loadArea rebuilds the square from it.
        return area.max.m_123341_() - f_58858_.m_123341_();
    }

    @Override
    protected Area loadArea(int data) {
        // The square lies data + 3 above the controller, matching assembly: width w means w + 1
        // pillars plus the top block, so width 2 puts it 5 above.
        return new Area((ServerLevel) f_58857_, f_58858_.m_7918_(-data, data + 3, -data),
                f_58858_.m_7918_(data, data + 3, data));
    }

    public void render(PoseStack pose, MultiBufferSource buffer, int light) {
        // Areas are compared by reference, so a new area from the server after assembly or loading
        // is picked up here.
        if (serverPart != null && serverPart.area != area)
            area = serverPart.area;
        if (isAssembled()) {
            int width = area.max.m_123341_() - f_58858_.m_123341_();
            // A white tint keeps the models' own colours; light is passed on as the packed lightmap.
            float red = 1F;
            float green = 1F;
            float blue = 1F;
            pose.m_85836_();
            // The pivot sits on the column centre width + 2 above the controller, the top block's
            // height, so the rotation turns bracing and panels around it.
            pose.m_252880_(0.5f, width + 2, 0.5f);
            pose.m_252781_(rotation);
            pose.m_252880_(-0.5f, 0, -0.5f);
            ModelBlockRenderer renderer = Minecraft.m_91087_().m_91289_().m_110937_();
            renderer.m_111067_(pose.m_85850_(), buffer.m_6299_(bracingType), null, bracing, red, green, blue, light,
                    OverlayTexture.f_118083_);
            VertexConsumer consumer = buffer.m_6299_(panelType);
            // The grid starts at the -width corner 1.5 above the pivot; each row draws size = 2 *
            // width + 1 panel models stepping along x, then steps back and one along z, so width 2
            // draws 25.
            pose.m_252880_(-width, 1.5f, -width);
            int size = width * 2 + 1;
            for (int z = 0; z < size; z++) {
                for (int x = 0; x < size; x++) {
                    renderer.m_111067_(pose.m_85850_(), consumer, null, panel, red, green, blue, light,
                            OverlayTexture.f_118083_);
                    pose.m_252880_(1, 0, 0);
                }
                pose.m_252880_(-size, 0, 1);
            }
            pose.m_85849_();
        }
    }
}
