/*
 * Checks the rules a level rests on: the points to gain per question and what revealing tiles
 * costs, medal thresholds for questions and whole quizzes, how the summary treats lost, equal and
 * last levels, and the parsing of level XML from raw resources. It also covers how answer lists
 * are filled and how an image is cut into tiles and sampled down. Some tests call the rule,
 * factory and tile classes directly; the others start a quiz and read its views or the tiles a
 * view drew.
 */
package city.citybreak.quiz.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import city.citybreak.quiz.AppTest;
import city.citybreak.quiz.Cache;
import city.citybreak.quiz.R;
import city.citybreak.quiz.activities.QuizActivity;
import city.citybreak.quiz.activities.SummaryActivity;
import city.citybreak.quiz.views.QuizImageView;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The rules that playing a level rests on: points, medals, the summary and the level files. */
public class QuizRulesTest extends AppTest {

    @Test
    public void tileRevealsCostTheBonusesThenOnePointAndEndTheQuestionAtZero() {
        QuizActivity quiz = startQuiz(Continent.TOP_CITIES, 1);
        drawFrame(quiz);
        // A question starts at 13 points to gain; the reveals lower it 13 → 9 → 6 → 5, so the
        // first two take 4 and 3 points and the third takes 1.
        assertEquals("13", text(quiz, R.id.to_gain_label));
        for (String left : new String[] {"9", "6", "5"}) {
            quiz.showTile(null);
            assertEquals(left, text(quiz, R.id.to_gain_label));
        }
        // Revealing tiles does not end the question, so the score layout stays hidden.
        assertEquals(View.GONE, quiz.findViewById(R.id.score_layout).getVisibility());

        quiz.startQuizActivity(null);
        drawFrame(quiz);
        // From 2 points a reveal lands on 0, which ends the question with the score-next-time view
        // and adds nothing to the quiz total.
        QuizActivity.currentQuestion.setToGainPoints(2);
        quiz.showTile(null);
        assertEquals("0", text(quiz, R.id.to_gain_label));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.score_next_time).getVisibility());
        assertEquals(0, QuizManager.quiz.getTotalPoints());
    }

    @Test
    public void answersLongerThan32CharactersAreCutAtTheirLastSpace() {
        QuizActivity quiz = startQuiz(Continent.AMERICA_CITIES, 8);
        // Skips questions until the one with image mexico1, whose correct answer is longer than 32
        // characters.
        while (!QuizActivity.currentQuestion.getImage().equals("mexico1")) {
            quiz.startQuizActivity(null);
        }
        drawFrame(quiz);
        TextView wrong = null;
        boolean cutShown = false;
        for (int id : new int[] {R.id.a_answer, R.id.b_answer, R.id.c_answer, R.id.d_answer}) {
            TextView answer = (TextView) quiz.findViewById(id);
            cutShown |= answer.getText().toString().equals("Mexico City, capital of the...");
            // Keeps the last answer not starting with Mexico, a wrong one, to click below, because
            // a wrong answer shows the cut correct text in the score view.
            wrong = answer.getText().toString().startsWith("Mexico") ? wrong : answer;
        }
        assertTrue(cutShown);
        wrong.performClick();
        assertEquals("Mexico City, capital of the...", text(quiz, R.id.score_movie));
    }

    @Test
    public void medalsNeedTheirThresholdReached() {
        QuizDefinition level1 = Cache.getQuiz(app, 1, Continent.TOP_CITIES);
        // For level 1, 13 is gold, 12 and 9 are silver, 5 is brown and 4 fails, so the lower edges
        // are 13, 9 and 5.
        assertEquals(QuestionScorePointsRule.GOLD, level1.getQuestionScorePointsRule(13));
        assertEquals(QuestionScorePointsRule.SILVER, level1.getQuestionScorePointsRule(12));
        assertEquals(QuestionScorePointsRule.SILVER, level1.getQuestionScorePointsRule(9));
        assertEquals(QuestionScorePointsRule.BROWN, level1.getQuestionScorePointsRule(5));
        assertEquals(QuestionScorePointsRule.FAIL, level1.getQuestionScorePointsRule(4));

        ScorePointsRulesService rules = new ScorePointsRulesService();
        // For the whole quiz, 46 is gold, 45 silver, 15 brown and 14 lost; the rule is looked up
        // either by level and continent or from a loaded definition.
        assertEquals(QuizScorePointsRule.GOLD, rules.getQuizScorePointsRule(46, 1, app, Continent.TOP_CITIES));
        assertEquals(QuizScorePointsRule.SILVER, rules.getQuizScorePointsRule(45, 1, app, Continent.TOP_CITIES));
        assertEquals(QuizScorePointsRule.BROWN, rules.getQuizScorePointsRule(15, level1));
        assertEquals(QuizScorePointsRule.LOST, rules.getQuizScorePointsRule(14, level1));
    }

    @Test
    public void summaryKeepsAnEqualBestAndUnlocksNothingWhenLostOrLast() {
        utils.setMaxLevelPoints(1, 22);
        // 14 is one below the 15 needed, so the summary asks to try again and level 2 stays
        // locked.
        playedQuiz(Continent.TOP_CITIES, 1, 14);
        SummaryActivity lost = start(SummaryActivity.class, new Intent());
        assertEquals("Try again", text(lost, R.id.summary_unlock_level));
        assertEquals("You need 15 points to unlock level 2", text(lost, R.id.summary_unlock));
        assertTrue(utils.isLevelLocked(2));

        // 22 equals the stored best, so the summary shows the plain label and the best stays 22.
        playedQuiz(Continent.TOP_CITIES, 1, 22);
        SummaryActivity equal = start(SummaryActivity.class, new Intent());
        assertEquals("Your score", text(equal, R.id.summary_your_score));
        assertEquals(22, utils.getMaxLevelPoints(1));

        // Level 2 is the last Top Cities level, so the summary shows New levels soon.
        playedQuiz(Continent.TOP_CITIES, 2, 27);
        SummaryActivity last = start(SummaryActivity.class, new Intent());
        assertEquals("New levels soon", text(last, R.id.summary_unlock_level));
    }

    @Test
    public void levelFilesGiveEveryAttributeAndQuestion() {
        Quiz level1 = QuizFactory.getQuizInstance(raw("top_cities"), 1, false, app);
        assertEquals("Level 1", level1.getName());
        // Read from the level 1 element's attributes: 46 golden quiz points and 260 points to
        // score in total.
        assertEquals(46, level1.getGoldenQuizPoints());
        assertEquals(260, level1.getTotalPointsToScore());
        assertFalse(level1.isSpecial());
        assertEquals(4, level1.getQuestionsInQuizCount());
        assertTrue(level1.getAllTitles().contains("Tokyo"));
        assertTrue(QuizFactory.getQuizInstance(raw("special_levels"), 9, true, app).isSpecial());
    }

    @Test
    public void aLevelMissingFromItsFileOrAnAttributeGivesAPartlyFilledQuiz() {
        // Level 5 is not in the file, so the quiz keeps the id it was asked for and the defaults:
        // zero golden points and a null name.
        Quiz notInFile = QuizFactory.getQuizInstance(raw("top_cities"), 5, true, app);
        assertEquals(5, notInFile.getId());
        assertEquals(0, notInFile.getGoldenQuizPoints());
        assertNull(notInFile.getName());

        // A level with only rows and cols gets those two read, and the rest stay at zero or null.
        InputStream noBonuses = new ByteArrayInputStream("<levels><level id=\"1\" rows=\"3\" cols=\"4\"/></levels>".getBytes());
        Quiz partly = QuizFactory.getQuizInstance(noBonuses, 1, true, app);
        assertEquals(4, partly.getCols());
        assertEquals(0, partly.getGoldenQuestionPoints());
        assertNull(partly.getName());
    }

    @Test
    public void answersAreToppedUpToFourDistinctOnes() {
        Quiz level1 = QuizFactory.getQuizInstance(raw("top_cities"), 1, false, app);
        Question london = null;
        for (Question question : level1.getQuestions()) {
            // Picks question 2, London; if ids repeated, the loop would keep the last match.
            london = question.getId() == 2 ? question : london;
        }
        // The answers are topped up from the level's titles to four distinct texts, with exactly
        // one of them correct.
        List<Answer> answers = london.getAnswers(level1.getAllTitles());
        Set<String> texts = new HashSet<String>();
        int correct = 0;
        for (Answer answer : answers) {
            texts.add(answer.getText());
            correct += answer.isCorrect() ? 1 : 0;
        }
        assertEquals(4, texts.size());
        assertEquals(1, correct);
        assertEquals("London", london.getCorrectAnswer().getText());
    }

    @Test
    public void tilesCoverTheImageWithTheRemainderInTheLastColumnAndRow() {
        // 100 × 102 split into 3 columns and 4 rows: 100 / 3 = 33 with 1 left, so the last column
        // is 34 wide; 102 / 4 = 25 with 2 left, so the last row is 27 high.
        ImageTiles tiles = new ImageTiles(Bitmap.createBitmap(100, 102, Bitmap.Config.ARGB_8888), 100, 102, 3, 4);
        Map<Integer, Integer> widths = new HashMap<Integer, Integer>();
        Map<Integer, Integer> heights = new HashMap<Integer, Integer>();
        for (int i = 0; i < 12; i++) {
            Tile tile = tiles.getNextTile();
            widths.put(tile.getStartLeftOnCanvas(), tile.getBitmap().getWidth());
            heights.put(tile.getStartTopOnCanvas(), tile.getBitmap().getHeight());
        }
        // 3 × 4 = 12 tiles, after which there are no more.
        assertNull(tiles.getNextTile());
        assertEquals(Map.of(0, 33, 33, 33, 66, 34), widths);
        assertEquals(Map.of(0, 25, 25, 25, 50, 25, 75, 27), heights);

        // The bitmap is 91 × 60 while the given size is 100 × 100, and every tile must still end
        // inside the bitmap.
        ImageTiles smallImage = new ImageTiles(Bitmap.createBitmap(91, 60, Bitmap.Config.ARGB_8888), 100, 100, 3, 3);
        Tile tile;
        while ((tile = smallImage.getNextTile()) != null) {
            assertTrue(tile.getStartLeftOnCanvas() + tile.getBitmap().getWidth() <= 91);
            assertTrue(tile.getStartTopOnCanvas() + tile.getBitmap().getHeight() <= 60);
        }
    }

    @Test
    public void aLargeImageIsDecodedSampledDownTowardsTheViewSize() {
        QuizImageView view = new QuizImageView(app, 13, 3, 3);
        // A 60 × 45 request on a larger drawable decodes to a bitmap 60 wide.
        assertEquals(60, view.decodeSampledBitmapFromResource(app.getResources(), R.drawable.paris1, 60, 45).getWidth());
    }

    @Test
    public void aLevelImageIsCutIntoItsColumnsAcrossAndRowsDown() throws Exception {
        QuizActivity quiz = startQuiz(Continent.TOP_CITIES, 2);
        drawFrame(quiz);
        QuizImageView image = (QuizImageView) ((LinearLayout) quiz.findViewById(R.id.quizLLayout)).getChildAt(0);
        image.showFullImage();
        // tilesDrawn is private, so it is read by reflection after the full image is shown.
        Field drawn = QuizImageView.class.getDeclaredField("tilesDrawn");
        drawn.setAccessible(true);
        Set<Integer> lefts = new HashSet<Integer>();
        Set<Integer> tops = new HashSet<Integer>();
        for (Tile tile : (List<Tile>) drawn.get(image)) {
            lefts.add(tile.getStartLeftOnCanvas());
            tops.add(tile.getStartTopOnCanvas());
        }
        // 3 distinct left edges and 2 distinct top edges mean level 2's image was cut into 3
        // columns and 2 rows.
        assertEquals(3, lefts.size());
        assertEquals(2, tops.size());
    }

    /**
     * Opens a raw resource by its name, which is resolved to an id at run time.
     */
    private InputStream raw(String name) {
        return app.getResources().openRawResource(app.getResources().getIdentifier(name, "raw", app.getPackageName()));
    }
}
