/*
 * Contract for an achievement with a stored earned flag, two award checks and display text.
 */
package city.citybreak.quiz.service.badges;

import city.citybreak.quiz.quiz.Quiz;

public interface Badge {
    boolean isUsed();
    void use();
    boolean shouldBeUsed(HistoryAnswer historyAnswer);
    boolean shouldBeUsed(Quiz quiz);
    String getName();
    String getDescription();
}
