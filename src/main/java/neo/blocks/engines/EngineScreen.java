/*
 * Shows a 4x4 grid of editors, one per control key, each setting a signed value for that key on
 * the engine at the menu's position. The constructor finds or creates the ship's SimpleEngine
 * entry, so the editors write straight into engine.keys, which the ship's engines map keeps.
 */
package neo.blocks.engines;

import neo.ControlKey;
import neo.screens.LinearScroller;
import neo.screens.MovableScreen;
import neo.spaceships.Spaceship;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class EngineScreen extends MovableScreen<EngineMenu> {
    private final Spaceship.SimpleEngine engine;
    private final String keyName = getName("keyChange");
    private static final ImageSize size = new ImageSize(170, 74);

    public EngineScreen(EngineMenu menu, Inventory inventory, Component pTitle) {
        super(menu, inventory, pTitle, size);
        Spaceship spaceship = Spaceship.byPos(menu.pos);
        var info = spaceship.engines.get(menu.pos);
        // A missing or non-SimpleEngine entry is replaced by a new SimpleEngine built from the
        // block state at menu.pos and stored in the map, so later screens reuse it.
        if (info instanceof Spaceship.SimpleEngine engine) this.engine = engine;
		else {
			//noinspection DataFlowIssue
			spaceship.engines.put(menu.pos, this.engine = spaceship.new SimpleEngine(spaceship.area.level.m_8055_(menu.pos)));
		}
    }

	@Override
    public void m_7856_() {
        super.m_7856_();
        int i = 0;
	    // The index runs row by row: x = 2, y = 1 gives index 6, drawn at (85, 21).
	    for(int y = 0; y < 4; y++) {
        	for(int x = 0; x < 4; x++) {
            	m_142416_(new KeyEditor(x, y, i));
        		i += 1;
        	}
	    }
    }
    private class KeyEditor extends ScrollerText<LinearScroller> implements NamedWidget {
		final int index;
		KeyEditor(int x, int y, int index) {
			super(5 + x * 40, 5 + y * 16, 40, 16, ControlKey.names[index],
					new LinearScroller(-100, engine.keys[index], 100, 1, 10));
			this.index = index;
	    }

	    @Override
	    public void setText() {
		    String value = scroller.get();
		    // Left-pads the value to four characters, so -5 shows as name:  -5 and the values line
		    // up.
		    m_94144_(name + ":" + " ".repeat(4 - value.length()) + value);
	    }

		@Override
		public boolean m_6050_(double x, double y, double scroll) {
			int s = (int) scroll;
			// With ctrl held, scrolling toward zero steps by -old so the value lands on 0 (old 40,
			// scroll -1 gives s = -40), while scrolling away from zero, or from 0 itself, steps by
			// 100.
			if (ctrlPressed) {
				int old = (int) scroller.value;
				s = old * s < 0 ? -old : 100 * s;
			}
			// Shift only counts without ctrl; engine.keys and the text change only when the
			// scroller reports a change.
			if (scroller.change(s, shiftPressed && !ctrlPressed)) {
				engine.keys[index] = (byte) scroller.value;
				setText();
			}
			return false;
		}

		@Override
		public String name() {
			return String.format(keyName, name);
		}
	}
}
