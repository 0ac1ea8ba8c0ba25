/*
 * Plays a stage, lets the game submit its score at the end, and checks the leaderboard scene
 * against the in-memory best scores. The static BEST map is cleared first, so only this test's
 * score is ranked.
 */
package org.zalsalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Leaderboard;

import java.util.ArrayList;
import java.util.Map;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Label;
import org.junit.Test;

/** The leaderboard shows what the game submitted, or why it can't. */
public class LeaderboardTest extends RunningApp {
	@Test
	public void showsTheRankAndTopScoresOnce() throws Exception {
		((Map<?, ?>) field(Leaderboard.class, "BEST")).clear();
		tap("Start Game");
		idle(3.1);
		playToEnd();
		String overall = String.valueOf(endValue("Overall Points"));
		tap("Main Menu");
		// Opening the board twice must not add a second row for the player or leave the loading
		// text behind.
		for (int open = 0; open < 2; open++) {
			tap("Leaderboard");
			assertNotNull(label("Your rank: 1"));
			assertNotNull(label(overall));
			int rows = 0;
			for (CocosNode node : shown(scene(), new ArrayList<CocosNode>()))
				rows += node instanceof Label && ((Label) node).getString().equals("1. Player") ? 1 : 0;
			assertEquals(1, rows);
			assertNull(label("Loading"));
			activity.onBackPressed();
		}
	}

	@Test
	public void explainsWhyItShowsNoScores() throws Exception {
		((Map<?, ?>) field(Leaderboard.class, "BEST")).clear();
		tap("Leaderboard");
		// With BEST empty, no score is kept for the player.
		assertNotNull(label("Could not retrieve the leaderboard!"));
		activity.onBackPressed();
		java.lang.reflect.Field user = OpenFeint.class.getDeclaredField("user");
		user.setAccessible(true);
		// Clearing the static user signs the player out.
		user.set(null, null);
		tap("Leaderboard");
		assertNotNull(label("You are not logged into OpenFeint!"));
	}
}
