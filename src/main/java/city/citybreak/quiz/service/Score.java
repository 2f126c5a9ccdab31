/*
 * Holds earned points and stars beside the most points and stars obtainable, as filled by
 * ScoreService per continent or in total; each field defaults to 0.
 */
package city.citybreak.quiz.service;

public class Score {
    private int stars;
    private int starsToScore;
    private int points;
    private int pointsToScore;

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public int getStarsToScore() {
        return starsToScore;
    }

    public void setStarsToScore(int starsToScore) {
        this.starsToScore = starsToScore;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getPointsToScore() {
        return pointsToScore;
    }

    public void setPointsToScore(int pointsToScore) {
        this.pointsToScore = pointsToScore;
    }
}
