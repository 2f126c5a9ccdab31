/*
 * Holds the active quiz, level and question in static fields shared by every instance, plus
 * per-instance Resources.
 */
package city.citybreak.quiz.quiz;

import android.content.res.Resources;

public class QuizManager {
    public static Quiz quiz;
    public static int currentLevel;
    public static Question currentQuestion;
    public Resources resources;

    public QuizManager(Resources resources) {
        this.resources = resources;
    }
}
