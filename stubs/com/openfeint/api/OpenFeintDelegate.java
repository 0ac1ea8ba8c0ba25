// A stand-in for the score service's SDK (sign-in and leaderboard server not rebuilt: one local player, scores kept in memory).
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
