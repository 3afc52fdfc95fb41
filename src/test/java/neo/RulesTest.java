package neo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import neo.space.AbstractSpaceObject;
import neo.space.SpaceObject;
import neo.spaceships.level.AreaPos;
import neo.util.Util;

import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

/**
 * Rules the jobs rest on: the tick scheduler, the ship slots and the gravity step.
 */
class RulesTest
{
	@Test
	void scheduledActionsWaitTheirTicks() throws Exception
	{
		Game game = Game.start("RulesTest-ticks");
		List<String> ran = new ArrayList<>();
		Util.nextTick(() -> ran.add("third"), 3);
		// tried now and on each of the next two ticks, then the fallback on the tick after
		Util.tryEveryTick(() -> null, value -> ran.add("found"), 3, () -> ran.add("fallback"));
		game.run("tick 2");
		assertEquals(List.of(), ran);
		game.run("tick");
		assertEquals(Set.of("third", "fallback"), new HashSet<>(ran));
		game.run("quit");
	}

	@Test
	void shipSlotsSpiralOutwardWithoutRepeating()
	{
		AreaPos.setNext(new int[] {1, -1});
		Set<AreaPos> slots = new HashSet<>();
		for (int i = 0; i < 32; i++)
			assertTrue(slots.add(AreaPos.next()));
		// the first ring goes round the four slots at the origin, which are never handed out
		for (int x = -1; x <= 0; x++)
			for (int z = -1; z <= 0; z++)
				assertFalse(slots.contains(new AreaPos(x * 128, z * 128)));
		assertTrue(slots.contains(new AreaPos(-2 * 128, -2 * 128)) && slots.contains(new AreaPos(2 * 128, 2 * 128)));
	}

	private static class Body extends AbstractSpaceObject
	{
		Body(double x, int mass)
		{
			super(new Vector3d(x, 0, 0), new Vector3d(), mass);
		}

		@Override
		protected SpaceObject asSpaceObject()
		{
			return null;
		}
	}

	@Test
	void gravityStepDoesNotDependOnTheOrderOfTheObjects()
	{
		Body a = new Body(0, 1000), b = new Body(10, 1000), c = new Body(30, 2000);
		Body a2 = new Body(0, 1000), b2 = new Body(10, 1000), c2 = new Body(30, 2000);
		AbstractSpaceObject.moveAll(List.of(a, b, c), 1);
		// mass / distance² toward each other: b (1000, 10 away) and c (2000, 30 away) pull a
		assertEquals(10 + 2000 / 900.0, a.vec.x, 1e-9);
		assertEquals(a.vec.x, a.pos.x, 1e-9);
		AbstractSpaceObject.moveAll(List.of(a, b, c), 1);
		AbstractSpaceObject.moveAll(List.of(c2, b2, a2), 2);
		assertEquals(a.pos, a2.pos);
		assertEquals(b.pos, b2.pos);
		assertEquals(c.pos, c2.pos);
	}
}
