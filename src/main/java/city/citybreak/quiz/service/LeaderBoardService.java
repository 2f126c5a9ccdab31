package city.citybreak.quiz.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.swarmconnect.SwarmLeaderboard;

public class LeaderBoardService {
    /**
     * The one Swarm leaderboard of the app, for opening it and for submitting to it.
     */
    public static final int LEADERBOARD_ID = 1;
    private SharedPreferences sharedPreferences;
    private SwarmLeaderboard.GotLeaderboardCB leaderboardCB;
    private SwarmLeaderboard leaderboard;
    private ScoreService scoreService;

    public LeaderBoardService(Context context) {
        sharedPreferences = context.getSharedPreferences("leaderboard", Context.MODE_PRIVATE);
        this.scoreService = ScoreServiceFactory.getInstance(context);
    }

    /**
     * While no leaderboard is cached, a call only builds and returns a new callback, which the
     * caller hands to the leaderboard API. When a leaderboard arrives it is cached, the score is
     * submitted if flagged, and the board is shown. Once one is cached, calls use it directly and
     * return the last callback.
     */
    public SwarmLeaderboard.GotLeaderboardCB showLeaderBoard() {
        if (leaderboard == null) {
            leaderboardCB = new SwarmLeaderboard.GotLeaderboardCB() {
                @Override
                public void gotLeaderboard(SwarmLeaderboard leaderboard) {
                    if (leaderboard != null) {
                        LeaderBoardService.this.leaderboard = leaderboard;
                        countTotalPointsAndSubmitScore();
                        leaderboard.showLeaderboard();
                    }
                }
            };
        } else {
            countTotalPointsAndSubmitScore();
            leaderboard.showLeaderboard();
        }
        return leaderboardCB;
    }

    /**
     * Submits the total points across all continents only while the submit flag is set, then
     * clears the flag. This way repeated openings do not resubmit the same total.
     */
    public void countTotalPointsAndSubmitScore() {
        Score totalScore = scoreService.getTotalScore();
        final int finalTotalPoints = totalScore.getPoints();

        if (leaderboard == null) {
            SwarmLeaderboard.getLeaderboardById(LEADERBOARD_ID, new SwarmLeaderboard.GotLeaderboardCB() {
                @Override
                public void gotLeaderboard(SwarmLeaderboard leaderboard) {
                    if (leaderboard != null) {
                        LeaderBoardService.this.leaderboard = leaderboard;
                        if (shoudSubmitOnOpeningLeaderBoard()) {
                            leaderboard.submitScore(finalTotalPoints);
                            setNotShouldSubmitOnOpeningLeaderBoard();
                        }
                    }
                }
            });

        } else {
            if (shoudSubmitOnOpeningLeaderBoard()) {
                if (leaderboard != null) {
                    leaderboard.submitScore(finalTotalPoints);
                    setNotShouldSubmitOnOpeningLeaderBoard();
                }
            }
        }
    }

    /**
     * Defaults to true, so the first opening on a fresh install submits.
     */
    private boolean shoudSubmitOnOpeningLeaderBoard() {
        return sharedPreferences.getBoolean("shouldSubmit", true);
    }

    /**
     * Re-arms submission so the next opening sends the current total again.
     */
    public void setShouldSubmitOnOpeningLeaderBoard() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("shouldSubmit", true);
        editor.commit();
    }

    public void setNotShouldSubmitOnOpeningLeaderBoard() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("shouldSubmit", false);
        editor.commit();
    }
}
