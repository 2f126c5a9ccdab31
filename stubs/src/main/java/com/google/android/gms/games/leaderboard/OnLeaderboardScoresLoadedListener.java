package com.google.android.gms.games.leaderboard;

/**
 * Stand-in for Google Play Games' score-page callback.
 */
public interface OnLeaderboardScoresLoadedListener {
    void onLeaderboardScoresLoaded(int statusCode, LeaderboardBuffer leaderboards, LeaderboardScoreBuffer scores);
}
