/*
 * Shared helpers for the mod's server tick, reflection, NBT vectors, quaternions and block moves.
 * A single server-tick handler advances space objects and autosaves every 6000 ticks. It then
 * drains the queue that nextTick, Waiting and tryEveryTick feed, and runs planet effects. The
 * remaining static methods are stateless conversions, except moveStructure, which edits two
 * levels, and the camera methods, which swap the renderer's camera field by reflection.
 */
package neo.util;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import neo.DataManager;
import neo.space.PlanetEffects;
import neo.space.SpaceObject;
import neo.spaceships.level.Area;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3f;

@Mod.EventBusSubscriber
public class Util {
	/**
	 * Work queued for the next server tick start; it is read and cleared only inside tick().
	 */
	private static final ArrayList<Runnable> actions = new ArrayList<>();
	/**
	 * Re-queues itself on each drain until its counter drops below 1. With ticks 3 the action runs
	 * on the third drain; with 1 or less it runs on the first.
	 */
	private static class Waiting implements Runnable{
		Runnable action;
		int ticks;
		Waiting(Runnable action,int ticks){
			this.action = action;
			this.ticks = ticks;
		}
		@Override
		public void run() {
			ticks--;
			if(ticks<1)
				action.run();
			else
				nextTick(this);
		}
	}
	public static void nextTick(Runnable action){
		actions.add(action);
	}
	public static void nextTick(Runnable action,int ticks){
		actions.add(new Waiting(action,ticks));
	}
	
	/**
	 * Counts server ticks since the last autosave, wrapping to zero at 6000.
	 */
	private static int ticks = 0;
	
	@SubscribeEvent
	public static void tick(TickEvent.ServerTickEvent event) throws Exception {
		// The event comes at the start and at the end of a server tick; this runs once a tick.
		if(event.phase != TickEvent.Phase.START) return;
		SpaceObject.moveAll(SpaceObject.spaceObjects.values(),PHYSICAL_SPACE_TIME_SPEED);
		ticks++;
		if(ticks == 6000) {
			ticks = 0;
			DataManager.save();
		}
		if(!actions.isEmpty()){
			// Copying before clearing means anything queued while the batch runs, including a
			// Waiting re-queueing itself, lands in the fresh list and waits for the next tick
			// instead of running now.
			var current = new ArrayList<>(actions);
			actions.clear();
			current.forEach(r->{
				if(r!=null)
					r.run();
			});
		}
		// A time speed of zero freezes planet effects, while moveAll is still called with the zero
		// speed.
		if(PHYSICAL_SPACE_TIME_SPEED != 0)
			PlanetEffects.calcAll();
	}
	
	public static ResourceKey<Level> dim(String name) {
		return ResourceKey.m_135785_(Registries.f_256858_,new ResourceLocation(name));
	}
	
	/**
	 * Unchecked cast: the caller's type is assumed to match the server entity with the same UUID.
	 */
	public static <T extends Entity> T getAsServerEntity(T entity) {
		return (T)getAsServerEntityNoCast(entity);
	}
	
	/**
	 * Looks up the server level of the entity's dimension and finds the entity there by UUID,
	 * which gives the server copy of a client entity.
	 */
	public static Entity getAsServerEntityNoCast(Entity entity) {
		return getLevel(entity.f_19853_.m_46472_()).m_8791_(entity.m_20148_());
	}
	
	public static ServerLevel getLevel(ResourceKey<Level> dim) {
		return ServerLifecycleHooks.getCurrentServer().m_129880_(dim);
	}
	
	public static ServerLevel getLevel(String name) {
		return getLevel(dim(name));
	}
	
	public static final ResourceKey<Level> SPACE = dim("neo:spaceship");
	public static ServerLevel space() {
		return getLevel(SPACE);
	}
	
	/**
	 * Throws on an empty array; the List version behaves the same way on an empty list.
	 */
	public static <T> T getLast(T[] array) {
		return array[array.length-1];
	}
	
	public static <T> T getLast(List<T> list) {
		return list.get(list.size()-1);
	}
	
	public static <T> T[] fillArray(T[] array,Supplier<T> constructor) {
		for(int i=0; i<array.length; i++)
			array[i] = constructor.get();
		return array;
	}
	
