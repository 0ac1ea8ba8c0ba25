// A stand-in for the score service's SDK (sign-in and leaderboard server not rebuilt: one local player, scores kept in memory).
package com.openfeint.internal;

import android.content.Context;

public class OpenFeintInternal {
	/** The context given to OpenFeint.initialize. */
	public static Context context;

	public static String getRString(int resId) {
		return context.getString(resId);
	}
}
