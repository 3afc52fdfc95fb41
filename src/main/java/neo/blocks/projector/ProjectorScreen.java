/*
 * An editing screen for a ProjectorBlockEntity: it builds scrollers and checkboxes seeded from the
 * block's current fields, places them in a 172 by 104 image, and writes every value back with one
 * setData call. That save runs when Enter or keypad Enter is pressed and at the start of m_7379_.
 * The maxDist scroller and the three offset scrollers are linked through Util.setInBounds, so
 * changing either side re-checks the offsets against the current maxDist.
 */
package neo.blocks.projector;

import java.util.ArrayList;
import java.util.function.Function;

import neo.screens.CycleStringScroller;
import neo.screens.FloatScroller;
import neo.screens.LinearScroller;
import neo.screens.MovableScreen;
import neo.screens.Pow10Scroller;
import neo.space.SpaceObject;
import neo.util.Util;

import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

public class ProjectorScreen extends MovableScreen<ProjectorMenu> {
	/**
	 * Cycles through the focus names gathered in m_7856_.
	 */
	private ScrollerText<CycleStringScroller> focus;
	
	private FScrollerText scale;
	private FScrollerText range;
	private FScrollerText minSize;
	private FScrollerText minDist;
	private FScrollerText maxDist;
	private FScrollerText delay;
	
	private FScrollerText offsetX, offsetY, offsetZ;
	
	private NamedCheckBox on;
	private NamedCheckBox focusRot;
	private NamedCheckBox axisLines;
	private NamedCheckBox rangeByTimeSpeed;
	
	private final ProjectorBlockEntity block;
	private static final ImageSize size = new ImageSize(172, 104);
	
	public ProjectorScreen(ProjectorMenu menu, Inventory inv, Component title) {
		super(menu, inv, title, size);
		block = menu.block;
	}
	
