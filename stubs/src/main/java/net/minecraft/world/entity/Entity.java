// Stand-in for Minecraft's net.minecraft.world.entity.Entity: position, velocity, box, riding, removal and persistent data.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Holds position, motion, rotation, riding and removal as plain fields; setting the position
 * rebuilds the box from the type's size, and removal tells the level directly rather than through
 * Minecraft's level callback.
 */
public abstract class Entity
{
	public enum RemovalReason
	{
		KILLED,
		DISCARDED,
		UNLOADED_TO_CHUNK,
		CHANGED_DIMENSION
	}

	private final EntityType<?> type;
	public Level f_19853_;
	private UUID uuid = UUID.randomUUID();
	private Vec3 position = Vec3.f_82478_;
	private Vec3 deltaMovement = Vec3.f_82478_;
	private AABB boundingBox;
	private float yRot;
	private float xRot;
	private Entity vehicle;
	private final List<Entity> passengers = new ArrayList<>();
	private RemovalReason removalReason;
	private boolean noGravity;
	private boolean shiftKeyDown;
	private CompoundTag persistentData;

	public Entity(EntityType<?> type, Level level)
	{
		this.type = type;
		this.f_19853_ = level;
		m_146884_(Vec3.f_82478_);
	}

	public EntityType<?> getType()
	{
		return type;
	}

	public UUID m_20148_()
	{
		return uuid;
	}

	public void setUUID(UUID uuid)
	{
		this.uuid = uuid;
	}

	public String getScoreboardName()
	{
		return uuid.toString();
	}

	public Vec3 m_20182_()
	{
		return position;
	}

	public double m_20185_()
	{
		return position.f_82479_;
	}

	public double m_20186_()
	{
		return position.f_82480_;
	}

	public double m_20189_()
	{
		return position.f_82481_;
	}

	public BlockPos m_20183_()
	{
		return new BlockPos(Mth.m_14107_(position.f_82479_), Mth.m_14107_(position.f_82480_), Mth.m_14107_(position.f_82481_));
	}

	public void m_146884_(Vec3 pos)
	{
		position = pos;
		m_20011_(m_142242_());
	}

	public void m_20219_(Vec3 pos)
	{
		m_146884_(pos);
	}

	public void m_6021_(double x, double y, double z)
	{
		m_146884_(new Vec3(x, y, z));
	}

	public Vec3 m_20184_()
	{
		return deltaMovement;
	}

	public void m_20256_(Vec3 movement)
	{
		deltaMovement = movement;
	}

	public float m_146908_()
	{
		return yRot;
	}

	public float m_146909_()
	{
		return xRot;
	}

	public void setYRot(float yRot)
	{
		this.yRot = yRot;
	}

	public void setXRot(float xRot)
	{
		this.xRot = xRot;
	}

	/**
	 * The unit vector the entity looks along, from its pitch and yaw in degrees.
	 */
	public Vec3 m_20154_()
	{
		double pitch = Math.toRadians(xRot);
		double yaw = Math.toRadians(-yRot);
		double horizontal = Math.cos(pitch);
		return new Vec3(Math.sin(yaw) * horizontal, -Math.sin(pitch), Math.cos(yaw) * horizontal);
	}

	protected AABB m_142242_()
	{
		double halfWidth = type == null ? 0.3 : type.width / 2;
		double height = type == null ? 1.8 : type.height;
		return new AABB(position.f_82479_ - halfWidth, position.f_82480_, position.f_82481_ - halfWidth,
			position.f_82479_ + halfWidth, position.f_82480_ + height, position.f_82481_ + halfWidth);
	}

	public AABB m_20191_()
	{
		return boundingBox;
	}

	public void m_20011_(AABB box)
	{
		boundingBox = box;
	}

	public void m_20242_(boolean noGravity)
	{
		this.noGravity = noGravity;
	}

	public boolean m_6144_()
	{
		return shiftKeyDown;
	}

	public void setShiftKeyDown(boolean down)
	{
		shiftKeyDown = down;
	}

	public CompoundTag getPersistentData()
	{
		if (persistentData == null)
			persistentData = new CompoundTag();
		return persistentData;
	}

	// riding

	public Entity m_20202_()
	{
		return vehicle;
	}

