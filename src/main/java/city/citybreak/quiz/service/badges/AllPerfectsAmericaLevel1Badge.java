/*
 * Badge earned when the finished quiz has id 7 and its perfect count equals its question count,
 * meaning every question was answered perfectly.
 */
package city.citybreak.quiz.service.badges;

import android.content.Context;

import city.citybreak.quiz.quiz.Quiz;

public class AllPerfectsAmericaLevel1Badge extends AbstractBadge {
    protected AllPerfectsAmericaLevel1Badge(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "America Expert";
    }

    @Override
    public String getDescription() {
        return "Get all perfects Americas Level 1";
    }

    @Override
    public boolean shouldBeUsed(Quiz quiz) {
        return quiz.getId() == 7 && quiz.getQuestionsInQuizCount() == quiz.getPerfects();
    }
}
