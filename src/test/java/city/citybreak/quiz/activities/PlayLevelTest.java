/*
 * Drives the main flow from the start screen through the continent list, the level list and the
 * quiz to the summary and the rate request. Each test seeds best points in the level utilities or
 * plays a quiz, starts the activity under test, taps or clicks its views, and checks the intent it
 * starts next with its extras. State carried between screens, such as the current quiz in
 * QuizManager and the level locks, is read back to confirm what the screens stored.
 */
package city.citybreak.quiz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import city.citybreak.quiz.AppTest;
import city.citybreak.quiz.R;
import city.citybreak.quiz.quiz.Continent;
import city.citybreak.quiz.quiz.QuizManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** From the start screen through a whole level to its summary. */
public class PlayLevelTest extends AppTest {

    @Test
    public void startScreenPlayOpensTheContinents() {
        MyActivity start = start(MyActivity.class, new Intent());
        tap(start, "Play");
        assertEquals(ContinentLevelActivity.class.getName(), nextStarted(start).getComponent().getClassName());
    }

    @Test
    public void continentsShowTotalsAndOpenTheirLevels() {
        utils.setMaxLevelPoints(1, 22);
        // A controller is used here instead of the start helper so the same activity can be
        // paused, stopped, restarted and resumed, showing that its totals refresh.
        ActivityController<ContinentLevelActivity> shown = Robolectric.buildActivity(ContinentLevelActivity.class).setup();
        ContinentLevelActivity continents = shown.get();
        assertEquals("22", text(continents, R.id.top_belt_total_points));
        // 22 points on level 1 give one star, out of 33 stars across all continents.
        assertEquals("1 / 33", text(continents, R.id.top_belt_stars));

        shown.pause().stop();
        // This is changed while the screen is stopped, so the 35 = 22 + 13 shown after resume
        // proves the screen reloads when the player returns.
        utils.setMaxLevelPoints(2, 13);
        shown.restart().resume();
        assertEquals("35", text(continents, R.id.top_belt_total_points));
        TextView topCities = (TextView) continents.findViewById(R.id.list).findViewById(R.id.level_points);
        assertEquals("35 points", topCities.getText().toString());

        tap(continents, "Eurotrip");
        Intent levels = nextStarted(continents);
        assertEquals(LevelActivity.class.getName(), levels.getComponent().getClassName());
        assertEquals(Continent.EUROPE, levels.getSerializableExtra("continent"));
        tap(continents, "Special levels");
        assertEquals(SpecialLevelActivity.class.getName(), nextStarted(continents).getComponent().getClassName());
    }

    @Test
    public void levelListShowsBestPointsLocksAndStartsOpenLevels() {
        utils.setMaxLevelPoints(1, 31);
        LevelActivity levels = start(LevelActivity.class, continentIntent(Continent.TOP_CITIES));
        LinearLayout level1 = levels.linearLayouts.get(0);
        LinearLayout level2 = levels.linearLayouts.get(1);
        assertEquals("31 points", ((TextView) level1.findViewById(R.id.level_points)).getText().toString());
        // Storing best points does not unlock level 2; only the summary does, so its lock icon
        // stays visible.
        assertEquals("Finish Level 1 to unlock", ((TextView) level2.findViewById(R.id.level_points)).getText().toString());
        assertEquals(View.VISIBLE, level2.findViewById(R.id.levels_lock).getVisibility());
        assertEquals("31", text(levels, R.id.top_belt_total_points));

        // A click on the locked row starts nothing, while the open row starts the quiz with
        // startNewLevel set.
        level2.performClick();
        assertNull(nextStarted(levels));
        level1.performClick();
        Intent quiz = nextStarted(levels);
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(1, quiz.getIntExtra("currentLevel", 0));
        assertEquals(Continent.TOP_CITIES, quiz.getSerializableExtra("continent"));
        assertTrue(quiz.getBooleanExtra("startNewLevel", false));
    }

