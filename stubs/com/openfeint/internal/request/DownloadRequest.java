// A stand-in for the score service's SDK (sign-in and leaderboard server not rebuilt: one local player, scores kept in memory).
package com.openfeint.internal.request;

public abstract class DownloadRequest {
	protected abstract void onSuccess(byte[] body);
	protected abstract void onFailure(String message);
}