	@Override
	public void m_7856_() {
		super.m_7856_();
		
		// Fills the "offset" name pattern with an axis letter, giving the labels for offsetX,
		// offsetY and offsetZ.
		Function<String, String> axis = l -> String.format(getName("offset"), l);
		
		scale = new FScrollerText(6, 6, 70, getName("scale"), new Pow10Scroller(false, 1000, block.scale, 1e9f));
		minDist = new FScrollerText(80, 6, 54, getName("minDist"), new Pow10Scroller(true, 1e-6f, block.minDist, 100 * 0.001f));
		offsetX = new FScrollerText(138, 6, 28, axis.apply("X"), new PosScroller(block.offset.x()));
		
		range = new FScrollerText(6, 30, 70, getName("range"), new Pow10Scroller(true, 1f, block.range, 2e9f));
		rangeByTimeSpeed = new NamedCheckBox(80, 30, block.rangeByTimeSpeed, "range1");
		// The anonymous subclass reads offsetY and offsetZ, which are assigned further down. This
		// works because change only runs after m_7856_ has finished, so the widgets must all exist
		// before any scrolling.
		maxDist = new FScrollerText(104, 30, 30, getName("maxDist"), new LinearScroller(0.5f, block.maxDist, 7.5f, 0.1f, 1f) {
			
			public boolean change(int scroll, boolean shift) {
				// Only a change the base scroller accepted re-checks the offsets. A rejected
				// scroll leaves them untouched and returns false.
				if(super.change(scroll, shift)) {
					set(offsetX);
					set(offsetY);
					set(offsetZ);
					return true;
				} else return false;
			}
			
			void set(FScrollerText s) {
				// The offset's label is rebuilt only when Util.setInBounds reports that it set a
				// new value.
				if(Util.setInBounds(s.scroller.value, value, s.scroller::setValue))
					s.setText();
			}
			
			@Override
			public String get() {
				return Util.FORMAT1.format(value);
			}
		});
		offsetY = new FScrollerText(138, 30, 28, axis.apply("Y"), new PosScroller(block.offset.y()));

		minSize = new FScrollerText(6, 54, 36, getName("minSize"), new Pow10Scroller(true, 0.001f, block.minSize, 100 * 0.001f));
		delay = new FScrollerText(46, 54, 21, getName("delay"), new LinearScroller(0, block.updateDelay, 20, 1, 10));
		on = new NamedCheckBox(70, 54, block.on, "on");
		offsetZ = new FScrollerText(138, 54, 28, axis.apply("Z"), new PosScroller(block.offset.z()));
		
		focusRot = new NamedCheckBox(92, 54, block.useFocusRot, "focusRot");
		axisLines = new NamedCheckBox(114, 54, block.axisLines, "axisLines");
		
		// The keys are copied into a new list so that a fixed "0, 0, 0" choice can be inserted
		// without touching SpaceObject.spaceObjects.
		var names = new ArrayList<>(SpaceObject.spaceObjects.keySet());
		// Index 0 puts the fixed origin entry ahead of every space object name in the cycle.
		names.add(0, "0, 0, 0");
		
		focus = new ScrollerText<>(6, 78, 160, 20, getName("focus"), new CycleStringScroller(names, block.focusName));
		
		addWidgets(range, scale, minSize, minDist, maxDist, delay, focus, on, focusRot, axisLines, rangeByTimeSpeed, offsetX, offsetY, offsetZ);
	}
	
	
	@Override
	public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		boolean r;
		switch (keyCode) {
			// Enter saves but returns false and is not passed to super, so the key is reported as
			// unhandled.
			case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> {
				saveToBlock();
				r = false;
			}
			
			default -> {
				r = super.m_7933_(keyCode, scanCode, modifiers);
			}
		}
		return r;
	}
	
	@Override
	public void m_7379_() {
		// Saving happens before super.m_7379_ so the block receives the values before the parent's
		// own handling runs.
		saveToBlock();
		super.m_7379_();
	}
	
	private void saveToBlock() {
		// Scale, range and delay are rounded to int. Math.round(float) saturates at
		// Integer.MAX_VALUE (about 2.147e9), so scroller values up to 2e9 still convert exactly to
		// the nearest integer.
		block.setData(on.m_93840_(),
				focus.scroller.get(),
				Math.round(scale.value()),
				Math.round(range.value()),
				minSize.value(),
				minDist.value(),
				maxDist.value(),
				Math.round(delay.value()),
				focusRot.m_93840_(),
				axisLines.m_93840_(),
				rangeByTimeSpeed.m_93840_(),
				new Vector3f(offsetX.value(), offsetY.value(), offsetZ.value()));
	}
	
	/**
	 * Offset scrollers share fixed bounds of -7.5 and 7.5. Being an inner class, each one reads
	 * the screen's current maxDist on every change.
	 */
	private class PosScroller extends LinearScroller {
		public PosScroller(float value) {
			super(-7.5f, value, 7.5f, 0.1f, 1f);
		}
		
		@Override
		public boolean change(int scroll, boolean shift) {
			if (super.change(scroll, shift)) {
				// The return value is ignored here, unlike in maxDist's set, because only the
				// value is re-checked against maxDist.
				Util.setInBounds(value, maxDist.value(), this::setValue);
				return true;
			} else return false;
		}

		@Override
		public String get() {
			return Util.FORMAT1.format(value);
		}
	}
	
	private class FScrollerText extends ScrollerText<FloatScroller> {
		FScrollerText(int x, int y, int w, String name, FloatScroller scroller) {
			// Every float widget uses a fixed height of 20.
			super(x, y, w, 20, name, scroller);
		}
		
		float value() {
			// Reads the scroller's value directly, so it reflects the latest scroll with no
			// further formatting.
			return scroller.value;
		}
	}
	
	private class NamedCheckBox extends Checkbox implements NamedWidget {
		private final String name;
		
		public NamedCheckBox(int x, int y, boolean checked, String name) {
			// Coordinates are given relative to the image and shifted by the screen's f_97735_ and
			// f_97736_, read when the box is constructed.
			super(f_97735_ + x, f_97736_ + y, 20, 20, Component.m_237119_(), checked);
			// The display name is resolved once through getName and then cached.
			this.name = getName(name);
		}
		
		public String name() {
			return name;
		}
	}
}
