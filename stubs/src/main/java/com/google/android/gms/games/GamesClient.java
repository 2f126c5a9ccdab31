/*
 * In this stub connect() posts a local sign-in to the main looper that never fails, and scores
 * stay in this object's memory, best per leaderboard; the real Play Games client goes through
 * Google Play services, can fail to connect and keeps scores on the server.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;
import com.google.android.gms.games.leaderboard.OnScoreSubmittedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play Games' client: a game and sign-in service that is not rebuilt here.
 * connect() signs the local player in and tells every registered callback; submitted
 * scores are kept in memory, best per leaderboard, and loaded back from there.
 */
public class GamesClient {
    public static final int STATUS_OK = 0;

    private final Context context;
    private final List<GooglePlayServicesClient.ConnectionCallbacks> callbacks =
            new ArrayList<GooglePlayServicesClient.ConnectionCallbacks>();
    private final Map<String, Long> bestScores = new HashMap<String, Long>();
    private boolean connected;
    private boolean connecting;

    private GamesClient(Context context) {
        this.context = context;
    }

    public void registerConnectionCallbacks(GooglePlayServicesClient.ConnectionCallbacks listener) {
        callbacks.add(listener);
    }

    public void unregisterConnectionCallbacks(GooglePlayServicesClient.ConnectionCallbacks listener) {
        callbacks.remove(listener);
    }

    /**
     * Like the real client, connects in the background: the callbacks hear of it on the main
     * thread.
     */
    public void connect() {
        if (!connected && !connecting) {
            connecting = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    connecting = false;
                    connected = true;
                    for (GooglePlayServicesClient.ConnectionCallbacks listener : new ArrayList<GooglePlayServicesClient.ConnectionCallbacks>(callbacks)) {
                        listener.onConnected(null);
                    }
                }
            });
        }
    }

    public void disconnect() {
        if (connected) {
            connected = false;
            for (GooglePlayServicesClient.ConnectionCallbacks listener : new ArrayList<GooglePlayServicesClient.ConnectionCallbacks>(callbacks)) {
                listener.onDisconnected();
            }
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public Player getCurrentPlayer() {
        // Returns the app icon's resource URI; the real client returns the signed-in player.
        return new Player(Uri.parse("android.resource://" + context.getPackageName() + "/" + context.getApplicationInfo().icon));
    }

    public void submitScore(String leaderboardId, long score) {
        Long best = bestScores.get(leaderboardId);
        if (best == null || score > best) {
            bestScores.put(leaderboardId, score);
        }
    }

    public void submitScoreImmediate(OnScoreSubmittedListener listener, String leaderboardId, long score) {
        submitScore(leaderboardId, score);
        listener.onScoreSubmitted(STATUS_OK, leaderboardId, score);
    }

    /**
     * The local player is the only one in the social collection, so the page holds at most the
     * player's own best score.
     */
    public void loadPlayerCenteredScores(OnLeaderboardScoresLoadedListener listener, String leaderboardId,
                                         int span, int leaderboardCollection, int maxResults) {
        Long best = bestScores.get(leaderboardId);
        List<Long> scores = new ArrayList<Long>();
        if (best != null && maxResults > 0) {
            scores.add(best);
        }
        List<Leaderboard> leaderboards = new ArrayList<Leaderboard>();
        leaderboards.add(new Leaderboard(leaderboardId));
        listener.onLeaderboardScoresLoaded(STATUS_OK, new LeaderboardBuffer(leaderboards), new LeaderboardScoreBuffer(scores));
    }

    public Intent getLeaderboardIntent(String leaderboardId) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
    }

    public Intent getAllLeaderboardsIntent() {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
    }

    public Intent getAchievementsIntent() {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }

    public static class Builder {
        private final Context context;
        private final GooglePlayServicesClient.ConnectionCallbacks connectedListener;

        /**
         * The failure listener is ignored here; the real builder registers it.
         */
        public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks connectedListener,
                       GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener) {
            this.context = context;
            this.connectedListener = connectedListener;
        }

        public Builder setGravityForPopups(int gravity) {
            return this;
        }

        /**
         * Ignored here; the real builder sets the OAuth scopes asked for at sign-in.
         */
        public Builder setScopes(String... scopes) {
            return this;
        }

        public Builder setViewForPopups(View view) {
            return this;
        }

        /** The client tells the builder's callbacks of every connection, as the real one does. */
        public GamesClient create() {
            GamesClient client = new GamesClient(context);
            client.registerConnectionCallbacks(connectedListener);
            return client;
        }
    }
}
