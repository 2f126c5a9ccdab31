package com.google.android.gms.games.leaderboard;

/**
 * Stand-in for Google Play Games' score-submitted callback.
 */
public interface OnScoreSubmittedListener {
    void onScoreSubmitted(int statusCode, String leaderboardId, long score);
}