	/**
	 * The return value is inverted: true means the object was null and the action was skipped.
	 */
	public static <T> boolean useNullable(T object,Consumer<T> action) {
		if(object != null) {
			action.accept(object);
			return false;
		}
		return true;
	}
	
	/**
	 * True when either the object or the value taken from it is null; false only when the action
	 * ran with both.
	 */
	public static <T,R> boolean useNullables(T object,Function<T,R> getter,BiConsumer<T,R> action) {
		return object == null || useNullable(getter.apply(object),value->action.accept(object,value));
	}
	
	/**
	 * Polls the supplier once now and once per tick after that. With limit 3 the three misses
	 * queue a call with limit 0, which runs orElse on the third tick after the first try. A limit
	 * of zero or less runs orElse at once.
	 */
	public static <T> void tryEveryTick(Supplier<T> supplier,Consumer<T> consumer,int limit,Runnable orElse) {
		if(limit>0) {
			if(useNullable(supplier.get(),consumer))
				Util.nextTick(() -> tryEveryTick(supplier,consumer,limit-1,orElse));
		}else if(orElse != null)
			orElse.run();
	}
	
	public static boolean isInRange(int value,int min,int max) {
		return value >= min && value <= max;
	}
	
	/**
	 * Inclusive bounds, checked on all three axes.
	 */
	public static boolean isInRange(Vec3i v,int min,int max) {
		return isInRange(v.m_123341_(),min,max) && isInRange(v.m_123342_(),min,max) && isInRange(v.m_123343_(),min,max);
	}
	
	
	
	/**
	 * True when any component's magnitude exceeds f, so the checkE_6 variants detect a vector that
	 * is not effectively zero.
	 */
	public static boolean checkGreater(Vector3f v, float f) {
		return Math.abs(v.x()) > f || Math.abs(v.y()) > f || Math.abs(v.z()) > f;
	}
	
	public static boolean checkGreater(Vector3d v, float f) {
		return Math.abs(v.x()) > f || Math.abs(v.y()) > f || Math.abs(v.z()) > f;
	}
	
	public static boolean checkE_6(Vector3f v) {
		return checkGreater(v,0.000001f);
	}
	
	public static boolean checkE_6(Vector3d v) {
		return checkGreater(v,0.000001f);
	}
	
	/**
	 * Clamps into [-bound, bound] through the setter and reports whether it clamped. For example,
	 * 5 with bound 3 calls setter(3) and returns true.
	 */
	public static boolean setInBounds(float value,float bound,Consumer<Float> setter) {
		if(value>bound)
			setter.accept(bound);
		else if(value<-bound)
			setter.accept(-bound);
		else
			return false;
		return true;
	}
	
	/**
	 * Each later quaternion multiplies the running product from the left, giving qn*…*q2*q1, so q1
	 * is applied first. At least one argument is required, and a single argument is returned as
	 * the same instance.
	 */
	public static Quaterniond combine(Quaterniond ...quaternions) {
		var result = new Quaterniond[quaternions.length];
		result[0] = quaternions[0];
		for(int i=1; i<result.length; i++) {
			Quaterniond q = new Quaterniond(quaternions[i]);
			q.mul(result[i-1]);
			result[i] = q;
		}
		return getLast(result);
	}

	/**
	 * Get axis-angle rotation of quaternion.
	 *
	 * @param q quaternion
	 * @return rotation axis scaled by the rotation angle in degrees
	 */
	public static Vector3d getRotation(Quaterniond q) {
		// Assumes a unit quaternion, where w is the cosine of half the angle. For 90° about Y,
		// q=(0,0.7071,0,0.7071): acos gives 45°, the sine 0.7071 divides out to the axis (0,1,0),
		// and doubling gives (0,90,0).
		double angle = Math.acos(q.w());
		double sin = Math.sin(angle);
		Vector3d v = new Vector3d(q.x()/sin,q.y()/sin,q.z()/sin);
		angle = Math.toDegrees(angle*2);
		v.mul(angle);
		return v;
	}
	
	
	/**
	 * Writes x, y and z in that order, and loadVecD reads the same indices 0 to 2; the float pair
	 * follows the same layout.
	 */
	public static ListTag saveVecD(Vector3d v) {
		var list = new ListTag();
		list.add(DoubleTag.m_128500_(v.x()));
		list.add(DoubleTag.m_128500_(v.y()));
		list.add(DoubleTag.m_128500_(v.z()));
		return list;
	}
	
