// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.AbstractContainerScreen: a screen for a menu, its image centred.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.lwjgl.glfw.GLFW;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen
{
	protected final T menu;
	protected final Inventory playerInventory;
	protected int f_97726_ = 176;
	protected int f_97727_ = 166;
	protected int f_97735_;
	protected int f_97736_;
	protected int titleLabelX = 8;
	protected int titleLabelY = 6;

	public AbstractContainerScreen(T menu, Inventory playerInventory, Component title)
	{
		super(title);
		this.menu = menu;
		this.playerInventory = playerInventory;
	}

	/**
	 * Centres the image in the window.
	 */
	@Override
	protected void m_7856_()
	{
		super.m_7856_();
		f_97735_ = (width - f_97726_) / 2;
		f_97736_ = (height - f_97727_) / 2;
	}

	protected abstract void m_7286_(PoseStack stack, float partialTick, int mouseX, int mouseY);

	/**
	 * Draws the title, in coordinates relative to the image's corner.
	 */
	protected void m_7027_(PoseStack stack, int mouseX, int mouseY)
	{
		f_96547_.draw(stack, title.getString(), titleLabelX, titleLabelY, 0x404040);
	}

	/**
	 * Background, then the widgets, then the labels with the pose moved to the image's corner.
	 */
	@Override
	protected void renderScreen(PoseStack stack, int mouseX, int mouseY, float partialTick)
	{
		m_7286_(stack, partialTick, mouseX, mouseY);
		super.renderScreen(stack, mouseX, mouseY, partialTick);
		stack.m_85836_();
		stack.m_252880_(f_97735_, f_97736_, 0);
		m_7027_(stack, mouseX, mouseY);
		stack.m_85849_();
	}

	/**
	 * Keys the focused child does not take: the inventory key (E) closes the screen.
	 */
	@Override
	public boolean m_7933_(int keyCode, int scanCode, int modifiers)
	{
		if (super.m_7933_(keyCode, scanCode, modifiers)) {
			return true;
		}
		if (keyCode == GLFW.GLFW_KEY_E) {
			m_7379_();
			return true;
		}
		return false;
	}

	@Override
	protected String describeScreen()
	{
		return super.describeScreen() + ", image at " + f_97735_ + " " + f_97736_ + " size " + f_97726_ + " x " + f_97727_;
	}
}
