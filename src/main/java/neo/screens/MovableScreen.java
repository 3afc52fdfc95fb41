/*
 * Base for container screens that the user drags by pressing the left button where no child takes
 * focus and then moving the mouse. A drag shifts the screen's left and top and every
 * AbstractWidget child by the same amount. Mouse movement tracks which child is under the cursor;
 * when it is a NamedWidget, its name is drawn in a dark box above the cursor. Shift and control
 * key state is kept for subclasses and for ScrollerText, whose mouse wheel steps a Scroller and
 * shows its string.
 */
package neo.screens;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import neo.util.Util;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

/**
 * Base class for container screens that can be dragged around with the mouse
 * and show the name of the hovered widget.
 */
public abstract class MovableScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T>
{
    /**
     * Offset of the grab point from the screen's top-left corner during a drag; null when no drag
     * is in progress.
     */
    private int[] selectedAt;
    private final ResourceLocation texture;
    protected boolean shiftPressed;
    protected boolean ctrlPressed;
    /**
     * Child last found under the cursor by the mouse-move handler; left drags go to it when no
     * screen drag is active.
     */
    private GuiEventListener focus;
    /**
     * Name of the hovered NamedWidget, or null if there is none. labelX and labelY hold its
     * top-left relative to the screen, and labelW holds its text width.
     */
    private String currentLabel;
    private float labelX;
    private float labelY;
    private int labelW;

    protected MovableScreen(T container, Inventory inv, Component name, ImageSize size) {
        super(container, inv, name);
        texture = size.texture;
        // The same width and height bound the background drawing, the grab area in select and the
        // clamping during drags.
        f_97726_ = size.width;
        f_97727_ = size.height;
    }

    protected void addWidgets(AbstractWidget... widgets) {
        for (AbstractWidget widget : widgets) {
            m_142416_(widget);
        }
    }

    @Override
    protected void m_7286_(PoseStack stack, float partialTicks, int mouseX, int mouseY)
    {
        RenderSystem.m_157456_(0, texture);
        // Draws the whole texture at the screen's current left and top, taking its pixel size to
        // equal the screen's width and height.
        m_93133_(stack, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_, f_97726_, f_97727_);
    }

    @Override
    protected void m_7027_(PoseStack poseStack, int mouseX, int mouseY) {
        if (currentLabel != null) {
            MultiBufferSource.BufferSource buffer = MultiBufferSource.m_109898_(Tesselator.m_85913_().m_85915_());
            var vertexConsumer = buffer.m_6299_(QUADS);
            Matrix4f matrix4f = poseStack.m_85850_().m_252922_();
            // The quad is one pixel wider than the text on each side and runs from one pixel above
            // the text to nine below. It uses the same screen-relative coordinates as labelX and
            // labelY.
            vertexConsumer.m_252986_(matrix4f, labelX + labelW + 1, labelY - 1, 0.03f).m_6122_(32, 32, 32, 255).m_5752_();
            vertexConsumer.m_252986_(matrix4f, labelX - 1, labelY - 1, 0.03f).m_6122_(32, 32, 32, 255).m_5752_();
            vertexConsumer.m_252986_(matrix4f, labelX - 1, labelY + 9, 0.03f).m_6122_(32, 32, 32, 255).m_5752_();
            vertexConsumer.m_252986_(matrix4f, labelX + labelW + 1, labelY + 9, 0.03f).m_6122_(32, 32, 32, 255).m_5752_();
            f_96547_.m_271703_(currentLabel, labelX, labelY, -1, true, matrix4f, buffer, Font.DisplayMode.NORMAL, 0, 0xf000f0);
            // Ends the batch so the box and the text are drawn before the method returns.
            buffer.m_109911_();
        }
    }

    /**
     * Render type for the label box: position-and-colour vertices drawn as quads with the shader
     * from GameRenderer::m_172811_.
     */
    private static final RenderType QUADS = RenderType.m_173215_("quads", DefaultVertexFormat.f_85815_,
        VertexFormat.Mode.QUADS, 256, false, false, RenderType.CompositeState.m_110628_().m_173292_(
                new RenderStateShard.ShaderStateShard(GameRenderer::m_172811_)
        ).m_110691_(false));

    @Override
    public boolean m_7933_(int pKeyCode, int pScanCode, int pModifiers) {
        // Escape is consumed here and never reaches the parent. Shift and control presses only set
        // flags and still fall through to it.
        switch (pKeyCode) {
            case GLFW.GLFW_KEY_ESCAPE -> {
                m_7379_();
                return true;
            }
            case GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_KEY_RIGHT_SHIFT -> shiftPressed = true;
            case GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_KEY_RIGHT_CONTROL -> ctrlPressed = true;
        }
        return super.m_7933_(pKeyCode, pScanCode, pModifiers);
    }
    @Override
    public boolean m_7920_(int keyCode, int scanCode, int pModifiers) {
        // Releasing either shift or control key clears the shared flag, even while the other side
        // is still held.
        switch (keyCode) {
            case GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_KEY_RIGHT_SHIFT -> shiftPressed = false;
            case GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_KEY_RIGHT_CONTROL -> ctrlPressed = false;
        }
        return super.m_7920_(keyCode, scanCode, pModifiers);
    }

