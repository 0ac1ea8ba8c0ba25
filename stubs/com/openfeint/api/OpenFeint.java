// A stand-in for the score service's SDK (sign-in and leaderboard server not rebuilt: one local player, scores kept in memory).
package com.openfeint.api;

import android.content.Context;

import com.openfeint.api.resource.User;
import com.openfeint.internal.OpenFeintInternal;

public class OpenFeint {
	/** The signed-in player, null when nobody is signed in. */
	static User user;

	public static void initialize(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
		OpenFeintInternal.context = context;
		user = new User("Player");
	}

	public static boolean isUserLoggedIn() {
		return user != null;
	}

	public static User getCurrentUser() {
		return user;
	}
}
