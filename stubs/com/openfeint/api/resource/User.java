// A stand-in for the score service's SDK (sign-in and leaderboard server not rebuilt: one local player, scores kept in memory).
package com.openfeint.api.resource;

public class User {
	public String name;

	public User(String name) {
		this.name = name;
	}
}