	public static ListTag saveVecF(Vector3f v) {
		var list = new ListTag();
		list.add(FloatTag.m_128566_(v.x()));
		list.add(FloatTag.m_128566_(v.y()));
		list.add(FloatTag.m_128566_(v.z()));
		return list;
	}
	public static Vector3d loadVecD(ListTag list) {
		return new Vector3d(list.m_128772_(0),list.m_128772_(1),list.m_128772_(2));
	}
	public static Vector3f loadVecF(ListTag list) {
		return new Vector3f(list.m_128775_(0),list.m_128775_(1),list.m_128775_(2));
	}
	
	/**
	 * Writes x, y, z, w, which is the argument order loadQ passes to the Quaterniond constructor.
	 */
	public static ListTag saveQ(Quaterniond q) {
		var list = new ListTag();
		list.add(DoubleTag.m_128500_(q.x()));
		list.add(DoubleTag.m_128500_(q.y()));
		list.add(DoubleTag.m_128500_(q.z()));
		list.add(DoubleTag.m_128500_(q.w()));
		return list;
	}
	
	public static Quaterniond loadQ(ListTag list) {
		return new Quaterniond(list.m_128772_(0),list.m_128772_(1),list.m_128772_(2),list.m_128772_(3));
	}
	
	
	/**
	 * Linear scan that returns the first key whose value equals the given value, or ifNull when
	 * there is none.
	 */
	public static <K,V> K keyOf(Map<K,V> map,V value,K ifNull) {
		for(var e : map.entrySet())
			if(e.getValue().equals(value))
				return e.getKey();
		return ifNull;
	}
	
	public static Vector3f asVector3f(Vec3i pos) {
		return new Vector3f(pos.m_123341_(),pos.m_123342_(),pos.m_123343_());
	}
	public static Vector3d asVector3d(Vec3i pos) {
		return new Vector3d(pos.m_123341_(),pos.m_123342_(),pos.m_123343_());
	}
	public static Vector3d vec(Vec3 v) {
		return new Vector3d(v.f_82479_,v.f_82480_,v.f_82481_);
	}
	public static Vec3 vec(Vector3d v) {
		return new Vec3(v.x,v.y,v.z);
	}
	
	
	/**
	 * The min and max helpers work per component, so the two corners can come in any order.
	 */
	public static BlockPos getMinPos(BlockPos pos1,BlockPos pos2) {
		return new BlockPos(
			Math.min(pos1.m_123341_(),pos2.m_123341_()),
			Math.min(pos1.m_123342_(),pos2.m_123342_()),
			Math.min(pos1.m_123343_(),pos2.m_123343_())
		);
	}
	
	public static BlockPos getMaxPos(BlockPos pos1,BlockPos pos2) {
		return new BlockPos(
			Math.max(pos1.m_123341_(),pos2.m_123341_()),
			Math.max(pos1.m_123342_(),pos2.m_123342_()),
			Math.max(pos1.m_123343_(),pos2.m_123343_())
		);
	}
	
	
	public static String translate(String key) {
		return Component.m_237115_(key).getString();
	}
	
	public static String translateFormat(String key,Object ...objects) {
		return String.format(translate(key),objects);
	}
	
