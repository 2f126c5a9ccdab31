package com.google.android.gms.games.leaderboard;

import java.util.List;

/**
 * Stand-in for Google Play Games' buffer of scores: a list of raw scores.
 */
public class LeaderboardScoreBuffer {
    private final List<Long> rawScores;

    public LeaderboardScoreBuffer(List<Long> rawScores) {
        this.rawScores = rawScores;
    }

    public int getCount() {
        return rawScores.size();
    }

    public LeaderboardScore get(int position) {
        return new LeaderboardScore(rawScores.get(position));
    }
}
