// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: a named player with inventory, abilities and chat.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Chat and action-bar messages are printed to the console, where a Minecraft server player sends
 * them to its client.
 */
public abstract class Player extends LivingEntity
{
	private final String name;
	private final Inventory inventory = new Inventory(this);
	private final Abilities abilities = new Abilities();
	public AbstractContainerMenu containerMenu;

	protected Player(Level level, String name, UUID uuid)
	{
		super(EntityType.PLAYER, level);
		this.name = name;
		setUUID(uuid);
	}

	@Override
	public String getScoreboardName()
	{
		return name;
	}

	public Inventory m_150109_()
	{
		return inventory;
	}

	public Abilities m_150110_()
	{
		return abilities;
	}

	public void m_6885_()
	{
	}

	@Override
	public ItemStack m_6844_(EquipmentSlot slot)
	{
		return slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : super.m_6844_(slot);
	}

	@Override
	public void m_8061_(EquipmentSlot slot, ItemStack stack)
	{
		if (slot == EquipmentSlot.MAINHAND)
			inventory.setSelected(stack);
		else
			super.m_8061_(slot, stack);
	}

	/**
	 * Chat to this player: printed on the console.
	 */
	public void sendSystemMessage(Component message)
	{
		Main.print("[chat] " + message.getString());
	}

	public void m_5661_(Component message, boolean actionBar)
	{
		Main.print((actionBar ? "[action bar] " : "[chat] ") + message.getString());
	}
}
