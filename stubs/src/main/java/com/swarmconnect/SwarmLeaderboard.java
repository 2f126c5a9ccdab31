package com.swarmconnect;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Swarm's leaderboards: a game network that is not rebuilt here. Fetching a
 * leaderboard by id hands back a local one, kept for the process, that keeps the scores submitted
 * to it and counts how often it was shown; both are written to the log.
 */
public class SwarmLeaderboard {
    private static final Map<Integer, SwarmLeaderboard> leaderboards = new HashMap<Integer, SwarmLeaderboard>();

    private final List<Integer> submittedScores = new ArrayList<Integer>();
    private int timesShown;

    public static void getLeaderboardById(int id, GotLeaderboardCB callback) {
        SwarmLeaderboard leaderboard = leaderboards.get(id);
        if (leaderboard == null) {
            leaderboard = new SwarmLeaderboard();
            leaderboards.put(id, leaderboard);
        }
        callback.gotLeaderboard(leaderboard);
    }

    public void submitScore(int score) {
        Log.i("SwarmLeaderboard", "submitted " + score);
        submittedScores.add(score);
    }

    public void showLeaderboard() {
        Log.i("SwarmLeaderboard", "shown, scores " + submittedScores);
        timesShown++;
    }

    public List<Integer> getSubmittedScores() {
        return submittedScores;
    }

    public int getTimesShown() {
        return timesShown;
    }

    public interface GotLeaderboardCB {
        void gotLeaderboard(SwarmLeaderboard leaderboard);
    }
}
