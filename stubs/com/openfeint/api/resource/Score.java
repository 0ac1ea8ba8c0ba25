// A stand-in for the score service's SDK (sign-in and leaderboard server not rebuilt: one local player, scores kept in memory).
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

import java.util.Map;

public class Score {
	public long score;
	public int rank;
	public User user;

	public Score(long score, String displayText) {
		this.score = score;
	}

	/** Keeps the score as the signed-in player's; the player's best is the highest submitted. */
	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		User player = OpenFeint.getCurrentUser();
		if (player == null) {
			cb.onFailure("No player is signed in.");
			return;
		}
		Map<String, Score> best = leaderboard.best();
		Score old = best.get(player.name);
		boolean newHighScore = old == null || score > old.score;
		if (newHighScore) {
			user = player;
			best.put(player.name, this);
		}
		cb.onSuccess(newHighScore);
	}

	public static abstract class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);
		public abstract void onFailure(String exceptionMessage);
	}
}
