/*
 * Badge earned when the finished quiz has id 3 and its perfect count equals its question count,
 * meaning every question was answered perfectly.
 */
package city.citybreak.quiz.service.badges;

import android.content.Context;

import city.citybreak.quiz.quiz.Quiz;

public class AllPerfectsInEuroTripLevel1Badge extends AbstractBadge {
    protected AllPerfectsInEuroTripLevel1Badge(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "Europe Expert";
    }

    @Override
    public String getDescription() {
        return "Get all perfects Eurotrip Level 1";
    }

    @Override
    public boolean shouldBeUsed(Quiz quiz) {
        return quiz.getId() == 3 && quiz.getQuestionsInQuizCount() == quiz.getPerfects();
    }
}
