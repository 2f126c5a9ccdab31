/*
 * Carries the settings of one level as read from the levels XML: tile grid size, bonus points,
 * point thresholds for bronze, silver and gold on a single question and on the whole quiz, the
 * maximum score, descriptive texts, the special flag and the continent. Apart from plain accessors
 * its one piece of logic is getQuestionScorePointsRule, which maps a question's points to a rank
 * using the three question thresholds.
 */
package city.citybreak.quiz.quiz;

/**
 * Represents definition and its rules of specific quiz element
 *
 */
public class QuizDefinition {

    /**
     * Tile grid size; QuizFactory multiplies rows by cols when computing totalPointsToScore.
     */
    private int rows;
    private int cols;

    /**
     * Minimum points a single question needs for each rank, compared in
     * getQuestionScorePointsRule.
     */
    private int bronzeQuestionPoints;
    private int silverQuestionPoints;
    private int goldenQuestionPoints;

    /**
     * Quiz-wide counterparts of the question thresholds, read from the same level element.
     */
    private int bronzeQuizPoints;
    private int silverQuizPoints;
    private int goldenQuizPoints;

    /**
     * Maximum obtainable score, set by QuizFactory from question count, both bonuses and grid
     * size.
     */
    private int totalPointsToScore;

    private String levelDescription;
    private boolean isSpecial;
    /**
     * Falls back to "Level " plus the level id when the XML gives no name.
     */
    private String name;
    /**
     * Empty when the level element has no levelBlockRulesMessage attribute.
     */
    private String levelBlockRulesMessage;
    private int id;
    private Continent continent;

    /**
     * Read from the attributes of the same names; both enter the totalPointsToScore formula.
     */
    private int firstAnswerBonusPoints;
    private int secondAnswerBonusPoints;


    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getCols() {
        return cols;
    }

    public void setCols(int cols) {
        this.cols = cols;
    }

    public int getFirstAnswerBonusPoints() {
        return firstAnswerBonusPoints;
    }

    public void setFirstAnswerBonusPoints(int firstAnswerBonusPoints) {
        this.firstAnswerBonusPoints = firstAnswerBonusPoints;
    }

    public int getSecondAnswerBonusPoints() {
        return secondAnswerBonusPoints;
    }

    public void setSecondAnswerBonusPoints(int secondAnswerBonusPoints) {
        this.secondAnswerBonusPoints = secondAnswerBonusPoints;
    }

    public int getBronzeQuestionPoints() {
        return bronzeQuestionPoints;
    }

    public void setBronzeQuestionPoints(int bronzeQuestionPoints) {
        this.bronzeQuestionPoints = bronzeQuestionPoints;
    }

    public int getSilverQuestionPoints() {
        return silverQuestionPoints;
    }

    public void setSilverQuestionPoints(int silverQuestionPoints) {
        this.silverQuestionPoints = silverQuestionPoints;
    }

    public int getGoldenQuestionPoints() {
        return goldenQuestionPoints;
    }

    public void setGoldenQuestionPoints(int goldenQuestionPoints) {
        this.goldenQuestionPoints = goldenQuestionPoints;
    }

    public int getBronzeQuizPoints() {
        return bronzeQuizPoints;
    }

    public void setBronzeQuizPoints(int bronzeQuizPoints) {
        this.bronzeQuizPoints = bronzeQuizPoints;
    }

    public int getSilverQuizPoints() {
        return silverQuizPoints;
    }

    public void setSilverQuizPoints(int silverQuizPoints) {
        this.silverQuizPoints = silverQuizPoints;
    }

    public int getGoldenQuizPoints() {
        return goldenQuizPoints;
    }

    public void setGoldenQuizPoints(int goldenQuizPoints) {
        this.goldenQuizPoints = goldenQuizPoints;
    }

    public int getTotalPointsToScore() {
        return totalPointsToScore;
    }

    public void setTotalPointsToScore(int totalPointsToScore) {
        this.totalPointsToScore = totalPointsToScore;
    }


    public String getLevelDescription() {
        return levelDescription;
    }

    public void setLevelDescription(String levelDescription) {
        this.levelDescription = levelDescription;
    }

    public boolean isSpecial() {
        return isSpecial;
    }

    public void setSpecial(boolean special) {
        isSpecial = special;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevelBlockRulesMessage() {
        return levelBlockRulesMessage;
    }

    public void setLevelBlockRulesMessage(String levelBlockRulesMessage) {
        this.levelBlockRulesMessage = levelBlockRulesMessage;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Checks thresholds from gold downward and returns the first one met, so it relies on gold >=
     * silver >= bronze. With thresholds 20, 15 and 10, 20 points give GOLD, 17 give SILVER, 12
     * give BROWN and 9 give FAIL.
     */
    public QuestionScorePointsRule getQuestionScorePointsRule(int points) {
        QuestionScorePointsRule q;
        if (points>=getGoldenQuestionPoints()) {
            q = QuestionScorePointsRule.GOLD;
        } else if (points>=getSilverQuestionPoints()) {

            q = QuestionScorePointsRule.SILVER;
        } else if (points >= getBronzeQuestionPoints()) {
            q = QuestionScorePointsRule.BROWN;

        } else {
            q = QuestionScorePointsRule.FAIL;
        }
        return q;
    }

    public Continent getContinent() {
        return continent;
    }

    public void setContinent(Continent continent) {
        this.continent = continent;
    }


}
