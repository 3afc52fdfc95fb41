/*
 * Turns sixteen key bindings, one per hex digit id, into spaceship controls. Each press or release
 * goes to the ship's rcs.turn, and a press also sends the joined engine change texts to the player
 * through m_5661_. The ship is the one the player rides, or else the one found by
 * Spaceship.byPosIn that the player owns. Nothing happens unless that ship is built.
 */
package neo;

import neo.spaceships.Spaceship;
import neo.spaceships.SpaceshipEntity;
import neo.util.Util;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class ControlKey extends KeyMapping {
	private final byte id;

	public ControlKey(byte id) {
		// The name comes from names[id], so id must lie in 0 to 15 or the lookup throws; the
		// default key code is -1.
		super(names[id], -1, "neo.keys.category");
		this.id = id;
	}
//		0 1 2 3 4 5 6 7 8 9 A B C D E F
	public static final String[] names = {
			"0","1","2","3",
			"4","5","6","7",
			"8","9","A","B",
			"C","D","E","F"};

	private boolean isDown;
	@Override
	public void m_7249_(boolean down) {
		super.m_7249_(down);
		// A release of a key that is not held is ignored. A repeated press still passes with
		// change false, so rcs.turn can tell a new press from a held one.
		if (down || isDown) {
			boolean change = down != isDown;
			if (change)
				isDown = down;

			Util.useNullable(Minecraft.m_91087_().f_91074_, player ->
				{
					Entity vehicle = player.m_20202_();
					if (vehicle instanceof SpaceshipEntity spaceshipEntity)
						Util.useNullable(spaceshipEntity.spaceship,
							ship -> {
								if (ship.isBuilt()) {
									if (down)
										changeEngines(ship);

									ship.rcs.turn(id, down, change);
								}
							});
					else
						Util.useNullable(Spaceship.byPosIn(player),
							ship -> {
								if (ship.isBuilt() && ship.isOwner(player)) {
									if (down)
										changeEngines(ship);

									ship.rcs.turn(id, down, change);
								}
							});
				});
		}
	}
	private void changeEngines(Spaceship ship) {
		StringBuilder builder = new StringBuilder();
		// The one-element array lets the lambda set a flag, so a comma goes before every engine
		// text after the first.
		boolean[] splitter = new boolean[1];
		ship.engines.values().forEach(info -> {
			if (info instanceof Spaceship.SimpleEngine engine) {
				if (splitter[0])
					builder.append(", ");
				else
					splitter[0] = true;
				builder.append(engine.change(id));
			}
		});
		// No message is sent when the ship has no SimpleEngine.
		if (!builder.isEmpty())
			Minecraft.m_91087_().f_91074_.m_5661_(Component.m_237113_(builder.toString()), false);
	}
}
