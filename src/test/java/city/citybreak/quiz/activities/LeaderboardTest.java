/*
 * Checks the leaderboard submission and the per-continent score totals. In the leaderboard test,
 * each tap shows the board, while a new total, the sum of the stored best points, is submitted
 * only when it changed after a summary. The score test sums best points and stars from the stored
 * per-level maxima.
 */
package city.citybreak.quiz.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import city.citybreak.quiz.AppTest;
import city.citybreak.quiz.quiz.Continent;
import city.citybreak.quiz.service.LeaderBoardService;
import city.citybreak.quiz.service.Score;
import city.citybreak.quiz.service.ScoreService;
import city.citybreak.quiz.service.ScoreServiceFactory;

import com.swarmconnect.SwarmLeaderboard;

import org.junit.Test;

import java.util.List;

/** The leaderboard gets the sum of the best points of all levels, once per summary. */
public class LeaderboardTest extends AppTest {

    @Test
    public void eachTapShowsTheLeaderboardOnceAndSubmitsTheTotalOnce() {
        utils.setMaxLevelPoints(1, 22);
        utils.setMaxLevelPoints(3, 13);
        MyActivity start = start(MyActivity.class, new Intent());
        tap(start, "Leaderboard");
        SwarmLeaderboard leaderboard = leaderboard();
        // 22 + 13 = 35, the sum of the stored best points, is submitted on the first tap.
        assertEquals(List.of(35), leaderboard.getSubmittedScores());
        assertEquals(1, leaderboard.getTimesShown());

        tap(start, "Leaderboard");
        // The second tap shows the board again but submits nothing new, because no summary ran in
        // between.
        assertEquals(List.of(35), leaderboard.getSubmittedScores());
        assertEquals(2, leaderboard.getTimesShown());

        utils.setMaxLevelPoints(2, 9);
        playedQuiz(Continent.TOP_CITIES, 2, 9);
        start(SummaryActivity.class, new Intent());
        tap(start(MyActivity.class, new Intent()), "Leaderboard");
        // After level 2 scores 9 and its summary runs, the total becomes 35 + 9 = 44, and the next
        // tap submits it.
        assertEquals(List.of(35, 44), leaderboard.getSubmittedScores());
        assertEquals(3, leaderboard.getTimesShown());
    }

    @Test
    public void aCallBeforeAnyLeaderboardCameBuildsACallbackToHandOnAgain() {
        LeaderBoardService service = new LeaderBoardService(app);
        // The first call runs before any board is available; the callback it returns, passed to
        // the lookup, shows the board once.
        service.showLeaderBoard();
        SwarmLeaderboard.getLeaderboardById(LeaderBoardService.LEADERBOARD_ID, service.showLeaderBoard());
        assertEquals(1, leaderboard().getTimesShown());
    }

    @Test
    public void scoresAddUpBestPointsAndStarsPerContinent() {
        utils.setMaxLevelPoints(1, 46);
        utils.setMaxLevelPoints(2, 9);
        utils.setMaxLevelPoints(5, 20);
        ScoreService scoreService = ScoreServiceFactory.getInstance(app);
        Score topCities = scoreService.getScoreInContinent(Continent.TOP_CITIES);
        // Levels 1 and 2 give 46 + 9 = 55 in Top Cities; level 5's 20 points count only in the
        // total, 55 + 20 = 75.
        assertEquals(55, topCities.getPoints());
        assertEquals(4, topCities.getStars());
        assertEquals(6, topCities.getStarsToScore());
        assertEquals(460, topCities.getPointsToScore());

        Score total = scoreService.getTotalScore();
        assertEquals(75, total.getPoints());
        assertEquals(5, total.getStars());
        assertEquals(33, total.getStarsToScore());
    }

    private SwarmLeaderboard leaderboard() {
        SwarmLeaderboard[] leaderboard = new SwarmLeaderboard[1];
        // The one-element array lets the lambda hand back the board; this needs the lookup to call
        // back before the method returns.
        SwarmLeaderboard.getLeaderboardById(LeaderBoardService.LEADERBOARD_ID, found -> leaderboard[0] = found);
        return leaderboard[0];
    }
}
