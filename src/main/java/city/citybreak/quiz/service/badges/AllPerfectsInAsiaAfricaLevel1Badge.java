/*
 * Badge earned when the finished quiz has id 5 and its perfect count equals its question count,
 * meaning every question was answered perfectly.
 */
package city.citybreak.quiz.service.badges;

import android.content.Context;

import city.citybreak.quiz.quiz.Quiz;

public class AllPerfectsInAsiaAfricaLevel1Badge extends AbstractBadge {
    protected AllPerfectsInAsiaAfricaLevel1Badge(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "Asia&Africa Expert";
    }

    @Override
    public String getDescription() {
        return "Get all perfects Asia&Africa Level 1";
    }

    @Override
    public boolean shouldBeUsed(Quiz quiz) {
        return quiz.getId() == 5 && quiz.getQuestionsInQuizCount() == quiz.getPerfects();
    }
}
