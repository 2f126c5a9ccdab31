/*
 * Badge earned when the finished quiz has id 1 and its perfect count equals its question count,
 * meaning every question was answered perfectly.
 */
package city.citybreak.quiz.service.badges;

import android.content.Context;

import city.citybreak.quiz.quiz.Quiz;

public class AllPerfectsInTopCitiesLevel1Badge extends AbstractBadge {
    protected AllPerfectsInTopCitiesLevel1Badge(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "Top Cities Expert";
    }

    @Override
    public String getDescription() {
        return "Get all perfects Top Cities Level 1";
    }

    @Override
    public boolean shouldBeUsed(Quiz quiz) {
        return quiz.getId() == 1 && quiz.getQuestionsInQuizCount() == quiz.getPerfects();
    }
}
