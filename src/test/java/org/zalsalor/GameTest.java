/*
 * Drives whole stages through RunningApp's touches, clock and accelerometer readings, and judges
 * the game by what the scene shows: the level card, the sheep sprites, the HUD time and points,
 * and the end layers. When a case cannot be reached by chance, the test either restarts until the
 * field fits or rewrites the layer's private fields and sheep by reflection before shaking. Sounds
 * are checked on the shadow of the SoundPool that SoundManager holds.
 */
package org.zalsalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.types.CCRect;
import org.junit.Test;
import org.zalsalor.menu.MenuScene;

/** Playing a stage, from Start Game on the menu. */
public class GameTest extends RunningApp {
	/**
	 * The level card is gone after 3.1 seconds, so the field is live when this returns.
	 */
	private void startGame() {
		tap("Start Game");
		idle(3.1);
	}

	/**
	 * Matches within one unit on both axes, so float drift in positions does not break the lookup.
	 */
	private static boolean occupied(List<AtlasSprite> sheep, float x, float y) {
		for (AtlasSprite s : sheep)
			if (Math.abs(s.getPositionX() - x) < 1 && Math.abs(s.getPositionY() - y) < 1)
				return true;
		return false;
	}

	private static void assertEndAddsUp(int before) {
		assertEquals(before + endValue("Level Points") + endValue("Time Points") + endValue("Group Points"),
				endValue("Overall Points"));
	}

	@Test
	public void groupsAreRemovedForPointsAndTheFieldCloses() throws Exception {
		tap("Start Game");
		for (String line : new String[] { "Level 1", "30 Sheeps", "20 Seconds", "3 Colors" })
			assertNotNull(line, label(line));
		idle(3.1);
		assertNull(label("Level 1"));
		assertEquals(30, sheep().size());
		idle(1);
		// A 20 second stage shows 19 after one second of play.
		assertEquals(19, hud(true));

		AtlasSprite grouped = sheep(true);
		int nodes = game().getChildren().size();
		tap(grouped);
		int removed = 30 - sheep().size();
		assertTrue(removed >= 2);
		// Points are the group size squared times 100; for example, a group of 3 gives 900.
		assertEquals(removed * removed * 100, hud(false));
		List<AtlasSprite> sheep = sheep();
		float size = grouped.getWidth() * grouped.getScaleX(), bottom = Float.MAX_VALUE;
		for (AtlasSprite s : sheep)
			bottom = Math.min(bottom, s.getPositionY());
		// After a removal the field closes down and to the left. Each sheep sits on the bottom row
		// or on another sheep, and each column but the first has a bottom sheep one sheep-width to
		// its left.
		for (AtlasSprite s : sheep) {
			assertTrue(s.getPositionY() < bottom + 1 || occupied(sheep, s.getPositionX(), s.getPositionY() - size));
			assertTrue(s.getPositionX() < size || occupied(sheep, s.getPositionX() - size, bottom));
		}
		idle(1.2);
		assertEquals("the floating points are gone", nodes, game().getChildren().size());

		// Sound is caught by chance: up to 60 removals, restarting when no group is left, until
		// one of the nine sheep sounds from R.raw.sheep1 onward has played.
		for (int removals = 0; removals < 60 && !played(); removals++) {
			if (sheep(true) == null)
				restart();
			tap(sheep(true));
		}
		assertTrue(played());
	}

	private static boolean played() throws ReflectiveOperationException {
		for (int sheep = 0; sheep < 9; sheep++)
			if (shadowOf(soundPool()).wasResourcePlayed(R.raw.sheep1 + sheep))
				return true;
		return false;
	}

	@Test
	public void loneSheepCostPointsAndBringTheFacepalm() {
		startGame();
		while (sheep(false) == null)
			restart();
		AtlasSprite lone = sheep(false);
		// The facepalm is the layer's child tagged Integer.MAX_VALUE; it runs no action until the
		// fifth tap on a lone sheep.
		CocosNode facepalm = game().getChild(Integer.MAX_VALUE);
		int nodes = game().getChildren().size();
		for (int tap = 1; tap <= 5; tap++) {
			assertNull(facepalm.getAction(0));
			tap(lone);
			// Each tap on a sheep with no same-coloured neighbour costs 100 points and leaves the
			// sheep in place; for example, the score is -300 after the third tap.
			assertEquals(-100 * tap, hud(false));
			assertTrue(lone.isVisible());
		}
		assertNotNull(facepalm.getAction(0));
		idle(1.2);
		assertEquals(nodes, game().getChildren().size());
	}

	@Test
	public void pauseHoldsTheTimeAndTheField() throws Exception {
		startGame();
		while (sheep(true).getPositionY() > 150)
			restart();
		idle(1);
		tap("Pause");
		idle(2);
		assertEquals(19, hud(true));
		reading();
		// A shake while paused keeps all three shakes, and a tap on a group removes nothing.
		jolt();
		assertEquals(3, field(game(), "currentShakes_"));
		tap(sheep(true));
		assertEquals(30, sheep().size());
		tap("Resume");
		idle(1);
		// After resuming, the clock runs on from 19.
		assertEquals(18, hud(true));
		tap("Pause");
		tap("Main Menu");
		assertTrue(scene() instanceof MenuScene);
	}

