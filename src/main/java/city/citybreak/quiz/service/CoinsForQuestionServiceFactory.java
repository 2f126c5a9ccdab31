/*
 * Creates one shared CoinsForQuestionService on the first call; once it exists, the context passed
 * to later calls is ignored.
 */
package city.citybreak.quiz.service;

import android.content.Context;

public class CoinsForQuestionServiceFactory {
    private static CoinsForQuestionService coinsForQuestionService;

    public static CoinsForQuestionService getInstance(Context context) {
        if (coinsForQuestionService == null) {
            coinsForQuestionService = new CoinsForQuestionService(context);
        }
        return coinsForQuestionService;
    }
}