    @Override
    public boolean m_6375_(double pMouseX, double pMouseY, int pButton)
    {
        // Remembers the focused widget, then clears focus so the parent's click handling can
        // choose anew; select then starts a drag only if nothing took focus.
        AbstractWidget oldWidget = m_7222_() instanceof AbstractWidget widget ? widget : null;
        m_7522_(null);
        var res = super.m_6375_(pMouseX, pMouseY, pButton);
        if (pButton == 0) {
            select((int) pMouseX, (int) pMouseY);
        }
        // The old widget is unfocused only when focus moved elsewhere, so clicking the same widget
        // keeps it focused.
        if (oldWidget != null && oldWidget != m_7222_()) {
            oldWidget.m_93692_(false);
        }
        return res;
    }

	@Override
    public boolean m_7979_(double pMouseX, double pMouseY, int pButton, double pDragX, double pDragY) {
        if (pButton == 0) {
            if (selectedAt != null) {
                // Holds the old left and top, then the target left and top (mouse minus grab
                // offset); the first two are then turned into the clamped move delta.
                int[] poses = new int[]{
                        f_97735_,
                        f_97736_,
                        (int) pMouseX - selectedAt[0],
                        (int) pMouseY - selectedAt[1],
                };
                Window window = getMinecraft().m_91268_();
                // Keeps the screen inside the window bounds from m_85445_/m_85446_. A width of
                // 400, a screen width of 176 and a target of 300 give a left of 224.
                f_97735_ = Math.min(Math.max(poses[2], 0), window.m_85445_() - f_97726_);
                f_97736_ = Math.min(Math.max(poses[3], 0), window.m_85446_() - f_97727_);
                poses[0] = f_97735_ - poses[0];
                poses[1] = f_97736_ - poses[1];
                for (var widget : m_6702_()) {
                    if (widget instanceof AbstractWidget aw) {
                        aw.m_252865_(aw.m_252754_() + poses[0]);
                        aw.m_253211_(aw.m_252907_() + poses[1]);
                    }
                }
            } else if (focus != null) {
                // Without a screen drag, the hovered child handles the drag and its result is
                // returned directly.
                return focus.m_7979_(pMouseX, pMouseY, pButton, pDragX, pDragY);
            }
        }
        return super.m_7979_(pMouseX, pMouseY, pButton, pDragX, pDragY);
    }

    @Override
    public void m_94757_(double mx, double my) {
        super.m_94757_(mx, my);
        // The search runs again only when the cursor leaves the current child. The first child in
        // list order that contains the cursor wins.
        if (focus == null || !focus.m_5953_(mx, my)) {
            focus = null;
            currentLabel = null;
            for (var widget : m_6702_()) {
                if (widget.m_5953_(mx, my)) {
                    focus = widget;
                    if (focus instanceof NamedWidget nw) {
                        currentLabel = nw.name();
                        labelW = f_96547_.m_92895_(currentLabel);
                    }
                    break;
                }
            }
        }
        // The label follows the cursor on every move, centred 16 pixels above it. Mouse x 150,
        // left 100 and labelW 40 give labelX 30.
        if (focus instanceof NamedWidget) {
            labelX = (float) mx - f_97735_ - labelW / 2.0f;
            labelY = (float) my - f_97736_ - 16f;
        }
    }

    protected void select(int mx, int my) {
        // A grab needs no focused child and a point inside the screen rectangle, whose right and
        // bottom edges are exclusive. Any other left click clears the grab.
        if (m_7222_() == null && mx >= f_97735_ && my >= f_97736_ && mx < f_97735_+f_97726_ && my < f_97736_+f_97727_) {
            selectedAt = new int[]{mx - f_97735_, my - f_97736_};
        } else {
            selectedAt = null;
        }
    }

    protected record ImageSize(int width, int height, ResourceLocation texture) {
        public ImageSize(int width, int height) {
            // A size of 176 by 166 gives neo:textures/backgrounds/176x166.png.
            this(width, height, new ResourceLocation("neo:textures/backgrounds/" + width + "x" + height + ".png"));
        }
    }

    protected interface NamedWidget {
        String name();
    }

    protected static String getName(String key) {
        return Util.translate("neo.gui." + key);
    }

    protected class ScrollerText<S extends Scroller> extends EditBox implements NamedWidget
    {
        public final S scroller;
        protected final String name;

        public ScrollerText(int x, int y, int w, int h, String name, S scroller)
        {
            // x and y are offsets from the screen's left and top at construction; later drags move
            // the box through the screen's drag handler.
            super(f_96547_, f_97735_+x, f_97736_+y, w, h, Component.m_237119_());
            this.scroller = scroller;
            this.name = name;
            m_94199_(Integer.MAX_VALUE);
            setText();
        }

        public void setText() {
            m_94144_(scroller.get());
        }

        @Override
        public boolean m_6375_(double mx, double my, int button) {
            // Counts the click as handled only when it lands inside the box, and does nothing
            // else.
            return m_5953_(mx, my);
        }
        @Override
        public boolean m_6050_(double mx, double my, double step)
        {
            // The wheel step is truncated, so 0.5 becomes 0 and changes nothing; the text is reset
            // only when the value changed. This handler always returns false.
            if (scroller.change((int) step, shiftPressed)) {
                setText();
            }
            return false;
        }

        @Override
        public String name() {
            return name;
        }
    }
}
