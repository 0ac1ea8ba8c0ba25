/*
 * Checks the menu's navigation, the How To text and the Options scene through taps on the surface
 * view. It then starts a game to see the stored options take effect: the chosen background is
 * shown, and no sheep sound plays with sounds off.
 */
package org.zalsalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.events.TouchDispatcher;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Sprite;
import org.junit.Test;
import org.zalsalor.game.GameScene;
import org.zalsalor.menu.HowToScene;
import org.zalsalor.menu.LeaderboardScene;
import org.zalsalor.menu.MenuScene;
import org.zalsalor.menu.OptionsScene;

/** The menu with Back, How To, and Options with their effect on the game. */
public class MenuTest extends RunningApp {
	@Test
	public void itemsOpenTheirScenesAndBackReturns() {
		// A tap in the bottom-left corner hits no item and leaves the menu up.
		tap(5, 5);
		assertTrue(scene() instanceof MenuScene);
		// items and scenes are paired by index.
		String[] items = { "Start Game", "How To", "Options", "Leaderboard" };
		Class<?>[] scenes = { GameScene.class, HowToScene.class, OptionsScene.class, LeaderboardScene.class };
		for (int i = 0; i < items.length; i++) {
			tap(items[i]);
			assertEquals(scenes[i], scene().getClass());
			activity.onBackPressed();
			assertTrue(scene() instanceof MenuScene);
		}
	}

	@Test
	public void howToShowsALabelPerLine() {
		tap("How To");
		List<String> shown = new ArrayList<String>();
		for (CocosNode node : scene().getChildren())
			if (node instanceof Label)
				shown.add(((Label) node).getString());
		// Each line of howtotext becomes one label, in order, among the scene's direct children.
		assertEquals(List.of(activity.getString(R.string.howtotext).split("\n")), shown);
	}

	@Test
	public void optionsAreStoredAndUsedByTheGame() throws Exception {
		tap("Options");
		SharedPreferences options = activity.getSharedPreferences("OPTIONS", 0);
		Label on = label("ON"), off = label("OFF");
		List<Sprite> thumbnails = new ArrayList<Sprite>();
		// The thumbnails are the Sprite siblings of the ON label.
		for (CocosNode node : on.getParent().getChildren())
			if (node instanceof Sprite)
				thumbnails.add((Sprite) node);
		tap(off);
		assertFalse(options.getBoolean("sounds", true));
		// The chosen option is drawn at full scale and the other at 0.75.
		assertEquals(0.75f, on.getScaleX(), 0);
		assertEquals(1f, off.getScaleX(), 0);
		tap(thumbnails.get(1));
		assertFalse(options.getBoolean("backgroundDay", true));
		assertTrue(thumbnails.get(1).getScaleX() > thumbnails.get(0).getScaleX());
		// A tap on empty space changes no choice.
		tap(5, 5);
		assertEquals(1f, off.getScaleX(), 0);

		CocosNode scene = scene();
		activity.onBackPressed();
		// Leaving Options must unregister the scene from the touch dispatcher.
		assertFalse(((List<?>) field(TouchDispatcher.sharedDispatcher(), "delegates")).contains(scene));
		tap("Start Game");
		// The game scene's first two children are its backgrounds; with backgroundDay false, the
		// second is shown.
		List<CocosNode> backgrounds = scene().getChildren().subList(0, 2);
		assertFalse(backgrounds.get(0).isVisible());
		assertTrue(backgrounds.get(1).isVisible());
		idle(3.1);
		for (int removals = 0; removals < 30; removals++) {
			if (sheep(true) == null)
				restart();
			tap(sheep(true));
		}
		// With sounds off, 30 removals must play none of the nine sheep sounds.
		for (int sheep = 0; sheep < 9; sheep++)
			assertFalse(shadowOf(soundPool()).wasResourcePlayed(R.raw.sheep1 + sheep));
	}
}
