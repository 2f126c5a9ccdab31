/*
 * Lists the ranks a question's score can reach, each carrying the string resource id of its label;
 * FAIL stores -1 instead of a resource id.
 */
package city.citybreak.quiz.quiz;

import city.citybreak.quiz.R;

/**
 * Represents enum for each question class available
 */
public enum QuestionScorePointsRule {
    GOLD(R.string.score_label_gold),
    SILVER(R.string.score_label_silver),
    BROWN(R.string.score_label_brown),
    FAIL(-1);

    private int scoreLabelId;

    private QuestionScorePointsRule(int id) {
        this.scoreLabelId = id;
    }

    public int getScoreLabelId() {
        return scoreLabelId;
    }
}
