/*
 * Holds one quiz question: its id, the name of its drawable image, the correct answer text with
 * its own wrong answers, descriptive names and links, and the scoring state for one play (tries
 * and points still to gain). getAnswers builds the shuffled choices and records which one is
 * correct, so getCorrectAnswer returns null until getAnswers has run. Equality and hashing depend
 * on the id alone.
 */
package city.citybreak.quiz.quiz;

import android.util.Log;

import city.citybreak.quiz.R;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * City Question object
 *
 */
public class Question implements Serializable {

    private int id;
    private String image;
    private int imageId;
    private List<Answer> wrongAnswers;
    private String answer;

    private String countryUrl;
    private String cityUrl;
    private String objectUrl;
    private String countryName;
    private String cityName;
    private String objectName;



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Per-play scoring state; correctAnswer is assigned only inside getAnswers.
     */
    private int tries = 0;
    private int toGainPoints;
    private Answer correctAnswer;

    /**
     * Builds the choices from the correct answer plus every stored wrong answer, then tops them up
     * from allTitles. wrongAnswers must be set before the call; a question with four or more wrong
     * answers yields more than four choices. The topping-up loop ends only once four distinct
     * texts are present, so allTitles must supply enough distinct titles.
     */
    public List<Answer> getAnswers(List<String> allTitles) {
        List<Answer> answers = new ArrayList<Answer>();
        Answer correctAnswer = new Answer();
        correctAnswer.setCorrect(true);
        correctAnswer.setText(answer);
        this.correctAnswer = correctAnswer;
        answers.add(correctAnswer);
        Collections.shuffle(wrongAnswers);
        Iterator<Answer> iterator = wrongAnswers.iterator();
        while(iterator.hasNext()) {
            Answer wrongAnswerItem = iterator.next();
            answers.add(wrongAnswerItem);

        }
        // top up to four answers with random titles from the whole quiz
        if(answers.size()<4) {
            Random r = new Random();
            while(answers.size()<4) {

                String wrongAnswer=allTitles.get(Math.abs(r.nextInt(allTitles.size())));
                // A drawn title already present, the correct answer included, is skipped and
                // another draw is made, so choices stay distinct by text.
                boolean isOnList = false;
                iterator = answers.iterator();
                while(iterator.hasNext()) {
                    Answer existingAnswer = iterator.next();
                    if(existingAnswer.getText().equals(wrongAnswer)) {
                        isOnList = true;
                    }
                }

                if(!isOnList) {
                    Answer wrong = new Answer();
                    wrong.setCorrect(false);
                    wrong.setText(wrongAnswer);
                    answers.add(wrong);
                }
            }
        }

        // The correct answer was added first; this second shuffle mixes it in among the wrong
        // ones.
        Collections.shuffle(answers);
        return answers;
    }

    /**
     * Resolves the image name to a drawable id by reflection on the generated R.drawable class,
     * e.g. image "some_image" reads the static field R.drawable.some_image. Returns 0 when no such
     * field exists, after logging the error.
     */
    public int getImageId() {
        int imageId=0;

        @SuppressWarnings("rawtypes")
        Class res = R.drawable.class;
        Field field;
        try {
            field = res.getDeclaredField(image);
            field.setAccessible(true);
            imageId = (Integer) field.get(null);
        } catch (NoSuchFieldException e) {
            Log.e("City", "asdf", e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return imageId;
    }


    /**
     * Points still obtainable for this question, lowered by the three minus methods below.
     */
    public  int getPointsToScore() {
        return toGainPoints;
    }


    public void setToGainPoints(int toGainPoints) {
        this.toGainPoints = toGainPoints;
    }


    /**
     * Two questions are equal when their ids match, whatever their other fields hold; hashCode
     * returns the id to stay consistent with this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Question question = (Question) o;

        return id == question.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public void setWrongAnswers(List<Answer> wrongAnswers) {
        this.wrongAnswers = wrongAnswers;
    }

    /**
     * Removes one point but never goes below zero.
     */
    public void minusPoint() {
        if(toGainPoints>0) {
            toGainPoints--;
        }
    }

    /**
     * Unlike minusPoint and minus5Points, subtracts with no floor, so the value can become
     * negative.
     */
    public void minusPoints(int points) {

        toGainPoints=toGainPoints-points;
    }

    /**
     * Subtracts five or clamps to zero: 7 points become 2, while 5 or fewer become 0.
     */
    public void minus5Points() {
        if(toGainPoints>5) {
            toGainPoints=toGainPoints-5;
        } else {
            toGainPoints=0;
        }
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public Answer getCorrectAnswer() {
        return correctAnswer;
    }

    public int getTries() {
        return tries;
    }

    public void setTries(int tries) {
        this.tries = tries;
    }

    public void addTry() {
        tries++;
    }


    public String getCountryUrl() {
        return countryUrl;
    }

    public void setCountryUrl(String countryUrl) {
        this.countryUrl = countryUrl;
    }

    public String getCityUrl() {
        return cityUrl;
    }

    public void setCityUrl(String cityUrl) {
        this.cityUrl = cityUrl;
    }

    public String getObjectUrl() {
        return objectUrl;
    }

    public void setObjectUrl(String objectUrl) {
        this.objectUrl = objectUrl;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }
}
