// A stand-in for the score service's SDK (sign-in and leaderboard server not rebuilt: one local player, scores kept in memory).
package com.openfeint.api;

public class OpenFeintSettings {
	final String name, key, secret, id;

	public OpenFeintSettings(String name, String key, String secret, String id) {
		this.name = name;
		this.key = key;
		this.secret = secret;
		this.id = id;
	}
}
