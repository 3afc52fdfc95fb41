// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: an entity with attributes, hands and a moving tick.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.fluids.FluidType;

/**
 * Ticking moves a non-player by its velocity with no gravity or drag, and the armor list is always
 * empty, unlike Minecraft.
 */
public abstract class LivingEntity extends Entity
{
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private AttributeMap attributes;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level)
	{
		super(type, level);
	}

	public static AttributeSupplier.Builder m_21183_()
	{
		// Only gravity, whereas Minecraft's living defaults also hold max health, movement speed,
		// armor and more.
		return AttributeSupplier.builder().add(ForgeMod.ENTITY_GRAVITY.get());
	}

	public AttributeMap m_21204_()
	{
		if (attributes == null) {
			AttributeSupplier supplier = DefaultAttributes.get(getType());
			attributes = new AttributeMap(supplier != null ? supplier : m_21183_().m_22265_());
		}
		return attributes;
	}

	public ItemStack m_21120_(InteractionHand hand)
	{
		return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack)
	{
		m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
	}

	public ItemStack m_6844_(EquipmentSlot slot)
	{
		return equipment.getOrDefault(slot, ItemStack.f_41583_);
	}

	public void m_8061_(EquipmentSlot slot, ItemStack stack)
	{
		equipment.put(slot, stack);
	}

	public Iterable<ItemStack> m_6168_()
	{
		return new ArrayList<>();
	}

	public HumanoidArm m_5737_()
	{
		return HumanoidArm.RIGHT;
	}

	public boolean m_5789_()
	{
		return true;
	}

	public boolean canBeRiddenUnderFluidType(FluidType type, Entity rider)
	{
		return false;
	}

	/**
	 * Moves by the velocity; the stand-in has no block collision.
	 */
	@Override
	public void m_8119_()
	{
		super.m_8119_();
		if (!(this instanceof Player))
			m_146884_(m_20182_().m_82549_(m_20184_()));
	}
}
