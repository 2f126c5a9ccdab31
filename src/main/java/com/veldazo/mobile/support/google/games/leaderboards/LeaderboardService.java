/*
 * Submits scores, opens leaderboard screens and loads the player's best social score through a
 * games client taken from a BaseGamesService. Each call that needs a connection either runs at
 * once when the client is connected, or puts the work in a connection callback that later calls
 * submitScore or the score load. Leaderboard ids come from string resources whose names are built
 * from leaderboard names. Activity-result and stop events are handed on to the base service
 * unchanged.
 */
package com.veldazo.mobile.support.google.games.leaderboards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.veldazo.mobile.support.google.base.BaseGamesService;
import com.veldazo.mobile.support.google.plus.services.R;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;
import com.google.android.gms.games.leaderboard.OnScoreSubmittedListener;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardService {

    private static final String TAG = "L_B_Service";

    /**
     * Captured once in the constructor, so all later calls share the client the base service held
     * at construction time.
     */
    private final GamesClient gamesClient;
    private final Activity activity;

    BaseGamesService baseGamesService;

    public LeaderboardService(BaseGamesService baseGamesService) {
        this.baseGamesService = baseGamesService;
        this.activity = baseGamesService.getActivity();
        this.gamesClient = baseGamesService.getGamesClient();
    }

    public void submitScore(final OnScoreSubmittedListener listener, final String leaderboardId, final long score) {
        // A null id, or one that is blank after trimming, only logs a warning, and the listener is
        // not called.
        if (leaderboardId != null && !"".equals(leaderboardId.trim())) {
            if (listener != null) {
                // With a listener, the immediate variant is used so the listener receives the
                // submission result; without one, the plain submit is used.
                gamesClient.submitScoreImmediate(listener, leaderboardId, score);
            } else {
                gamesClient.submitScore(leaderboardId, score);
            }
        } else {
            Log.w(TAG, "score not submited - leaderboardId was null or empty");
        }

    }

    /**
     * Chooses one of three paths: submit now when connected; wait for the connection attempt
     * already in progress; or start a connection through the base service.
     */
    public void connectAndSubmitScore(final String leaderboardId, final long score) {
        if (gamesClient.isConnected()) {
            submitScore(null, leaderboardId, score);
        } else if (gamesClient.isConnecting()) {
            // The callback removes itself after submitting, so a later reconnect does not send the
            // same score again.
            baseGamesService.getGamesClient().registerConnectionCallbacks(new GooglePlayServicesClient.ConnectionCallbacks() {

                @Override
                public void onConnected(Bundle bundle) {
                    submitScore(null, leaderboardId, score);
                    gamesClient.unregisterConnectionCallbacks(this);
                }

                @Override
                public void onDisconnected() {

                }

            });
        } else {
            baseGamesService.connect(new BaseGamesService.OnConnectedListener() {
                @Override
                public void onConnected(Bundle bundle) {
                    submitScore(null, leaderboardId, score);
                }
            });
        }
    }

    /**
     * Unlike the listener-less overload, this one has no separate in-progress branch: any state
     * other than connected goes through baseGamesService.connect.
     */
    public void connectAndSubmitScore(final OnScoreSubmittedListener listener, final String leaderboardId, final long score) {
        if (gamesClient.isConnected()) {
            submitScore(listener, leaderboardId, score);
        } else {
            baseGamesService.connect(new BaseGamesService.OnConnectedListener() {
                @Override
                public void onConnected(Bundle bundle) {
                    submitScore(listener, leaderboardId, score);
                }
            });
        }
    }


    public Intent getLeaderboardIntent(String boardId) {
        return gamesClient.getLeaderboardIntent(boardId);
    }

    public String getLeaderboardId(String categoryName) {
        // Builds the resource name by stripping apostrophes, spaces, hyphens, slashes and
        // ampersands; for example "Top Score's - A/B & C" becomes "leaderboard_TopScoresABC".
        String stringResourceName = "leaderboard_" + categoryName.replaceAll("'", "").replaceAll(" ", "").replaceAll("-", "").replaceAll("/", "").replaceAll("&", "");
        int idToFind = activity.getResources().getIdentifier(stringResourceName, "string", activity.getPackageName());
        // getIdentifier returns 0 when the app package has no string resource with that name, and
        // the method then returns an empty string instead of an id.
        if (idToFind == 0) {
            return "";
        } else {
            return activity.getResources().getString(idToFind);
        }

    }

    /**
     * Each entry of the leaderboards_names array is the name of a string resource; the value of
     * each is returned, in array order.
     */
    public String[] getLeaderboardsIdsFromResources() {
        String[] leaderboardsNames = activity.getResources().getStringArray(R.array.leaderboards_names);
        List<String> ids = new ArrayList<String>();
        for (String name : leaderboardsNames) {
            ids.add(activity.getResources().getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName())));
        }
        return ids.toArray(new String[ids.size()]);
    }

    /**
     * Loads the player-centred, all-time, social score list limited to one entry, and passes the
     * leaderboard's display name and the raw score to the listener.
     */
    public void connectAndGetHighestSocialScoreAllTime(final String leaderboardId, final OnHighestScoreLoaded listener) {
        GooglePlayServicesClient.ConnectionCallbacks loadScore = new GooglePlayServicesClient.ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle bundle) {
                    // One load per call: a later reconnect does not load it again.
                    gamesClient.unregisterConnectionCallbacks(this);
                    gamesClient.loadPlayerCenteredScores(new OnLeaderboardScoresLoadedListener() {
                        @Override
                        public void onLeaderboardScoresLoaded(int statusCode, LeaderboardBuffer leaderboardBuffer, LeaderboardScoreBuffer leaderboardScoreBuffer) {
                            // The listener is called only when the status code is 0.
                            if (statusCode == 0) {
                                // Exactly one leaderboard and one score are required; any other
                                // result, such as an empty social list, is reported as (null, -1).
                                if (leaderboardBuffer != null && leaderboardBuffer.getCount() == 1 && leaderboardScoreBuffer != null && leaderboardScoreBuffer.getCount() == 1) {
                                    listener.onHighestScoreLoaded(leaderboardBuffer.get(0).getDisplayName(), leaderboardScoreBuffer.get(0).getRawScore());
                                } else {
                                    listener.onHighestScoreLoaded(null, -1);
                                }
                            }
                        }
                    }, leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_SOCIAL, 1);
                }

                @Override
                public void onDisconnected() {

                }
            };
        // When not connected, the callback is registered before connect() so that it runs once the
        // connection is up. When already connected, onConnected is called directly with a null
        // bundle, which the callback never reads.
        if (!gamesClient.isConnected()) {
            gamesClient.registerConnectionCallbacks(loadScore);
            gamesClient.connect();
        } else {
            loadScore.onConnected(null);
        }
    }

    public Intent getAllLeaderboardsIntent() {
        return gamesClient.getAllLeaderboardsIntent();
    }


    /**
     * Handed on so the base service can handle results of its own connection or resolution
     * requests.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        baseGamesService.onActivityResult(requestCode, responseCode, intent);
    }

    public void onStop() {
        baseGamesService.onStop();
    }

    /**
     * Called on the thread that delivers the score-load callback, with a name of null and a score
     * of -1 when no single score was found.
     */
    public interface OnHighestScoreLoaded {
        void onHighestScoreLoaded(String leaderboardName, long highestScore);
    }

}
