package city.citybreak.quiz;

import android.content.Context;

import city.citybreak.quiz.quiz.Continent;
import city.citybreak.quiz.quiz.QuizDefinition;
import city.citybreak.quiz.quiz.QuizFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Level definitions (rules and thresholds, no questions), each read once from its continent's
 * file and kept by level id.
 */
public class Cache {
    private static final Map<Integer, QuizDefinition> quizzes = new HashMap<Integer, QuizDefinition>();

    public static QuizDefinition getQuiz(Context context, int levelId, Continent continent) {
        QuizDefinition quiz = quizzes.get(levelId);
        if (quiz == null) {
            int resID = context.getResources().getIdentifier(continent.getXmlName(), "raw", context.getPackageName());
            quiz = QuizFactory.getQuizInstance(context.getResources().openRawResource(resID), levelId, true, context);
            quizzes.put(levelId, quiz);
        }
        return quiz;
    }
}
