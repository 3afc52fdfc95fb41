/*
 * Edits a spaceship's RCS settings: which control key drives each of six move and six rotation
 * directions, two key-bound speed changes with their powers, the required speed, and four boolean
 * fields. tryOpen runs on the server and opens the menu at the ship's area center; the client
 * screen then finds the ship again from that position. Every widget writes into the shared
 * Spaceship.RCS object as soon as its value changes, and scrollers that belong together read each
 * other through the scrollers array.
 */
package neo.blocks.engines;

import io.netty.buffer.Unpooled;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import neo.ControlKey;
import neo.Neo;
import neo.screens.CycleStringScroller;
import neo.screens.LinearScroller;
import neo.screens.MovableScreen;
import neo.screens.Scroller;
import neo.spaceships.Spaceship;
import neo.spaceships.SpaceshipEntity;
import neo.util.Util;

import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.network.NetworkHooks;

public class RCSScreen extends MovableScreen<EngineMenu> {
	private final Spaceship spaceship;
	private final Spaceship.RCS rcs;
	private final String nameMove = getName("keyMove");
	private final String nameRot = getName("keyRot");
	private final String noKey = getName("noKey");
	private static final ImageSize size = new ImageSize(191, 85);

	public RCSScreen(EngineMenu menu, Inventory inventory, Component pTitle) {
		super(menu, inventory, pTitle, size);
		// menu.pos holds the area center written by tryOpen, and the ship is looked up again from
		// it.
		spaceship = Spaceship.byPos(menu.pos);
		this.rcs = spaceship.rcs;
	}

