/*
 * A serializable bean holding an answer's text and whether it is the right one; until set, these
 * are null and false.
 */
package city.citybreak.quiz.quiz;

import java.io.Serializable;

/**
 * One answer shown for a question, right or wrong.
 */
public class Answer implements Serializable {
    private String text;
    private boolean correct;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }
}
