/*
 * Creates the shared ScoreService on the first call and returns that instance afterwards, ignoring
 * later contexts.
 */
package city.citybreak.quiz.service;

import android.content.Context;

public class ScoreServiceFactory {
    private static ScoreService scoreService;

    public static ScoreService getInstance(Context context) {
        if (scoreService == null) {
            scoreService = new ScoreService(context);
        }
        return scoreService;
    }
}
