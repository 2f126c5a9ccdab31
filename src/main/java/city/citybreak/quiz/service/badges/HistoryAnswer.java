package city.citybreak.quiz.service.badges;

/**
 * How one question of a level was answered: right or wrong, and for how many points.
 */
public class HistoryAnswer {
    private boolean correct;
    private int levelId;
    private int points;
    private int questionId;

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }
}
