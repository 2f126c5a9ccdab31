package com.google.android.gms.games.leaderboard;

/**
 * Stand-in for a Google Play Games leaderboard: the stand-in client names it by its id.
 */
public class Leaderboard {
    private final String displayName;

    public Leaderboard(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
