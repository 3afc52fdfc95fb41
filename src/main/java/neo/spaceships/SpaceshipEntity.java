/*
 * Keeps a spaceship as a rideable entity on a planet, with a collision box fitted to the rotated
 * hull. setSpaceship wires the ship in, onUpdateStructure collects the exposed block corners, and
 * newBB folds them into the box extents that setBB, tryRotate and the m_142242_ override share
 * through bbSize. When f_19853_.f_46443_ is false, each tick moves the velocity into the ship
 * frame, damps it per face, adds gravity and engine push, and moves it back. Far above the build
 * height, a climbing pilot leaves the planet as a SpaceshipObject, while the entity on the other
 * side copies its state through link.
 */
package neo.spaceships;

import java.util.ArrayList;
import java.util.List;

import neo.Neo;
import neo.blocks.projector.ProjectorBlockEntity;
import neo.space.Planet;
import neo.space.SpaceObject;
import neo.space.SpaceshipObject;
import neo.util.Util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraftforge.fluids.FluidType;

import org.joml.Quaterniond;
import org.joml.Quaternionf;
import org.joml.Vector2d;
import org.joml.Vector3d;
import org.joml.Vector3f;

public class SpaceshipEntity extends LivingEntity implements SpaceshipHolder{
    /**
     * Box offsets from the entity position in the order minX, minY, minZ, maxX, maxY, maxZ: a
     * one-block column centred on x and z.
     */
    private static final float[] oneBlock = new float[]{-0.5f,0,-0.5f,0.5f,1,0.5f};
    /**
     * Cloned so that setBB, which copies into this array, never writes into oneBlock.
     */
    private float[] bbSize = oneBlock.clone();
    /**
     * Hull corners in ship coordinates, before rotation; empty until onUpdateStructure runs.
     */
    private ArrayList<Vector3f> bbVertices = new ArrayList<>();
    public Spaceship spaceship;

    /**
     * Rotates each corner by the ship rotation, lifts it by half the area height and merges it
     * into the min and max slots through getters. Min slots start at 31 and max slots at -32, so
     * the first corner normally replaces them. With no corners, oneBlock itself is returned, so
     * callers copy the result. Example: unrotated corners (-1,0,0) and (1,1,0) with half height 2
     * give {-1,2,0,1,3,0}.
     */
    private float[] newBB(){
        if(bbVertices.isEmpty())return oneBlock;
        float[] bb = {31,31,31,-32,-32,-32};
        var y = spaceship.area.halfHeight();
        for(Vector3f pos:bbVertices){
            pos = new Vector3f(pos);
            pos.rotate(spaceship.rotation.get(new Quaternionf()));
            pos.y+=y;
            for(int i=0;i<6;i++){
                bb[i] = getters[i].get(pos,bb[i]);
            }
        }
        return bb;
    }
    /**
     * Copying into bbSize keeps any reference taken through link pointing at current values; the
     * entity box is then rebuilt from it.
     */
    public void setBB(){
        System.arraycopy(newBB(),0, bbSize, 0, 6);
        this.m_20011_(this.m_142242_());
    }
    private interface VertexGetter{
        float get(Vector3f v,float origin);
    }
    /**
     * A unit-cube corner with the indexes of the three faces it touches, in Direction.values()
     * order (down, up, north, south, west, east); for example, corner (1,0,1) touches faces 0, 3
     * and 5.
     */
    private record Vertex(Vector3f pos, List<Integer> sides){
        Vertex(int x,int y,int z){this(new Vector3f(x,y,z),List.of(y==0?0:1,z==0?2:3,x==0?4:5));}
    }
    private static final ArrayList<Vertex> baseVertices =new ArrayList<>() {{
        add(new Vertex(0, 0, 0)); add(new Vertex(1, 0, 0));
        add(new Vertex(0, 0, 1)); add(new Vertex(1, 0, 1));
        add(new Vertex(0, 1, 0)); add(new Vertex(1, 1, 0));
        add(new Vertex(0, 1, 1)); add(new Vertex(1, 1, 1));
    }};
    /**
     * For each structure block, drops the corners on any side covered by a full neighbouring face
     * and keeps the rest, offset by the block's render position. If no corner survives, it throws
     * and bbVertices keeps its earlier value.
     */
    protected void onUpdateStructure(){
        ArrayList<Vector3f> newVertices = new ArrayList<>();
        ServerLevel level = spaceship.area.level;
        for(var kit:spaceship.structure){
            ArrayList<Vertex> vertices = new ArrayList<>(baseVertices);
            // Stops early once every corner is gone; full neighbours above and below already
            // remove all eight.
            for(int i=0;i<6&&!vertices.isEmpty();i++){
                Direction dir = Direction.values()[i];
                // Block positions are relative to the area, so area.min is added to reach the
                // neighbour's level position.
                BlockPos neighborPos  = kit.blockPos().m_121955_(dir.m_122436_()).m_121955_(spaceship.area.min);
                // corners on a side covered by a full neighbouring face can't be part of the hull
                if(!spaceship.area.isOutOfBounds(neighborPos)&&Block.m_49918_(level.m_8055_(neighborPos).m_60808_(level,neighborPos),dir.m_122424_())){
                    // j advances only when nothing was removed, because a removal shifts the next
                    // corner into slot j.
                    for(int j=0;j<vertices.size();){
                        if(vertices.get(j).sides.contains(i))vertices.remove(j);
                        else j++;
                    }
                }
            }
            vertices.forEach(v->{
                var pos = new Vector3f(v.pos);
                pos.add(kit.renderPos());
                newVertices.add(pos);
            });
        }
        if(newVertices.isEmpty())throw new IllegalArgumentException("structure mustn't be empty");
        bbVertices = newVertices;
    }
    private static final VertexGetter[] getters = new VertexGetter[]{(v,o)->Math.min(v.x(),o),(v,o)->Math.min(v.y(),o),(v,o)->Math.min(v.z(),o),
            (v,o)->Math.max(v.x(),o),(v,o)->Math.max(v.y(),o),(v,o)->Math.max(v.z(),o)};