	public List<Entity> m_20197_()
	{
		return new ArrayList<>(passengers);
	}

	public Entity m_146895_()
	{
		return passengers.isEmpty() ? null : passengers.get(0);
	}

	public boolean m_20329_(Entity vehicle)
	{
		if (vehicle == this || vehicle == this.vehicle)
			return false;
		stopRiding();
		this.vehicle = vehicle;
		vehicle.passengers.add(this);
		vehicle.m_7332_(this);
		return true;
	}

	public void stopRiding()
	{
		if (vehicle != null) {
			vehicle.passengers.remove(this);
			vehicle = null;
		}
	}

	public void ejectPassengers()
	{
		for (Entity passenger : m_20197_())
			passenger.stopRiding();
	}

	/**
	 * Puts a rider on top of this entity's box.
	 */
	public void m_7332_(Entity passenger)
	{
		// For a bat this puts the rider 0.9 above the bat's feet; Minecraft instead places a rider
		// three quarters up the vehicle's height plus the rider's own offset.
		passenger.m_146884_(new Vec3(position.f_82479_, position.f_82480_ + boundingBox.m_82376_(), position.f_82481_));
	}

	public boolean m_7337_(Entity other)
	{
		return false;
	}

	public boolean m_5829_()
	{
		return false;
	}

	public InteractionResult m_6096_(Player player, InteractionHand hand)
	{
		return InteractionResult.PASS;
	}

	public boolean m_6469_(DamageSource source, float amount)
	{
		return false;
	}

	/**
	 * Does nothing here, whereas Minecraft's tick runs the base tick for fire, water and portals.
	 */
	public void m_8119_()
	{
	}

	// removal

	public void m_142687_(RemovalReason reason)
	{
		if (removalReason != null)
			return;
		removalReason = reason;
		ejectPassengers();
		stopRiding();
		if (f_19853_ != null)
			f_19853_.entityRemoved(this);
	}

	public void m_6074_()
	{
		m_142687_(RemovalReason.KILLED);
	}

	public void discard()
	{
		m_142687_(RemovalReason.DISCARDED);
	}

	public boolean isRemoved()
	{
		return removalReason != null;
	}

	// saving

	public CompoundTag m_20240_(CompoundTag tag)
	{
		ListTag pos = new ListTag();
		pos.add(DoubleTag.m_128500_(position.f_82479_));
		pos.add(DoubleTag.m_128500_(position.f_82480_));
		pos.add(DoubleTag.m_128500_(position.f_82481_));
		tag.m_128365_("Pos", pos);
		ListTag motion = new ListTag();
		motion.add(DoubleTag.m_128500_(deltaMovement.f_82479_));
		motion.add(DoubleTag.m_128500_(deltaMovement.f_82480_));
		motion.add(DoubleTag.m_128500_(deltaMovement.f_82481_));
		tag.m_128365_("Motion", motion);
		// Rotation goes into separate YRot and XRot floats, unlike Minecraft, which writes one
		// Rotation list of two floats.
		tag.m_128350_("YRot", yRot);
		tag.m_128350_("XRot", xRot);
		tag.m_128362_("UUID", uuid);
		tag.m_128379_("NoGravity", noGravity);
		if (persistentData != null)
			tag.m_128365_("ForgeData", persistentData.copy());
		return tag;
	}

	public void m_20258_(CompoundTag tag)
	{
		ListTag pos = tag.m_128437_("Pos", 6);
		ListTag motion = tag.m_128437_("Motion", 6);
		uuid = tag.m_128342_("UUID");
		yRot = tag.m_128457_("YRot");
		xRot = tag.m_128457_("XRot");
		noGravity = tag.m_128471_("NoGravity");
		if (tag.contains("ForgeData"))
			persistentData = tag.m_128469_("ForgeData").copy();
		// Motion is taken as read, whereas Minecraft zeroes any axis larger than 10 in size.
		m_20256_(new Vec3(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2)));
		m_146884_(new Vec3(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2)));
	}

	public String typeName()
	{
		var key = BuiltInRegistries.ENTITY_TYPE.getKey(type);
		return key == null ? getClass().getSimpleName() : key.toString();
	}

	@Override
	public String toString()
	{
		return typeName() + "[" + uuid + "] at " + position;
	}
}
