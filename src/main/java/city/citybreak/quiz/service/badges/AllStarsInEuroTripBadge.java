package city.citybreak.quiz.service.badges;

import android.content.Context;

import city.citybreak.quiz.Utils;
import city.citybreak.quiz.quiz.Continent;
import city.citybreak.quiz.quiz.Quiz;
import city.citybreak.quiz.quiz.QuizScorePointsRule;
import city.citybreak.quiz.quiz.ScorePointsRulesService;

public class AllStarsInEuroTripBadge extends AbstractBadge {
    private Context context;
    private Utils utils;

    protected AllStarsInEuroTripBadge(Context context) {
        super(context);
        this.context = context;
        this.utils = Utils.getInstance(context);
    }

    @Override
    public String getName() {
        return "Europe Explorer";
    }

    @Override
    public String getDescription() {
        return "Get all stars in Eurotrip levels";
    }

    /**
     * Ignores which level was just played. It needs GOLD on both levels 3 and 4, judged by their
     * best stored points. The thresholds are looked up in this badge's own continent.
     */
    @Override
    public boolean shouldBeUsed(Quiz quiz) {
        int maxLevel1Points = utils.getMaxLevelPoints(3);
        int maxLevel2Points = utils.getMaxLevelPoints(4);

        QuizScorePointsRule level1QuizScorePointsRule = new ScorePointsRulesService().getQuizScorePointsRule(maxLevel1Points, 3, context, Continent.EUROPE);
        QuizScorePointsRule level2QuizScorePointsRule = new ScorePointsRulesService().getQuizScorePointsRule(maxLevel2Points, 4, context, Continent.EUROPE);

        return level1QuizScorePointsRule == QuizScorePointsRule.GOLD && level2QuizScorePointsRule == QuizScorePointsRule.GOLD;
    }
}
