/*
 * Maps each score tier to a star count, from three for GOLD down to zero for LOST.
 */
package city.citybreak.quiz.quiz;

public enum QuizScorePointsRule {
     GOLD (3), SILVER (2), BROWN (1), LOST (0);

    private QuizScorePointsRule(int stars) {
        this.stars = stars;
    }

    private final int stars;

    public int getStars() {
        return stars;
    }
}
