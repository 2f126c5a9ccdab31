/*
 * Extends a level definition with the state of one play: the questions to ask, the running point
 * total, the count of perfects, the answer titles used to fill choices and a history of given
 * answers. QuizFactory creates it through the package-private constructor and fills it, including
 * setQuestions, before returning it.
 */
package city.citybreak.quiz.quiz;

import city.citybreak.quiz.service.badges.HistoryAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 * City Quiz object
 *
 *
 */
public class Quiz extends QuizDefinition implements Cloneable{


    private int questionsInQuizCount;

    private List<Question> questions;
    private int totalPoints = 0;
    private int perfects=0;


    private List<String> allTitles;
    private List<HistoryAnswer> answers=new ArrayList<HistoryAnswer>();


    Quiz() {

    }

    public List<Question> getQuestions() {
        return questions;
    }

    /**
     * The size is captured when the list is assigned, so getQuestionsInQuizCount keeps that count
     * even if the list changes later.
     */
    void setQuestions(List<Question> questions) {
        questionsInQuizCount = questions.size();
        this.questions = questions;

    }

    public void addPoints(int points) {
        this.totalPoints += points;

    }

    public int getTotalPoints() {
        return totalPoints;
    }


    public void addPerfect() {
        perfects++;

    }

    public int getQuestionsInQuizCount() {
        return questionsInQuizCount;
    }


    public int getPerfects() {
        return perfects;
    }

    public void setAllTitles(List<String> allTitles) {
        this.allTitles = allTitles;
    }
    public List<String> getAllTitles() {
        return allTitles;
    }

    public void addAnswer(HistoryAnswer answer) {
        answers.add(answer);
    }

    public List<HistoryAnswer> getAnswers() {
        return answers;
    }
}
