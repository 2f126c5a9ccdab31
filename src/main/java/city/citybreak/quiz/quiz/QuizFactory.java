/*
 * Builds a Quiz for one level by parsing a levels XML stream: the level element whose id matches
 * the request supplies grid size, bonus and threshold points, texts and the names of question
 * files. Unless questions are skipped, it loads the level's questions through QuizLevelXmlFactory
 * and gathers titles from the listed extra files into one shared list that the quiz keeps for
 * filling choices. Failures are logged, not thrown, so a caller can get a partly filled quiz; the
 * stream is closed in every case.
 */
package city.citybreak.quiz.quiz;

import android.content.Context;
import android.util.Log;

import city.citybreak.quiz.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * builds quiz object basing on XMLs
 */
public class QuizFactory {

    public static final String TAG = "City - QuizFactory";

    private QuizFactory() {
        super();
    }

    /**
     * The id is set before parsing, so it holds even when no level matches or parsing fails; with
     * skipQuestions true only the level settings are read.
     */
    public static Quiz getQuizInstance(InputStream in, int currentLevel, boolean skipQuestions, Context context) {
        Utils utils = Utils.getInstance(context);
        List<String> allTitles = new ArrayList<String>();
        Quiz quiz = new Quiz();
        quiz.setId(currentLevel);
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = builder.parse(in, null);

            Element rootElement = doc.getDocumentElement();
            NodeList levelNodes = rootElement.getElementsByTagName("level");
            for(int i=0;i<levelNodes.getLength();i++) {
                Node node = levelNodes.item(i);
                // Every level element needs a numeric id; a missing attribute reads as an empty
                // string, which parseInt rejects, ending the whole parse in the catch below.
                int nodeLevel = Integer.parseInt(((Element) node).getAttribute("id"));
                if(nodeLevel==currentLevel) {
                    int rows= Integer.parseInt(((Element) node).getAttribute("rows"));
                    int cols= Integer.parseInt(((Element) node).getAttribute("cols"));
                    quiz.setRows(rows);
                    quiz.setCols(cols);

                    // The eight point attributes are required in the same way; a missing one
                    // aborts parsing.
                    int firstAnswerBonusPoints = Integer.parseInt(((Element) node).getAttribute("firstAnswerBonusPoints"));
                    int secondAnswerBonusPoints = Integer.parseInt(((Element) node).getAttribute("secondAnswerBonusPoints"));
                    int bronzeQuestionPoints = Integer.parseInt(((Element) node).getAttribute("bronzeQuestionPoints"));
                    int silverQuestionPoints = Integer.parseInt(((Element) node).getAttribute("silverQuestionPoints"));
                    int goldenQuestionPoints = Integer.parseInt(((Element) node).getAttribute("goldenQuestionPoints"));
                    int bronzeQuizPoints = Integer.parseInt(((Element) node).getAttribute("bronzeQuizPoints"));
                    int silverQuizPoints = Integer.parseInt(((Element) node).getAttribute("silverQuizPoints"));
                    int goldenQuizPoints = Integer.parseInt(((Element) node).getAttribute("goldenQuizPoints"));

                    quiz.setFirstAnswerBonusPoints(firstAnswerBonusPoints);
                    quiz.setSecondAnswerBonusPoints(secondAnswerBonusPoints);
                    quiz.setBronzeQuestionPoints(bronzeQuestionPoints);

                    quiz.setSilverQuestionPoints(silverQuestionPoints);
                    quiz.setGoldenQuestionPoints(goldenQuestionPoints);

                    quiz.setBronzeQuizPoints(bronzeQuizPoints);
                    quiz.setSilverQuizPoints(silverQuizPoints);
                    quiz.setGoldenQuizPoints(goldenQuizPoints);

                    String levelDescription = ((Element) node).getAttribute("levelDescription");
                    String xmlName = ((Element) node).getAttribute("xmlName");
                    // Any language other than empty or "en" selects a localised question file by
                    // suffix, e.g. "de" turns "europe" into "europe_de".
                    if(!utils.getLanguage().equals("") && !utils.getLanguage().equals("en")) {
                        xmlName=xmlName+"_"+utils.getLanguage();
                    }
                    // Comma-separated names of further question files that only add to the title
                    // pool; unlike xmlName they get no language suffix.
                    String wrongAnswersXmlNames = ((Element) node).getAttribute("wrongAnswersXmlNames");
                    quiz.setLevelDescription(levelDescription);


                    // The level file supplies both questions and titles; each extra file adds only
                    // titles to the same list.
                    if(!skipQuestions) {
                        QuizLevelXmlFactory.fillQuizWithQuestions(quiz,xmlName,context,allTitles);
                        String[] wrongAnswerLevels = wrongAnswersXmlNames.split(",");

                        for(String wrongAnswerLevel : wrongAnswerLevels) {
                            QuizLevelXmlFactory.fillQuizWithAnswers(quiz,wrongAnswerLevel,context,allTitles);

                        }
                    }




                    int numberOfQuestions=0;
                    // Levels 9 and up count 40 questions and the rest 20; this count only feeds
                    // the maximum score and does not limit the loaded questions.
                    if(currentLevel>=9) {
                        numberOfQuestions=40;
                    } else {
                        numberOfQuestions=20;
                    }
                    // Example: bonuses 5 and 3 on a 3x4 grid with 20 questions give 20*(5+3+12-1)
                    // = 380.
                    int totalPointsToScore=numberOfQuestions*(firstAnswerBonusPoints+secondAnswerBonusPoints+(rows*cols)-1);
                    quiz.setTotalPointsToScore(totalPointsToScore);



                    String isSpecial = ((Element) node).getAttribute("special");
                    // getAttribute returns an empty string rather than null for a missing
                    // attribute, and parseBoolean of that is false, so an absent attribute means
                    // not special.
                    if(isSpecial!=null) {
                        quiz.setSpecial((Boolean.parseBoolean(isSpecial)));
                    } else {
                        quiz.setSpecial(false);
                    }


                    // getAttribute returns an empty string for a missing attribute
                    String name = ((Element) node).getAttribute("name");
                    if(name!=null && !name.isEmpty()) {
                        quiz.setName(name);
                    } else {
                        quiz.setName("Level "+nodeLevel);
                    }


                    String levelBlockRulesMessage = ((Element) node).getAttribute("levelBlockRulesMessage");
                    // Stored even when empty, since a missing attribute yields an empty string.
                    if(levelBlockRulesMessage!=null) {
                        quiz.setLevelBlockRulesMessage(levelBlockRulesMessage);
                    }

                }

                // The same list object is set on every pass and once more after the loop, so the
                // quiz holds the title pool even when the document has no level element.
                quiz.setAllTitles(allTitles);
            }
            quiz.setAllTitles(allTitles);

        } catch (Exception e) {
            // Any failure, such as a bad number or a missing resource, is only logged, and the
            // quiz keeps whatever was set before it.
            Log.e(TAG, "Error QuizFactory", e);
        } finally {
            try {
                // Closing here covers both success and failure; callers must not reuse the stream.
                in.close();
            } catch (IOException e) {
                Log.e(TAG, "Error QuizFactory", e);
            }
        }


        return quiz;
    }



}
