/*
 * Reads question files stored as raw resources, turns each question element into a Question and
 * appends every answer text it meets to a caller-supplied title list. fillQuizWithQuestions keeps
 * the parsed questions, shuffled, as the quiz's question list, while fillQuizWithAnswers parses a
 * file the same way but keeps only the titles. Parser and I/O errors are printed and leave an
 * empty or partial list.
 */
package city.citybreak.quiz.quiz;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * When choosing level, quiz object has to be constructed with questions
 */
public class QuizLevelXmlFactory {
    private QuizLevelXmlFactory() {
        super();
    }

    /**
     * Replaces any earlier question list and resets the question count through setQuestions; this
     * file's titles are appended after those already collected.
     */
    public static void fillQuizWithQuestions(Quiz quiz, String xmlName, Context context, List<String> allTitles) {
          List<Question> questions = getQuestionAndAddTitles(quiz, xmlName,context,allTitles);
                Collections.shuffle(questions);
                quiz.setQuestions(questions);
    }


    // only collects the answer titles of the given level into allTitles
    public static void fillQuizWithAnswers(Quiz quiz, String xmlName, Context context, List<String> allTitles) {
                // Parses the whole file, wrong answers and images included, and keeps only the
                // titles added to allTitles.
                getQuestionAndAddTitles(quiz, xmlName,context,allTitles);


    }


    /**
     * Scans only the direct children of a question element by name; unknown elements and
     * whitespace text nodes are ignored, and a missing element leaves its field at the default.
     */
    private static Question getQuestion(Node questionItem,
                                        List<String> allTitles) {
        Question question= new Question();

        NodeList childNodes = questionItem.getChildNodes();
        for(int i=0;i<childNodes.getLength();i++) {
            Node childNode = childNodes.item(i);
            if(childNode.getNodeName().equals("id")) {
                // The id text must be a bare integer; whitespace or other text throws
                // NumberFormatException, which the catches in getQuestionAndAddTitles do not
                // handle, so it reaches the catch in QuizFactory.
                int id = Integer.parseInt(childNode.getTextContent());
                question.setId(id);
            }

            if(childNode.getNodeName().equals("image")) {

                String image=childNode.getTextContent();
                question.setImage(image);

            }
            if(childNode.getNodeName().equals("countryUrl")) {

                String countryUrl=childNode.getTextContent();
                question.setCountryUrl(countryUrl);

            }

            if(childNode.getNodeName().equals("cityUrl")) {

                String cityUrl=childNode.getTextContent();
                question.setCityUrl(cityUrl);

            }

            if(childNode.getNodeName().equals("objectUrl")) {

                String objectUrl=childNode.getTextContent();
                question.setObjectUrl(objectUrl);

            }


            if(childNode.getNodeName().equals("countryName")) {

                String countryName=childNode.getTextContent();
                question.setCountryName(countryName);

            }

            if(childNode.getNodeName().equals("cityName")) {

                String cityName=childNode.getTextContent();
                question.setCityName(cityName);

            }

            if(childNode.getNodeName().equals("objectName")) {

                String objectName=childNode.getTextContent();
                question.setObjectName(objectName);

            }

            if(childNode.getNodeName().equals("answer")) {

                String answer=childNode.getTextContent();
                question.setAnswer(answer);
                // Titles are added as they are read, so duplicates across files stay in the list;
                // Question.getAnswers skips them by text when drawing choices.
                allTitles.add(answer);
            }

            if(childNode.getNodeName().equals("wrongAnswers")) {
                // A question without this element keeps wrongAnswers unset, and getAnswers needs
                // it set.
                List<Answer> wrongAnswers = getWrongAnswers(childNode);
                question.setWrongAnswers(wrongAnswers);


            }
        }
        return question;
    }

    private static List<Question> getQuestionAndAddTitles(Quiz quiz, String xmlName, Context context, List<String> allTitles) {
        List<Question> result = new ArrayList<Question>();
        // getIdentifier returns 0 for an unknown name, and openRawResource then throws
        // Resources.NotFoundException outside the try, so it propagates to the caller.
        int resID = context.getResources().getIdentifier(xmlName, "raw", context.getPackageName());
        InputStream in = context.getResources().openRawResource(resID);

        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in, null);

            Element rootElementQuestion = doc.getDocumentElement();
            // getElementsByTagName finds question elements at any depth, in document order.
            NodeList questionNodes = rootElementQuestion.getElementsByTagName("question");
            for(int i=0;i<questionNodes.getLength();i++) {
                Node questionNode = questionNodes.item(i);
                Question question =getQuestion(questionNode,allTitles);
                result.add(question);
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Collects every direct wrongAnswer child as an incorrect Answer, in document order.
     */
    private static List<Answer> getWrongAnswers(Node wrongAnswersNode) {
        List<Answer> wrongAnswers = new ArrayList<Answer>();
        NodeList wrongAnswerNodes = wrongAnswersNode.getChildNodes();
        for(int j=0;j<wrongAnswerNodes.getLength();j++) {
            Node item = wrongAnswerNodes.item(j);
            // The name check skips whitespace text nodes and any other elements between the
            // wrongAnswer entries.
            if(item.getNodeName().equals("wrongAnswer")) {
                Answer wrongAnswer = new Answer();
                wrongAnswer.setCorrect(false);
                wrongAnswer.setText(item.getTextContent());
                wrongAnswers.add(wrongAnswer);
            }
        }
        return wrongAnswers;
    }


}
