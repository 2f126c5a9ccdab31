/*
 * Base of the app's Robolectric tests. freshInstall wipes the static state before each test, and
 * the helpers then start screens, run the main looper, tap views by text and read texts. Other
 * helpers install a played quiz in QuizManager or find an answer view to pick, so a subclass can
 * write its steps the way a user acts.
 */
package city.citybreak.quiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import city.citybreak.quiz.activities.QuizActivity;
import city.citybreak.quiz.quiz.Continent;
import city.citybreak.quiz.quiz.Question;
import city.citybreak.quiz.quiz.Quiz;
import city.citybreak.quiz.quiz.QuizFactory;
import city.citybreak.quiz.quiz.QuizManager;
import city.citybreak.quiz.service.CoinsServiceFactory;
import city.citybreak.quiz.service.LeaderBoardServiceFactory;
import city.citybreak.quiz.service.ScoreServiceFactory;
import city.citybreak.quiz.service.badges.BadgeServiceFactory;

import com.swarmconnect.SwarmLeaderboard;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

/**
 * Runs each test on a fresh install: the app keeps its services and quiz state in statics, which
 * outlive one test's application, so they are cleared first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected Application app;
    protected Utils utils;

    @Before
    public void freshInstall() throws Exception {
        app = RuntimeEnvironment.getApplication();
        utils = Utils.getInstance(app);
        for (Class<?> factory : new Class<?>[] {CoinsServiceFactory.class, ScoreServiceFactory.class,
                BadgeServiceFactory.class, LeaderBoardServiceFactory.class}) {
            // The first declared field of each factory is taken as its cached instance and set to
            // null, so the next getInstance builds a service for this test's application; this
            // depends on that field being declared first.
            Field instance = factory.getDeclaredFields()[0];
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Both maps are static: without clearing them, leaderboards and quiz definitions cached by
        // an earlier test would carry over into this one.
        for (Field kept : new Field[] {SwarmLeaderboard.class.getDeclaredField("leaderboards"), Cache.class.getDeclaredField("quizzes")}) {
            kept.setAccessible(true);
            ((Map<?, ?>) kept.get(null)).clear();
        }
        QuizManager.quiz = null;
        QuizActivity.currentQuestion = null;
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; idle then runs
        // whatever those steps posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected void idle() {
        // Runs main-looper tasks due within one second of simulated time, including posts delayed
        // by up to that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The host draws a frame, as a device does after each change. */
    protected void drawFrame(Activity activity) {
        idle();
        View decor = activity.getWindow().getDecorView();
        // Drawing the decor into a bitmap of its own size runs the views' onDraw code as a device
        // frame would.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    protected Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the view that shows the text, or the clickable view that holds it. */
    protected void tap(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // Starts from the first view that contains the text and prefers the last one whose whole
        // text equals it; for example, "Play" found in "Play" and "Play again" picks "Play".
        View view = views.get(0);
        for (View found : views) {
            view = ((TextView) found).getText().toString().equals(text) ? found : view;
        }
        // Climbs to the nearest clickable ancestor, since a row's listener sits on the row and not
        // on its text.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected Quiz playedQuiz(Continent continent, int level, int points) {
        int resId = app.getResources().getIdentifier(continent.getXmlName(), "raw", app.getPackageName());
        // Reads the continent's level from its raw file and adds points, then installs the result
        // as QuizManager's quiz and level, as if that level had just been played.
        Quiz quiz = QuizFactory.getQuizInstance(app.getResources().openRawResource(resId), level, false, app);
        quiz.setContinent(continent);
        quiz.addPoints(points);
        QuizManager.quiz = quiz;
        QuizManager.currentLevel = level;
        return quiz;
    }

    protected Intent continentIntent(Continent continent) {
        return new Intent().putExtra("continent", continent);
    }

    protected QuizActivity startQuiz(Continent continent, int level) {
        return start(QuizActivity.class, new Intent()
                .putExtra("continent", continent).putExtra("currentLevel", level).putExtra("startNewLevel", true));
    }

    protected TextView answerView(QuizActivity quiz, boolean correct) {
        // Uses the question QuizActivity keeps in its static field and returns the first of the
        // four answer views whose text matches the correct answer's text when correct is true, or
        // differs from it when false.
        Question question = QuizActivity.currentQuestion;
        for (int id : new int[] {R.id.a_answer, R.id.b_answer, R.id.c_answer, R.id.d_answer}) {
            TextView view = (TextView) quiz.findViewById(id);
            if (view.getText().toString().equals(question.getCorrectAnswer().getText()) == correct) {
                return view;
            }
        }
        throw new AssertionError("no such answer");
    }
}
