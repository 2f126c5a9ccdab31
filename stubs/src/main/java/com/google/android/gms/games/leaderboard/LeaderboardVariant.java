package com.google.android.gms.games.leaderboard;

/**
 * Stand-in for Google Play Games' leaderboard time spans and collections.
 */
public class LeaderboardVariant {
    public static final int TIME_SPAN_ALL_TIME = 2;
    public static final int COLLECTION_SOCIAL = 1;
}
