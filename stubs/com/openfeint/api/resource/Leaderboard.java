// A stand-in for the score service's SDK (sign-in and leaderboard server not rebuilt: one local player, scores kept in memory).
package com.openfeint.api.resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Leaderboard {
	/** Leaderboard id -> player name -> that player's best score. */
	static final Map<String, Map<String, Score>> BEST = new HashMap<>();
	final String id;

	public Leaderboard(String id) {
		this.id = id;
	}

	Map<String, Score> best() {
		return BEST.computeIfAbsent(id, k -> new LinkedHashMap<>());
	}

	/** A copy of a best score, ranked 1 + the number of players with a better one. */
	private Score ranked(Score s) {
		Score r = new Score(s.score, null);
		r.user = s.user;
		r.rank = 1;
		for (Score o : best().values()) {
			if (o.score > s.score)
				r.rank++;
		}
		return r;
	}

	public void getUserScore(User user, GetUserScoreCB cb) {
		Score s = user == null ? null : best().get(user.name);
		if (s == null)
			cb.onFailure("No score on this leaderboard yet.");
		else
			cb.onSuccess(ranked(s));
	}

	public void getScores(GetScoresCB cb) {
		List<Score> scores = new ArrayList<>();
		for (Score s : best().values())
			scores.add(ranked(s));
		scores.sort((a, b) -> Long.compare(b.score, a.score));
		cb.onSuccess(scores);
	}

	public static abstract class GetUserScoreCB {
		public abstract void onSuccess(Score score);
		public abstract void onFailure(String exceptionMessage);
	}

	public static abstract class GetScoresCB {
		public abstract void onSuccess(List<Score> scores);
		public abstract void onFailure(String exceptionMessage);
	}
}
