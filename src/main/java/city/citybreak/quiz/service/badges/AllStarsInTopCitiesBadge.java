/*
 * Decides a badge for Top Cities from the best stored points of levels 1 and 2, graded by
 * ScorePointsRulesService; the name and description are fixed strings, and the earned flag comes
 * from AbstractBadge.
 */
package city.citybreak.quiz.service.badges;

import android.content.Context;

import city.citybreak.quiz.Utils;
import city.citybreak.quiz.quiz.Continent;
import city.citybreak.quiz.quiz.Quiz;
import city.citybreak.quiz.quiz.QuizScorePointsRule;
import city.citybreak.quiz.quiz.ScorePointsRulesService;

public class AllStarsInTopCitiesBadge extends AbstractBadge {
    /**
     * Kept here because the base class's context field is private.
     */
    private Context context;
    private Utils utils;

    protected AllStarsInTopCitiesBadge(Context context) {
        super(context);
        this.context = context;
        this.utils = Utils.getInstance(context);
    }

    @Override
    public String getName() {
        return "Top Cities Explorer";
    }

    @Override
    public String getDescription() {
        return "Get all stars in Top Cities levels";
    }

    /**
     * Ignores which level was just played. It needs GOLD on both levels 1 and 2, judged by their
     * best stored points. The thresholds are looked up in this badge's own continent.
     */
    @Override
    public boolean shouldBeUsed(Quiz quiz) {
        int maxLevel1Points = utils.getMaxLevelPoints(1);
        int maxLevel2Points = utils.getMaxLevelPoints(2);

        // A new rules service is made for each lookup; it has no fields, so nothing carries over
        // between calls.
        QuizScorePointsRule level1QuizScorePointsRule = new ScorePointsRulesService().getQuizScorePointsRule(maxLevel1Points, 1, context, Continent.TOP_CITIES);
        QuizScorePointsRule level2QuizScorePointsRule = new ScorePointsRulesService().getQuizScorePointsRule(maxLevel2Points, 2, context, Continent.TOP_CITIES);

        // With a gold threshold of 90 on both levels, bests of 95 and 89 grade as GOLD and SILVER,
        // so this returns false.
        return level1QuizScorePointsRule == QuizScorePointsRule.GOLD && level2QuizScorePointsRule == QuizScorePointsRule.GOLD;
    }
}
