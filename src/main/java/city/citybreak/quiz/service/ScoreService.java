/*
 * Measures progress by taking each level of each continent and adding its best stored points, the
 * stars its tier gives, and its quiz's maximum points. getTotalScore folds the per-continent
 * results into one Score. Thresholds and maximums come from Cache, and best points come from
 * Utils.
 */
package city.citybreak.quiz.service;

import android.content.Context;

import city.citybreak.quiz.Cache;
import city.citybreak.quiz.Utils;
import city.citybreak.quiz.quiz.Continent;
import city.citybreak.quiz.quiz.QuizDefinition;
import city.citybreak.quiz.quiz.QuizScorePointsRule;
import city.citybreak.quiz.quiz.ScorePointsRulesService;

public class ScoreService {
    private Utils utils;
    private ScorePointsRulesService scorePointsRulesService;
    private Context context;

    ScoreService(Context context) {
        this.context = context;
        this.utils = Utils.getInstance(context);
        this.scorePointsRulesService = new ScorePointsRulesService();
    }

    public Score getTotalScore() {
        int points = 0;
        int pointsToScore = 0;
        int stars = 0;
        int starsToScore = 0;

        // The four counters are summed across continents in the same way they are summed across
        // levels below.
        for (Continent continent : Continent.values()) {
            Score score = getScoreInContinent(continent);
            points += score.getPoints();
            pointsToScore += score.getPointsToScore();
            stars += score.getStars();
            starsToScore += score.getStarsToScore();
        }

        Score totalScore = new Score();
        totalScore.setPoints(points);
        totalScore.setPointsToScore(pointsToScore);
        totalScore.setStars(stars);
        totalScore.setStarsToScore(starsToScore);

        return totalScore;
    }

    public Score getScoreInContinent(Continent continent) {
        int points = 0;
        int pointsToScore = 0;
        int stars = 0;
        int starsToScore = 0;

        for (int levelId : continent.getLevelIds()) {
            // The best stored points are added here and graded again on the next call to choose
            // the star tier.
            points += utils.getMaxLevelPoints(levelId);
            QuizScorePointsRule quizScorePointsRule = scorePointsRulesService.getQuizScorePointsRule(utils.getMaxLevelPoints(levelId),
                    levelId, context, continent);
            stars += quizScorePointsRule.getStars();
            QuizDefinition quiz = Cache.getQuiz(context, levelId, continent);
            // The maximum reachable points are summed in the same way as the earned points.
            pointsToScore+=quiz.getTotalPointsToScore();
        }
        // Counts three stars per level, the GOLD maximum, so a continent with 2 levels can give 6.
        starsToScore+= continent.getLevelIds().length *3 ;

        Score score = new Score();
        score.setPoints(points);
        score.setPointsToScore(pointsToScore);
        score.setStars(stars);
        score.setStarsToScore(starsToScore);

        return score;
    }
}