	/**
	 * Searches only the fields declared on the given class, matching the exact type, and takes the
	 * first match; otherwise it throws with the list of declared fields.
	 */
	public static Field deepGetField(Class<?> clazz,Class<?> fieldClass) {
		var fields = clazz.getDeclaredFields();
		for(var field : fields)
			if(field.getType() == fieldClass)
				return field;
		throw new RuntimeException("Field not found: fieldClass="+fieldClass+", fields="+Arrays.toString(fields));
	}
	public static <T,V> V deepGetPrivate(Class<? extends T> clazz, Class<V> fieldClass, T object){
		try{
			Field field = deepGetField(clazz,fieldClass);
			field.setAccessible(true);
			return (V)field.get(object);
		}catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * Each block keeps its offset from area.min. With min (10,64,10), max (12,66,12) and dest
	 * (0,100,0), the block at (11,65,10) goes to (1,101,0) and the new area spans (0,100,0) to
	 * (2,102,2).
	 */
	public static Area moveStructure(Area area,BlockPos dest,ServerLevel targetLevel){
		var poses = area.allBlocks();
		var sourceLevel = area.level;
		// placeholders
		for(var oldPos : poses){
			var newPos = dest.m_121955_(oldPos.m_121996_(area.min));
			// Flag 2 updates clients without neighbour updates, and the whole destination is
			// filled with a placeholder before any real block lands.
			targetLevel.m_7731_(newPos,Blocks.f_50375_.m_49966_(),2);
		}
		// move
		for(var oldPos : poses){
			var newPos = dest.m_121955_(oldPos.m_121996_(area.min));
			targetLevel.m_7731_(newPos,sourceLevel.m_8055_(oldPos),2);
			// When the source has a block entity, its full saved data is loaded into the block
			// entity that the target position now holds.
			useNullable(sourceLevel.m_7702_(oldPos),block->targetLevel.m_7702_(newPos).m_142466_(block.m_187482_()));
		}
		// destroy
		for(var pos : poses) {
			// The source is set to placeholders without neighbour updates first, and only the
			// later pass sets air with flag 3, so updates fired by clearing never reach an
			// original block.
			sourceLevel.m_46747_(pos);
			sourceLevel.m_7731_(pos,Blocks.f_50375_.m_49966_(),2);
		}
		for(var pos : poses)
			sourceLevel.m_7731_(pos,Blocks.f_50016_.m_49966_(),3);
		return new Area(targetLevel,dest,dest.m_121955_(area.max.m_121996_(area.min)));
	}
	
	
	/**
	 * Adds dist to the current distance and clamps the sum to [-3, 50]. On the first call a
	 * MovableCamera is created starting at 0 and installed, so a first call with 60 gives 50.
	 * Reflection failures are ignored.
	 */
	public static void setCameraDist(int dist) {
		try {
			Field field = deepGetField(GameRenderer.class,Camera.class);
			field.setAccessible(true);
			Camera camera = (Camera)field.get(Minecraft.m_91087_().f_91063_);
			if(camera instanceof MovableCamera c)
				c.dist = Math.min(Math.max(-3,c.dist+dist),50);
			else {
				MovableCamera c = new MovableCamera();
				c.dist = Math.min(Math.max(-3,c.dist+dist),50);
				field.set(Minecraft.m_91087_().f_91063_,c);
			}
		}catch (Exception e){}
	}
	
	/**
	 * Installs a plain Camera, which drops any distance kept in a MovableCamera.
	 */
	public static void resetCamera() {
		try {
			Field field = deepGetField(GameRenderer.class,Camera.class);
			field.setAccessible(true);
			field.set(Minecraft.m_91087_().f_91063_,new Camera());
		}catch (Exception e){}
	}
	
	
	/**
	 * At most one or three decimal places, with trailing zeros dropped: 2.0 becomes "2", and 2.25
	 * becomes "2.2" under DecimalFormat's default half-even rounding.
	 */
	public static DecimalFormat FORMAT1 = new DecimalFormat("#.#");
	public static DecimalFormat FORMAT3 = new DecimalFormat("#.###");
	
	/**
	 * Puts the splitter only between items, with none before or after; a null item is appended as
	 * "null".
	 */
	public static String combine(String splitter,Object ...objects) {
		var builder = new StringBuilder();
		boolean next = false;
		for(var object: objects) {
			if(next)
				builder.append(splitter);
			else
				next = true;
			builder.append(object);
		}
		return builder.toString();
	}
	
	public static float IMITATION_SPACE_TIME_SPEED = 1.0f;
	/**
	 * Passed to SpaceObject.moveAll every tick; zero also skips PlanetEffects.calcAll.
	 */
	public static int PHYSICAL_SPACE_TIME_SPEED = 1;
}
