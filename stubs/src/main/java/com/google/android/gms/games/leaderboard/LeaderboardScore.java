package com.google.android.gms.games.leaderboard;

/**
 * Stand-in for one Google Play Games score.
 */
public class LeaderboardScore {
    private final long rawScore;

    LeaderboardScore(long rawScore) {
        this.rawScore = rawScore;
    }

    public long getRawScore() {
        return rawScore;
    }
}
