package city.citybreak.quiz.service.badges;

import android.content.Context;

import city.citybreak.quiz.Utils;
import city.citybreak.quiz.quiz.Continent;
import city.citybreak.quiz.quiz.Quiz;
import city.citybreak.quiz.quiz.QuizScorePointsRule;
import city.citybreak.quiz.quiz.ScorePointsRulesService;

public class AllStarsInAsiaBadge extends AbstractBadge {
    private Context context;
    private Utils utils;

    protected AllStarsInAsiaBadge(Context context) {
        super(context);
        this.context = context;
        this.utils = Utils.getInstance(context);
    }

    @Override
    public String getName() {
        return "Asia&Africa Explorer";
    }

    @Override
    public String getDescription() {
        return "Get all stars in Asia&Africa levels";
    }

    /**
     * Ignores which level was just played. It needs GOLD on both levels 5 and 6, judged by their
     * best stored points. The thresholds are looked up in this badge's own continent.
     */
    @Override
    public boolean shouldBeUsed(Quiz quiz) {
        int maxLevel1Points = utils.getMaxLevelPoints(5);
        int maxLevel2Points = utils.getMaxLevelPoints(6);

        QuizScorePointsRule level1QuizScorePointsRule = new ScorePointsRulesService().getQuizScorePointsRule(maxLevel1Points, 5, context, Continent.ASIA);
        QuizScorePointsRule level2QuizScorePointsRule = new ScorePointsRulesService().getQuizScorePointsRule(maxLevel2Points, 6, context, Continent.ASIA);

        return level1QuizScorePointsRule == QuizScorePointsRule.GOLD && level2QuizScorePointsRule == QuizScorePointsRule.GOLD;
    }
}