    @Test
    public void aLevelAnsweredRightAtOnceScoresEveryPointAndEndsInTheSummary() {
        QuizActivity quiz = startQuiz(Continent.TOP_CITIES, 1);
        // Each question is answered right with no tile revealed and scores the full 13, so four
        // questions give 4 × 13 = 52 and four perfects.
        for (int question = 0; question < 4; question++) {
            drawFrame(quiz);
            answerView(quiz, true).performClick();
            assertEquals(View.VISIBLE, quiz.findViewById(R.id.score_layout).getVisibility());
            assertEquals("Score: 13", text(quiz, R.id.score_current));
            // A null argument moves to the next question; after the fourth, the summary is
            // started.
            quiz.startQuizActivity(null);
        }
        assertEquals(SummaryActivity.class.getName(), nextStarted(quiz).getComponent().getClassName());
        assertEquals(52, QuizManager.quiz.getTotalPoints());
        assertEquals(4, QuizManager.quiz.getPerfects());
        assertEquals(4, QuizManager.quiz.getAnswers().size());
    }

    @Test
    public void aLevelThatCannotLoadSendsToTheStartAndCloses() {
        // Level 99 is not in the Top Cities file, so the quiz screen sends the player back to the
        // start and finishes itself.
        QuizActivity quiz = startQuiz(Continent.TOP_CITIES, 99);
        assertEquals(MyActivity.class.getName(), nextStarted(quiz).getComponent().getClassName());
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void summaryKeepsTheBestScoreAndUnlocksTheNextLevel() {
        playedQuiz(Continent.TOP_CITIES, 1, 22);
        SummaryActivity summary = start(SummaryActivity.class, new Intent());
        assertEquals("22", text(summary, R.id.summary_score));
        assertEquals("New best score!", text(summary, R.id.summary_your_score));
        assertEquals("Level 2", text(summary, R.id.summary_unlock_level));
        // 22 points is at least the brown threshold of 15 but below gold's 46, so only the third
        // star view is visible.
        assertEquals(View.GONE, summary.findViewById(R.id.star_summary_second).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.star_summary_first).getVisibility());
        assertEquals(View.VISIBLE, summary.findViewById(R.id.star_summary_third).getVisibility());
        assertEquals(22, utils.getMaxLevelPoints(1));
        // 22 passes the 15 points needed, so the summary stored the best and unlocked level 2.
        assertFalse(utils.isLevelLocked(2));
    }

    @Test
    public void rateRequestComesOnceAfterASummary() {
        playedQuiz(Continent.TOP_CITIES, 1, 22);
        SummaryActivity first = start(SummaryActivity.class, new Intent());
        // The first Continue after a summary asks for a rating; after Rate, the button reads
        // Continue and the no-thanks row is hidden.
        tap(first, "Continue");
        assertEquals(RateRequestActivity.class.getName(), nextStarted(first).getComponent().getClassName());

        RateRequestActivity rate = start(RateRequestActivity.class, new Intent());
        tap(rate, "Rate");
        assertEquals("market://details?id=city.citybreak.quiz", nextStarted(rate).getDataString());
        assertEquals("Continue", text(rate, R.id.rate_me_text));
        assertEquals(View.GONE, rate.findViewById(R.id.no_thanks_layout).getVisibility());
        tap(rate, "Continue");
        assertEquals(ContinentLevelActivity.class.getName(), nextStarted(rate).getComponent().getClassName());

        // The second summary's Continue skips the rate request and opens that continent's level
        // list.
        playedQuiz(Continent.TOP_CITIES, 1, 10);
        SummaryActivity second = start(SummaryActivity.class, new Intent());
        tap(second, "Continue");
        Intent levels = nextStarted(second);
        assertEquals(LevelActivity.class.getName(), levels.getComponent().getClassName());
        assertEquals(Continent.TOP_CITIES, levels.getSerializableExtra("continent"));
    }
}
