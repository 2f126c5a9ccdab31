/*
 * Grades a point total into a score tier by comparing it against a quiz definition's gold, silver
 * and bronze thresholds, checked from highest to lowest.
 */
package city.citybreak.quiz.quiz;

import android.content.Context;

import city.citybreak.quiz.Cache;

public class ScorePointsRulesService {
    /**
     * Loads the definition through Cache for the given level and continent, then grades exactly as
     * the overload below does.
     */
    public QuizScorePointsRule getQuizScorePointsRule(int points, int levelId, Context context, Continent continent) {
        QuizDefinition quizDefinition = Cache.getQuiz(context, levelId, continent);
        QuizScorePointsRule rule;
        // Thresholds are inclusive and the first match wins; with gold 90, silver 60 and bronze
        // 30, 60 points gives SILVER and 29 gives LOST.
        if (points >= quizDefinition.getGoldenQuizPoints())
            rule = QuizScorePointsRule.GOLD;
        else if (points >= quizDefinition.getSilverQuizPoints())
            rule = QuizScorePointsRule.SILVER;
        else if (points >= quizDefinition.getBronzeQuizPoints())
            rule = QuizScorePointsRule.BROWN;
        else
            rule = QuizScorePointsRule.LOST;
        return rule;
    }

    /**
     * Same grading for callers that already hold the definition, so no Cache lookup is made.
     */
    public QuizScorePointsRule getQuizScorePointsRule(int points, QuizDefinition quizDefinition) {
        QuizScorePointsRule rule;
        if (points >= quizDefinition.getGoldenQuizPoints())
            rule = QuizScorePointsRule.GOLD;
        else if (points >= quizDefinition.getSilverQuizPoints())
            rule = QuizScorePointsRule.SILVER;
        else if (points >= quizDefinition.getBronzeQuizPoints())
            rule = QuizScorePointsRule.BROWN;
        else
            rule = QuizScorePointsRule.LOST;
        return rule;
    }
}