    /**
     * Commits a rotation step only if the box for the new orientation stays clear of blocks.
     * Otherwise it restores the old quaternion, hands positionRider back to the spaceship and
     * leaves bbSize unchanged.
     */
    public void tryRotate(Vector3d rotation){
        Quaterniond oldRotation = new Quaterniond(spaceship.rotation);
        spaceship.rotate(rotation,1);
        float[] bb = newBB();
        if(isInWall(makeBoundingBox(bb))){
            spaceship.rotation =oldRotation;
            spaceship.setPositionRider(positionRider);
        } else {
            System.arraycopy(bb, 0, bbSize, 0, 6);
            this.m_20011_(this.m_142242_());
        }
    }
    /**
     * True when any block position inside the box holds a block that passes both state checks and
     * whose shape, moved to that position, overlaps the box.
     */
    private boolean isInWall(AABB aabb){
        return BlockPos.m_121921_(aabb).anyMatch(pos->{
            var blockstate = f_19853_.m_8055_(pos);
            return !blockstate.m_60795_() && blockstate.m_60828_(f_19853_, pos) && Shapes.m_83157_(blockstate.m_60812_(f_19853_, pos).m_83216_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), Shapes.m_83064_(aabb), BooleanOp.f_82689_);
        });
    }
    public static SpaceshipEntity withType(EntityType<SpaceshipEntity> type, Level level){return new SpaceshipEntity(level);}
    /**
     * Planet.byLevel may give null, in which case the tick skips all physics. When level.f_46443_
     * is set, link runs one tick later.
     */
    public SpaceshipEntity(Level level, Planet planet) {super(Neo.Entities.SPACESHIP, level);
        this.m_20242_(true);
        this.planet = planet;
        if(level.f_46443_) Util.nextTick(this::link);
    }
    public SpaceshipEntity(Level level){this(level,Planet.byLevel(level));}
    /**
     * Order matters: the holder and rider vector are wired first, then the corners are collected,
     * and only then is the box derived from them. If onUpdateStructure throws, the box stays as it
     * was.
     */
    public void setSpaceship(Spaceship spaceship){
        this.spaceship = spaceship;
        spaceship.holder = this;
        positionRider = new Vector3f();
        spaceship.setPositionRider(positionRider);
        onUpdateStructure();
        setBB();
    }
    public void spawn(Vec3 pos){
        this.m_20219_(pos);
        f_19853_.m_7967_(this);
    }
    @Override
    public HumanoidArm m_5737_() {return null;}
    protected final Planet planet;

    @Override
    protected AABB m_142242_() {return bbSize==null?super.m_142242_():makeBoundingBox(bbSize);}
    /**
     * With oneBlock at position (10, 64, 10), the box spans 9.5 to 10.5 on x and z and 64 to 65 on
     * y.
     */
    private AABB makeBoundingBox(float[] s){
        return new AABB(m_20182_().f_82479_ + s[0], m_20182_().f_82480_ + s[1], m_20182_().f_82481_ + s[2],
                m_20182_().f_82479_ + s[3], m_20182_().f_82480_ + s[4], m_20182_().f_82481_ + s[5]);
    }

    /**
     * Offset from the entity position at which a rider is placed; setSpaceship replaces it with a
     * vector the spaceship fills.
     */
    protected Vector3f positionRider = new Vector3f(0,0.5f,0);
    @Override
    public void m_7332_(Entity entity) {
        entity.m_146884_(new Vec3(positionRider).m_82549_(m_20182_()));
    }


    @Override
    public boolean m_7337_(Entity entity) {return true;}
    @Override
    public boolean m_5829_() {return true;}
    @Override
    public boolean m_6469_(DamageSource source, float amount) {return false;}
    @Override
    public boolean m_5789_() {return false;}
    @Override
    public boolean canBeRiddenUnderFluidType(FluidType type, Entity rider) {return true;}
    @Override
    public Iterable<ItemStack> m_6168_() { return new ArrayList<>();}
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {return ItemStack.f_41583_;}
    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {}

    /**
     * Once Util.getAsServerEntity yields the matching entity, its spaceship, box array and rider
     * vector are taken by reference, so later in-place changes there show here.
     */
    public void link(){
        Util.tryEveryTick(()->Util.getAsServerEntity(this), entity -> {
            spaceship = entity.spaceship;
            bbSize = entity.bbSize;
            positionRider = entity.positionRider;
        },100,this::remove);
    }
    /**
     * Before the player is handed to the spaceship, records under "enteredFrom" the dimension id,
     * this entity's id and a spot above the entity at the area height plus one. For example, block
     * y 70 with area height 5 gives y 76.
     */
    public void enter(ServerPlayer player){
        var tag = new CompoundTag();
        tag.m_128359_("dim",player.f_19853_.m_46472_().m_135782_().toString());
        var pos = m_20183_().m_7918_(0,spaceship.area.size().m_123342_()+1,0);
        tag.m_128385_("pos",new int[]{pos.m_123341_(),pos.m_123342_(),pos.m_123343_()});
        tag.m_128362_("ent",m_20148_());
        player.getPersistentData().m_128365_("enteredFrom",tag);
        spaceship.enter(player);
    }
    private void remove(){this.m_142687_(RemovalReason.DISCARDED);}
    @Override
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128359_("spaceship",spaceship.name);
        return super.m_20240_(tag);
    }

    @Override
    public void m_20258_(CompoundTag tag) {
        super.m_20258_(tag);
        String name = tag.m_128461_("spaceship");
        Util.nextTick(()->{
            if(Util.useNullable(Spaceship.spaceships.get(name),this::setSpaceship))remove();
        });
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if(!player.m_6144_()){
            if(spaceship!=null&&spaceship.isOwner(player)){
                player.m_20329_(this);
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if(spaceship!=null&&spaceship.isBuilt()){
            if(f_19853_.f_46443_){
                spaceship.addParticles(this);
            } else {

                if(planet==null)return;
                Vector3d localVel = Util.vec(m_20184_());
                List<Entity> entities = m_20197_();
                // Shows the velocity, to three decimals, to the first passenger when that
                // passenger is a player.
                if(!entities.isEmpty()&&entities.get(0) instanceof Player player)player.m_5661_(Component.m_237113_("["+ Util.FORMAT3.format(localVel.x()) +", "+Util.FORMAT3.format(localVel.y())+", "+Util.FORMAT3.format(localVel.z())+"]"),true);
                Vector3d move = new Vector3d(localVel);
                // Gravity applies only when the box moved 0.001 down is clear, so a ship resting
                // on blocks gains no downward speed.
                if(!isInWall(m_20191_().m_82386_(0,-0.001,0)))move.y-=planet.atmGravity;

                // The conjugate undoes the ship rotation, putting move and localVel in ship
                // coordinates so each face's drag acts on its own axis.
                Quaterniond q = spaceship.rotation.conjugate(new Quaterniond());
                move.rotate(q);
                Vector3d rotation = new Vector3d();
                localVel.rotate(q);
                // Faces pair up per axis, with i/2 picking y, z or x. Even faces act on positive
                // speed and odd faces on negative, so only the face leading the motion slows it.
                for(int i=0;i<6;i++){
                    double d =switch(i/2){
                        case 1 -> localVel.z();
                        case 2 -> localVel.x();
                        default -> localVel.y();
                    };
                    if(i%2==0?d>0:d<0) {
                        AirRes res = spaceship.casing.airRes[i];
                        // The torque arm uses the speed before d is scaled below.
                        Vector2d pos = res.center().mul(-Math.abs(d)/spaceship.casing.mass, new Vector2d());
                        // Example: d = -0.4 with resistance 2 and mass 4 becomes -0.2, and
                        // subtracting it adds 0.2, opposing the motion.
                        d*=res.res()/spaceship.casing.mass;
                        switch(i/2){
                            case 1->{
                                rotation.add(pos.y, pos.x,0);
                                move.z -= d;
                            }
                            case 2->{
                                rotation.add(0, pos.y, pos.x);
                                move.x-=d;
                            }
                            default->{
                                rotation.add(pos.y,0,pos.x);
                                move.y-=d;
                            }
                        }
                    }
                }
                var impact = spaceship.engineImpact(new Spaceship.EngineImpact(move,rotation));
                move.add(impact.m());
                rotation.add(impact.r());
                if(Util.checkE_6(move)){
                    move.rotate(spaceship.rotation);
                    // far above the build height with a pilot still climbing: leave the planet
                    if(m_20186_()>f_19853_.m_151558_()+1024) {
                        if(m_146895_() instanceof ServerPlayer pilot&&move.y()>planet.atmGravity){
                            Planet.PosAndRotation pr = planet.launchPos(m_20182_(), (ServerLevel) f_19853_);
                            // localVel is in the ship frame here. The ship's rotation, then the
                            // launch rotation and the planet's own velocity move it into space
                            // coordinates.
                            Vector3d moving = new Vector3d(localVel);
                            moving.rotate(Util.combine(spaceship.rotation,pr.rotation()));
                            moving.add(planet.vec);
                            spaceship.setRotation(Util.combine(spaceship.rotation,pr.rotation()));
                            // The rotation is set, the pilot handed over and the ship registered
                            // in space before the entity is removed. Returning keeps the tick from
                            // setting a velocity afterwards.
                            spaceship.enter(pilot);
                            spaceship.onPlanet = false;
                            SpaceObject.spaceObjects.put(spaceship.name,new SpaceshipObject(pr.pos(),moving,spaceship));
                            ProjectorBlockEntity.setShouldUpdate();
                            remove();
                            return;
                        }
                    }
                    m_20256_(Util.vec(move));
                } else {
                    // When Util.checkE_6 fails for move, the entity stops.
                    m_20256_(Vec3.f_82478_);
                }
                // Turning goes through tryRotate, so a turn into blocks is undone.
                if(Util.checkE_6(rotation)){
                    tryRotate(rotation);
                }
            }
        }
    }
}