	@Test
	public void shakingReshufflesThreeTimesAStage() throws Exception {
		startGame();
		// Clears groups until none is left, restarting whenever that wins the stage, so the loop
		// ends on a field that still has sheep but no move.
		while (true) {
			while (sheep(true) != null)
				tap(sheep(true));
			if (label("Congratulations!") == null)
				break;
			restart();
		}
		assertNotNull(label("SHAKE!").getAction(0));

		// This first reading is the base that the later jolts are measured against.
		reading();
		for (int shake = 1; shake <= 4; shake++) {
			Map<AtlasSprite, Float> places = new HashMap<AtlasSprite, Float>();
			for (AtlasSprite s : sheep())
				places.put(s, s.getPositionX() * 1000 + s.getPositionY());
			jolt();
			boolean moved = false;
			for (AtlasSprite s : sheep())
				moved |= places.get(s) != s.getPositionX() * 1000 + s.getPositionY();
			// A stage has three shakes: the count goes 2, 1, 0 and stays at 0, and only the first
			// three jolts move the sheep.
			assertEquals(Math.max(0, 3 - shake), field(game(), "currentShakes_"));
			// The second shake starts from a field with a move, and may reshuffle round and back to it.
			if (shake != 2)
				assertEquals(shake <= 3, moved);
		}
	}

	/** Calls a method of the game's own sheep, which the scene does not show. */
	private static Object call(Object sheep, String name, Object... args) throws ReflectiveOperationException {
		// Searches only the methods declared on the sheep's own class, matching by name and
		// argument count; the first match is made accessible and invoked.
		for (Method method : sheep.getClass().getDeclaredMethods())
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				method.setAccessible(true);
				return method.invoke(sheep, args);
			}
		throw new NoSuchMethodException(name);
	}

	/** Leaves only the first column of the field, coloured from the bottom up. */
	private static void column(int... colours) throws ReflectiveOperationException {
		Object[][] field = (Object[][]) field(game(), "sheeps_");
		for (Object[] row : field)
			for (Object sheep : row)
				call(sheep, "setVisible", false);
		// Row r gets colours[r] both as the sheep's colour and as a texture rectangle 128 units
		// down per colour, which is what colour() reads back.
		for (int r = 0; r < colours.length; r++) {
			int colour = colours[r];
			call(field[r][0], "setVisible", true);
			call(field[r][0], "setColor", colour);
			((AtlasSprite) call(field[r][0], "getSprite")).setTextureRect(CCRect.make(0, colour * 128, 64, 64));
		}
	}

	@Test
	public void aShakeCanBringAnyFieldTogether() throws Exception {
		startGame();
		// Swapping disjoint pairs alone never brings the 1s of this column together.
		column(1, 0, 1, 2);
		reading();
		jolt();
		assertNotNull(sheep(true));
	}

	@Test
	public void aLastShakeThatPartsAllColoursWinsWithTheTimeLeft() throws Exception {
		startGame();
		column(0, 1, 1);
		// Each draw takes the first sheep left, so the shake turns the column into 1 0 1.
		set(game(), "rand_", new Random() {
			@Override
			public int nextInt(int bound) {
				return 0;
			}
		});
		set(game(), "currentShakes_", 1);
		reading();
		// This jolt uses the last shake; 1 0 1 has no group and no shake remains, so the stage
		// ends won.
		jolt();
		assertNotNull(label("Congratulations!"));
		// Time points are 200 per second left; for example, 12 seconds give 2400.
		assertEquals(200 * hud(true), endValue("Time Points"));
		assertTrue(hud(true) > 0);
	}

	@Test
	public void wonStagesAddUpReplayAndGoOnToTheLast() throws Exception {
		startGame();
		playToEnd();
		// On a first stage the level points equal the HUD points at its end.
		assertEquals(hud(false), endValue("Level Points"));
		assertEndAddsUp(0);
		tap("Replay Stage");
		idle(3.1);
		playToEnd();
		// A replay adds up from 0 again, not on top of the first play's overall.
		assertEndAddsUp(0);
		int overall = endValue("Overall Points");

		tap("Next Stage");
		for (String line : new String[] { "Level 2", "30 Sheeps", "4 Colors" })
			assertNotNull(line, label(line));
		idle(3.1);
		assertEquals(30, sheep().size());
		for (AtlasSprite s : sheep())
			assertTrue(colour(s) < 4);
		playToEnd();
		// The second stage adds up from the overall the first stage ended with.
		assertEndAddsUp(overall);
		tap("Main Menu");
		assertTrue(scene() instanceof MenuScene);

		startGame();
		// Jumps from the first stage to a stage with 99 sheep, the last one; its end then adds up
		// from the 1000 passed here.
		game().nextStage(20, 1000);
		idle(3.1);
		assertEquals(99, sheep().size());
		playToEnd();
		assertNotNull(label("YOU FINISHED THE GAME!"));
		assertNull(label("Next Stage"));
		assertEndAddsUp(1000);
	}

	@Test
	public void timeOutOffersAFreshFieldOrTheMenu() {
		startGame();
		// Twenty seconds of play and half a second more run the clock out.
		idle(20.5);
		assertNotNull(label("Timeout"));
		tap("Replay Level");
		assertNull(label("Timeout"));
		// Replay Level starts a fresh field with the full 20 seconds.
		assertEquals(20, hud(true));
		idle(23.5);
		tap("Main Menu");
		assertTrue(scene() instanceof MenuScene);
	}
}