	public static void tryOpen(Player player) {
		if (!(player instanceof ServerPlayer serverPlayer)) return;
		Spaceship spaceship = Spaceship.byPosIn(player);
		// The ship of a ridden SpaceshipEntity takes precedence over the one found by position.
		if (player.m_20202_() instanceof SpaceshipEntity entity) spaceship = entity.spaceship;
		if (spaceship == null) player.m_5661_(Component.m_237115_("neo.spaceships.not_found"), true);
		else if (spaceship.isOwner(player)) {
			// The menu is tied to the ship's area center rather than a block, so all RCS screens
			// of one ship share one position.
			BlockPos pos = new BlockPos(spaceship.area.pos().center());
			NetworkHooks.openScreen(serverPlayer, new MenuProvider() {
				@Override
				public Component m_5446_() {
					return Component.m_237113_("RCS settings");
				}

				@Override
				public EngineMenu createMenu(int id, Inventory inventory, Player player) {
					//noinspection resource
					return Neo.Menus.RCS.create(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).m_130064_(pos));
				}

				@Override
				public AbstractContainerMenu m_7208_(int i, Inventory inventory, Player player) {
					return createMenu(i, inventory, player);
				}
			}, pos);
		}
	}

	@Override
	protected void m_7856_() {
        super.m_7856_();
		// Inverts rcs.keys (control key to direction) into slots 0..5 for move and 6..11 for
		// rotation, each holding key index + 1 so that 0 means none; for example, key 5 bound to
		// rotation with dir 3 stores keys[9] = 6.
		int[] keys = new int[12];
        for(int i = 0; i < 16; i++) {
			Spaceship.RCS.KeyChange change = rcs.keys.get(i);
	        if (change == null) continue;
	        int dir = change.dir().m_122411_();
	        keys[change.type() ? dir + 6 : dir] = i + 1;
        }
		int i = 0;
		boolean type = false;
		boolean end = false;
		// Runs exactly twice, first for the move editors and then for rotation; y is the inner
		// loop, so indexes 0 and 1 fill one column, pairing both signs of one axis.
		while (!end) {
			for(int x = 0; x < 3; x++) {
				for(int y = 0; y < 2; y++) {
					// The stored values already count from 1, which matches keyNames, where slot 0
					// is "-".
					m_142416_(new KeyEditor(x, y, i, keys[type ? i + 6 : i], type));
					i += 1;
				}
			}
			i = 0;
			end = type;
			type = true;
		}
		m_142416_(new FieldCheckBox(113, 8, "globalMove", false));
		m_142416_(new FieldCheckBox(113, 56, "globalRot", false));
		m_142416_(new FieldCheckBox(139, 8, "autoStopping", true));
		m_142416_(new FieldCheckBox(165, 8, "holdDir", true));
		// The array is created before its entries because each scroller's change reads its partner
		// through it; change only runs after all four are set.
		Scroller[] scrollers = new Scroller[4];
		scrollers[0] = new CycleStringScroller(keyNames, rcs.speedChanges[0].key() + 1) {
			@Override
			public boolean change(int scroll, boolean shift) {
				boolean res = super.change(scroll, shift);
				// One extra step moves off the key already chosen in scrollers[2]; "-" is free to both.
				if (n != 0 && n == scrollers[2].n) res = super.change(scroll, shift);
				// n - 1 turns the list slot back into a key index, so "-" stores key -1 with power
				// 0; otherwise the power is taken from scrollers[1].
				rcs.speedChanges[0] = new Spaceship.RCS.SpeedChange(n - 1, n == 0 ? 0 : ((LinearScroller) scrollers[1]).value);
				return res;
			}
		};
		scrollers[1] = new LinearScroller(0, (float) rcs.speedChanges[0].power(), 10, 0.1f, 1) {
			@Override
			public boolean change(int scroll, boolean shift) {
				boolean res = super.change(scroll, shift);
				int n = scrollers[0].n;
				// Power edits reach speedChanges[0] only while a key is chosen; with "-" the
				// scroller keeps its value, but nothing is stored.
				if (n != 0) rcs.speedChanges[0] = new Spaceship.RCS.SpeedChange(n - 1, value);
				return res;
			}

			@Override
			public String get() {
				return Util.FORMAT1.format(value);
			}
		};
		scrollers[2] = new CycleStringScroller(keyNames, rcs.speedChanges[1].key() + 1) {
			@Override
			public boolean change(int scroll, boolean shift) {
				boolean res = super.change(scroll, shift);
				if (n != 0 && n == scrollers[0].n) res = super.change(scroll, shift);
				rcs.speedChanges[1] = new Spaceship.RCS.SpeedChange(n - 1, n == 0 ? 0 : ((LinearScroller) scrollers[3]).value);
				return res;
			}
		};
		// The second speed change takes powers between -10 and 0, the mirror of the 0 to 10 bounds
		// of the first.
		scrollers[3] = new LinearScroller(-10, (float) rcs.speedChanges[1].power(), 0, 0.1f, 1) {
			@Override
			public boolean change(int scroll, boolean shift) {
				boolean res = super.change(scroll, shift);
				int n = scrollers[2].n;
				if (n != 0) rcs.speedChanges[1] = new Spaceship.RCS.SpeedChange(n - 1, value);
				return res;
			}

			@Override
			public String get() {
				return Util.FORMAT1.format(value);
			}
		};
		m_142416_(new ScrollerText<>(111, 34, 28, 16, getName("speed"),
				new LinearScroller(0, (float) rcs.requiredSpeed, 100, 0.1f, 5) {
					@Override
					public boolean change(int scroll, boolean shift) {
						boolean res = super.change(scroll, shift);
						rcs.requiredSpeed = value;
						return res;
					}

					@Override
					public String get() {
						return Util.FORMAT1.format(value);
					}
				}));
		m_142416_(new ScrollerText<>(144, 34, 16, 16, getName("keyUp"), scrollers[0]) {
			@Override
			public void setText() {
				m_94144_(scroller.get() + ":");
			}
		});
		m_142416_(new ScrollerText<>(162, 34, 22, 16, getName("speedChange"), scrollers[1]) {
			@Override
			public String name() {
				// Shows the noKey label while no key is chosen, and otherwise puts the chosen
				// key's name into the format.
				return scrollers[0].n == 0 ? noKey : String.format(name, scrollers[0].get());
			}
		});
		m_142416_(new ScrollerText<>(138, 58, 16, 16, getName("keyDown"), scrollers[2]) {
			@Override
			public void setText() {
				m_94144_(scroller.get() + ":");
			}
		});
		m_142416_(new ScrollerText<>(156, 58, 28, 16, getName("speedChange"), scrollers[3]) {
			@Override
			public String name() {
				return scrollers[2].n == 0 ? noKey : String.format(name, scrollers[2].get());
			}
		});
    }

	/**
	 * Slot 0 is "-", so a CycleStringScroller position n stands for ControlKey index n - 1.
	 */
	static final ArrayList<String> keyNames = new ArrayList<>(List.of(ControlKey.names)) {{ add(0, "-"); }};
    private class KeyEditor extends ScrollerText<CycleStringScroller> {
		/**
		 * The order follows the editor index, which is also the m_122411_() value used when
		 * reading keys and calling setKeyDir.
		 */
		final static String[] names = new String[] { "Y-", "Y+", "Z-", "Z+", "X-", "X+" };
		final int index;
		final boolean type;
		KeyEditor(int x, int y, int index, int key, boolean type) {
			super(6 + x * 34, (type ? 44 : 6) + y * 18, 32, 16, names[index], new CycleStringScroller(keyNames, key));
			this.index = index;
			this.type = type;
	    }

		@Override
		public boolean m_6050_(double x, double y, double scroll) {
			// Keeps stepping past keys already in rcs.keys, so a key is never bound twice,
			// including the key this editor holds now; n = 0 ("-") ends the loop.
			do {
				scroller.change((int) scroll, false);
			} while (scroller.n != 0 && rcs.keys.containsKey(scroller.n - 1));
			setText();
			// Choosing "-" passes key -1 to setKeyDir.
			rcs.setKeyDir(scroller.n - 1, type, index);
			return false;
		}

		@Override
		public void setText() {
			m_94144_(name + ": " + scroller.get());
		}

		@Override
		public String name() {
			return String.format(type ? nameRot : nameMove, name);
		}
	}

	private class FieldCheckBox extends Checkbox implements NamedWidget {
		final Runnable setter;
		final String name;

		FieldCheckBox(int x, int y, String nameKey, boolean change) {
			// The position is an offset from the screen's f_97735_ and f_97736_.
			super(RCSScreen.this.f_97735_ + x, RCSScreen.this.f_97736_ + y, 20, 20, Component.m_237119_(), false);
			name = getName(nameKey);
			try {
				// nameKey is also the name of a boolean field on Spaceship.RCS, so a renamed field
				// fails here and is rethrown as a RuntimeException.
				Field field = Spaceship.RCS.class.getDeclaredField(nameKey);
				// The super call is used because setter is not assigned yet, and the override
				// would run a null setter.
				if (field.getBoolean(rcs)) super.m_5691_();
				setter = () -> {
					try {
						field.setBoolean(rcs, m_93840_());
						// Only autoStopping and holdDir pass change = true, which flags
						// powerChanged on the ship.
						if (change) spaceship.powerChanged = true;
					} catch (Exception e) { throw new RuntimeException(e); }
				};
			} catch (Exception e) { throw new RuntimeException(e); }
		}

		@Override
		public void m_5691_() {
			// The super call flips the box first, so the setter writes the new m_93840_() state.
			super.m_5691_();
			setter.run();
		}

		@Override
		public String name() {
			return name;
		}
	}
}
