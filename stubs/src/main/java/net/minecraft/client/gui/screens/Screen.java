// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen: a GUI screen holding widgets and passing input to them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public abstract class Screen extends GuiComponent implements ContainerEventHandler, Renderable
{
	protected final Component title;
	protected Minecraft minecraft;
	protected Font f_96547_;
	public int width;
	public int height;
	private final List<GuiEventListener> children = new ArrayList<>();
	private final List<Renderable> renderables = new ArrayList<>();
	private GuiEventListener focused;
	private boolean dragging;
	/**
	 * Where the cursor was last seen by a mouse event; off the window until the first one.
	 */
	private double mouseX = -1;
	private double mouseY = -1;
	private List<String> drawnInLastRender = new ArrayList<>();

	protected Screen(Component title)
	{
		this.title = title;
	}

	public Component getTitle()
	{
		return title;
	}

	public Minecraft getMinecraft()
	{
		return minecraft;
	}

	/**
	 * Opens the screen in a window of the given GUI size: drops the old widgets and builds new ones.
	 */
	public void init(Minecraft minecraft, int width, int height)
	{
		this.minecraft = minecraft;
		this.f_96547_ = new Font();
		this.width = width;
		this.height = height;
		children.clear();
		renderables.clear();
		focused = null;
		dragging = false;
		m_7856_();
	}

	protected void m_7856_()
	{
	}

	protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget)
	{
		renderables.add(widget);
		children.add(widget);
		return widget;
	}

	public void m_7379_()
	{
		Minecraft.m_91087_().setScreen(null);
	}

	@Override
	public List<? extends GuiEventListener> m_6702_()
	{
		return children;
	}

	@Override
	public GuiEventListener m_7222_()
	{
		return focused;
	}

	/**
	 * Moves focus: the old child is told it lost it, the new one that it has it.
	 */
	@Override
	public void m_7522_(GuiEventListener listener)
	{
		if (focused != null && focused != listener) {
			focused.m_93692_(false);
		}
		if (listener != null) {
			listener.m_93692_(true);
		}
		focused = listener;
	}

	@Override
	public boolean isDragging()
	{
		return dragging;
	}

	@Override
	public void setDragging(boolean dragging)
	{
		this.dragging = dragging;
	}

	@Override
	public void m_94757_(double mouseX, double mouseY)
	{
		seeMouse(mouseX, mouseY);
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button)
	{
		seeMouse(mouseX, mouseY);
		return ContainerEventHandler.super.m_6375_(mouseX, mouseY, button);
	}

	@Override
	public boolean m_6348_(double mouseX, double mouseY, int button)
	{
		seeMouse(mouseX, mouseY);
		return ContainerEventHandler.super.m_6348_(mouseX, mouseY, button);
	}

	@Override
	public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY)
	{
		seeMouse(mouseX, mouseY);
		return ContainerEventHandler.super.m_7979_(mouseX, mouseY, button, dragX, dragY);
	}

	@Override
	public boolean m_6050_(double mouseX, double mouseY, double delta)
	{
		seeMouse(mouseX, mouseY);
		return ContainerEventHandler.super.m_6050_(mouseX, mouseY, delta);
	}

	/**
	 * Escape closes the screen; other keys go to the focused child.
	 */
	@Override
	public boolean m_7933_(int keyCode, int scanCode, int modifiers)
	{
		if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
			m_7379_();
			return true;
		}
		return ContainerEventHandler.super.m_7933_(keyCode, scanCode, modifiers);
	}

	private void seeMouse(double mouseX, double mouseY)
	{
		this.mouseX = mouseX;
		this.mouseY = mouseY;
	}

	/**
	 * Draws one frame of the screen and keeps the texts its font drew.
	 */
	@Override
	public void render(PoseStack stack, int mouseX, int mouseY, float partialTick)
	{
		f_96547_.clearDrawn();
		renderScreen(stack, mouseX, mouseY, partialTick);
		drawnInLastRender = f_96547_.drawnTexts();
	}

	/**
	 * What a frame draws: the widgets in the order they were added.
	 */
	protected void renderScreen(PoseStack stack, int mouseX, int mouseY, float partialTick)
	{
		for (Renderable renderable : renderables) {
			renderable.render(stack, mouseX, mouseY, partialTick);
		}
	}

	/**
	 * The texts drawn by the last render, each as {@code "text" at x y}.
	 */
	public List<String> drawnInLastRender()
	{
		return new ArrayList<>(drawnInLastRender);
	}

	/**
	 * The lines `gui show` prints: the screen, each widget (class, x, y, width, height, text or
	 * checked state), then the texts drawn when the screen is rendered with the cursor where the
	 * last mouse event left it.
	 */
	public String describe()
	{
		render(new PoseStack(), (int) Math.floor(mouseX), (int) Math.floor(mouseY), 0);
		StringBuilder out = new StringBuilder(describeScreen());
		for (GuiEventListener child : children) {
			out.append("\n  ");
			if (child instanceof AbstractWidget widget) {
				out.append(widget.describe());
			} else {
				out.append(className(child.getClass()));
			}
		}
		for (String text : drawnInLastRender) {
			out.append("\n  drawn ").append(text);
		}
		return out.toString();
	}

	protected String describeScreen()
	{
		return "screen " + className(getClass()) + " \"" + title.getString() + "\" " + width + " x " + height;
	}

	protected static String className(Class<?> type)
	{
		String name = type.getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}
}
