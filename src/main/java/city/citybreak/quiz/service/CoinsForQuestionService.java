/*
 * Keeps a running coin count for each question in the "coinsForQuestion" preferences, keyed by
 * level and question id.
 */
package city.citybreak.quiz.service;

import android.content.Context;
import android.content.SharedPreferences;

public class CoinsForQuestionService {
    /**
     * Static, so each construction rebinds it for every instance.
     */
    private static SharedPreferences sharedPreferences;

    CoinsForQuestionService(Context context) {
        this.sharedPreferences = context.getSharedPreferences("coinsForQuestion", Context.MODE_PRIVATE);
    }

    public int getCoinsSetForQuestion(int levelId, int questionId) {
        // Joins level and question with an underscore; level 3, question 12 reads key "3_12", and
        // a missing key reads 0.
        return sharedPreferences.getInt(levelId+"_"+questionId, 0);
    }

    public void setCoinsForQuestion(int levelId, int questionId, int coins) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int coinsSetForQuestionBefore = getCoinsSetForQuestion(levelId, questionId);
        // Adds to the stored amount instead of replacing it: 5 stored plus 2 stores 7.
        editor.putInt(levelId+"_"+questionId, coins + coinsSetForQuestionBefore);
        editor.commit();
    }
}
