/*
 * Plays a picture quiz for one continent, one question at a time, with the quiz loaded from a raw
 * resource named by the continent's XML name. The quiz, the level and the questions are shared
 * through static fields on QuizManager plus the static currentQuestion, so other screens see the
 * same state. Each question is taken from the queue by reCreate, which binds the four answer views
 * to onCorrectAnswer or onWrongAnswer. Both of these call endQuestion, which records a
 * HistoryAnswer and shows the score layer. showTile reveals tiles and deducts points until the
 * question is answered, and after that it moves on to the next question; an empty queue leads to
 * SummaryActivity.
 */
package city.citybreak.quiz.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import city.citybreak.quiz.FlipAdListener;
import city.citybreak.quiz.HideStaticAdListenerWrapper;
import city.citybreak.quiz.R;
import city.citybreak.quiz.Utils;
import city.citybreak.quiz.quiz.Answer;
import city.citybreak.quiz.quiz.Continent;
import city.citybreak.quiz.quiz.Question;
import city.citybreak.quiz.quiz.QuestionScorePointsRule;
import city.citybreak.quiz.quiz.Quiz;
import city.citybreak.quiz.quiz.QuizFactory;
import city.citybreak.quiz.quiz.QuizManager;
import city.citybreak.quiz.service.badges.HistoryAnswer;
import city.citybreak.quiz.views.QuizImageView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuizActivity extends AbstractActivity {

	public static final String TAG = "City - QuizActivity";
	/**
	 * Question now on screen; it is static so that it outlives this instance and is passed to the
	 * info screen.
	 */
	public static Question currentQuestion;
	private Utils utils;
	private QuizImageView quizImageView;
	private AdView adView;
	private Button countryInfoButton;
	private TextView ticketsTextView;
	/**
	 * Set by endQuestion and cleared by reCreate; it decides whether a tap in showTile reveals a
	 * tile or moves on to the next question.
	 */
	private boolean questionIsAnswered = false;
	private Continent continent;
	/**
	 * Counter for the error log only: set to 1 when a quiz is loaded and raised once for each
	 * question shown.
	 */
	static int debugQuestion = 0;
	
	@Override
	protected void onDestroy(){
		// The ad view is only looked up when a banner is requested, so it may still be null here.
		if (adView != null) {
			adView.destroy();
	   	}
		unbindDrawables(quizImageView);
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quiz);
		countryInfoButton = (Button) findViewById(R.id.country_info_button);
		// A missing "continent" extra or a missing extras bundle throws here, before the try
		// block, and is not caught.
		continent = (Continent) getIntent().getExtras().getSerializable("continent");
		String message = "";
		try {
			utils = Utils.getInstance(getApplicationContext());
			// The level must be stored before the quiz is built, because QuizFactory takes it as
			// an argument.
			QuizManager.currentLevel = getIntent().getExtras().getInt("currentLevel");
			int resID=getResources().getIdentifier(continent.getXmlName() , "raw", getPackageName());
			Quiz quiz = QuizFactory.getQuizInstance(getResources().openRawResource(resID), QuizManager.currentLevel, 
					false, getApplicationContext());
			debugQuestion = 1;
			// The quiz is published to QuizManager before reCreate, which reads it from there.
			QuizManager.quiz = quiz;
			quiz.setContinent(continent);
			reCreate();
			addAddsToView();
		} catch (Exception e) {
			try {
				// Builds a diagnostic line from the shared state; it has its own try so that a
				// failure while building it cannot stop the log and the return to the main screen.
				message = "currentLevel=[" + String.valueOf(QuizManager.currentLevel) + "],debugQuestion=[" + debugQuestion + "]";
				message +=",quiz=[" + QuizManager.quiz + "],currentQuestion=[" + QuizManager.currentQuestion + "]";
			} catch (Exception e1){
				
			}
			Log.e(TAG, message, e);
			Intent intent = new Intent(this, MyActivity.class); 
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Resets the screen to question mode, then either shows the next question or, once the queue
	 * is empty, finishes and opens the summary.
	 */
	public void reCreate() {
		questionIsAnswered = false;
		View scoreLayout = findViewById(R.id.score_layout);
		scoreLayout.setVisibility(View.GONE);
		countryInfoButton.setVisibility(View.GONE);
		LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.quiz_bottom);
		bottomLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.star_first).setVisibility(View.VISIBLE);
		findViewById(R.id.star_second).setVisibility(View.VISIBLE);
		findViewById(R.id.star_third).setVisibility(View.VISIBLE);

		Quiz quiz = QuizManager.quiz;
		int currentLevel = QuizManager.currentLevel;
		// If the shared quiz or its question list is gone, the quiz is reloaded from the
		// continent's resource for this call.
		if (quiz == null || quiz.getQuestions() == null) {
			int resID=getResources().getIdentifier(continent.getXmlName() , "raw", getPackageName());
			quiz = QuizFactory.getQuizInstance(getResources().openRawResource(resID), currentLevel, 
					false, getApplicationContext());
			debugQuestion = 1;
		}

		if (!quiz.getQuestions().isEmpty()) {
			debugQuestion++;
	        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.quiz_main_layout);
	        // Odd levels 1, 3, 5 and 7 get the help background only while 15 or more questions
	        // remain; endQuestion always puts back the plain background.
	        if ((currentLevel == 1 || currentLevel == 3 ||  currentLevel==5 || currentLevel==7) && quiz.getQuestions().size() >=15) {
	        	mainLayout.setBackgroundResource(R.drawable.background_light_help);
	        }

			currentQuestion = quiz.getQuestions().get(0);
			// Removing the head makes the list a queue, so its size after this line is the number
			// of questions still to come.
			quiz.getQuestions().remove(0);
			
			// Starting value for the tile view: both bonuses plus one point per tile except one;
			// with bonuses 3 and 2 on a 4x4 grid it is 3+2+16-1 = 20.
			int questionPointsToScore = quiz.getFirstAnswerBonusPoints() + quiz.getSecondAnswerBonusPoints() + quiz.getRows()*quiz.getCols() - 1;
			
			LinearLayout quizLayout = (LinearLayout) findViewById(R.id.quizLLayout);
			// Drops the previous question's tile view before a new one is added.
			quizLayout.removeAllViews();
			
			quizImageView = new QuizImageView(QuizActivity.this, questionPointsToScore, quiz.getCols(), quiz.getRows());
			quizLayout.addView(quizImageView);
			
			TextView aAnswer = (TextView) findViewById(R.id.a_answer);
			TextView bAnswer = (TextView) findViewById(R.id.b_answer);
			TextView cAnswer = (TextView) findViewById(R.id.c_answer);
			TextView dAnswer = (TextView) findViewById(R.id.d_answer);
			
			List<TextView> answerTextViews = Arrays.asList(aAnswer, bAnswer, cAnswer, dAnswer);
	
			String answerText;
			int i = 0;
			// Each answer takes the next of the four views in order, so at most four answers can
			// be placed.
			for (Answer answer : currentQuestion.getAnswers(quiz.getAllTitles())) {
				TextView textView = answerTextViews.get(i);
				// Long text is cut at the last space within the first 32 characters, or at 32 if
				// there is no space; a 40-character text with its last early space at index 27
				// becomes its first 27 characters plus "...".
				if (answer.getText().length() > 32) {
					int lastSpace = answer.getText().substring(0, 32).lastIndexOf(" ");
					if (lastSpace < 0) {
						lastSpace = 32;
					}
					answerText = answer.getText().substring(0, lastSpace) + "...";
				} else {
					answerText = answer.getText();
				}
				textView.setText(answerText);
				if (answer.isCorrect()) {
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onCorrectAnswer(v);
						}
					});
				} else {
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onWrongAnswer(v);
						}
					});
				}
				++i;
			}
			repaintTotalPointsLabel();
	
	        TextView toGainPoints = (TextView) findViewById(R.id.to_gain_label);
	        toGainPoints.setText("" + questionPointsToScore);
	
	        countryInfoButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                // Clicking stores a flag that showScoreLayer reads, so the shake hint stops
	                // once the info button has been used.
	                SharedPreferences sharedPreferences = getSharedPreferences("info_button",
	                        MODE_PRIVATE);
	                SharedPreferences.Editor editor = sharedPreferences.edit();
	                editor.putBoolean("has_bean_cliked", true);
	                editor.commit();
	                Intent intent = new Intent(QuizActivity.this, WebViewActivity.class);
	                intent.putExtra("question", currentQuestion);
	                QuizActivity.this.startActivity(intent);
	            }
	        });
		} else {
			// The activity finishes before memory is freed and the summary starts, so the back
			// stack does not return to an empty quiz.
			this.finish();
			freeMemory();
			Intent intent = new Intent(this, SummaryActivity.class);
			startActivity(intent);
		}
	}

	private void addAddsToView() {
        ImageView songQuizAd = (ImageView) findViewById(R.id.song_quiz_ad);
        // The promo image is hidden when the promoted package is installed; otherwise a tap opens
        // its store listing.
        if (isSongQuizInstalled()) {
            songQuizAd.setVisibility(View.GONE);
        } else {
            songQuizAd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=quess.song.music.pop.quiz&referrer=utm_source%3Dcity-quiz%26utm_medium%3Dbanner%26utm_campaign%3Dcity-quiz"));
					startActivity(intent);
				}
            });
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.adView);
        // The banner area is dropped only when the device is offline and the promoted app is
        // installed; in every other case an ad is requested.
        if (utils.isOffline() && isSongQuizInstalled()){
            linearLayout.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest();
            adView = (AdView) findViewById(R.id.ad);
            FlipAdListener flipAdListener = new FlipAdListener(adView);
            // The wrapper gets the promo image and the ad view as well as the flip listener, so ad
            // events can change both views.
            HideStaticAdListenerWrapper staticAdListenerWrapper = new HideStaticAdListenerWrapper(flipAdListener, songQuizAd, adView);
    		adView.setAdListener(staticAdListenerWrapper);
            adView.loadAd(adRequest);
        }
	}

    private boolean isSongQuizInstalled() {
        boolean installed;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that exception is the only way "not installed" is detected.
            getPackageManager().getPackageInfo("quess.song.music.pop.quiz", 0);
            installed =  true;
        } catch (PackageManager.NameNotFoundException e) {
            installed =  false;
        }
        return installed;
    }
	
    @Override
    public void onBackPressed() {
    	toBackActivity();
    }
    
    private void toBackActivity() {
    	// The confirm dialog cannot be dismissed by touching outside it or by pressing back, so
    	// one of the two buttons must be pressed.
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage("Are you sure you want to exit?")
    	       .setCancelable(false)
    	       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    		    	   freeMemory();
    		    	   QuizActivity.this.finish();
    		    	   Intent intent = null;
    		    	   // Levels 9 and above belong to the special level list; lower levels return
    		    	   // to the normal level list for the same continent.
    		    	   if (QuizManager.currentLevel >= 9) {
    			    	   intent = new Intent(QuizActivity.this, SpecialLevelActivity.class);
    		    	   } else {
    			    	   intent = new Intent(QuizActivity.this, LevelActivity.class);
    		    	   }
    		    	   intent.putExtra("continent", QuizManager.quiz.getContinent()); 
    			       startActivity(intent);
    	           }
    	       })
    	       .setNegativeButton("No", new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	                dialog.cancel();
    	           }
    	       });
    	AlertDialog alert = builder.create();
    	alert.show();
    }
    
	public void backPressed(View v) { 	
		toBackActivity();
 	}

	
	private void onCorrectAnswer(View v) {
		Quiz quiz = QuizManager.quiz;
		// Points are added with the question's value as it stands, after any deductions made by
		// showTile.
		quiz.addPoints(currentQuestion.getPointsToScore());
		showScoreLayer();
		if (!utils.isSilentMode()) {
			utils.play(getApplicationContext(), R.raw.correct);
		}
		endQuestion(true);
	}
	
	/**
	 * Common end of a question, right or wrong: it reveals the full image, stores the result in
	 * the quiz history and fills in the score layer.
	 */
	private void endQuestion(boolean areCorrect){
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.quiz_main_layout);
		mainLayout.setBackgroundResource(R.drawable.background_light);
		quizImageView.showFullImage();
		showScoreLayer();
		Quiz quiz = QuizManager.quiz;
		// For a wrong answer onWrongAnswer has already set this to 0, so the history records zero
		// points.
		int points = currentQuestion.getPointsToScore();
		HistoryAnswer historyAnswer = new HistoryAnswer();
		historyAnswer.setCorrect(areCorrect);
		historyAnswer.setLevelId(quiz.getId());
		historyAnswer.setPoints(points);
		historyAnswer.setQuestionId(currentQuestion.getId());
		quiz.addAnswer(historyAnswer);
		
		logEndQuestion(areCorrect, points);
		
		TextView scoreMessage = (TextView) findViewById(R.id.score_movie);
		TextView score = (TextView) findViewById(R.id.score_current);
		
		//informs how many cities more to finish level
		TextView citiesLeft = (TextView) findViewById(R.id.movies_left);
		
		String label = "";
		// The singular label is used when one or no question is left.
		if (quiz.getQuestions().size() > 1) {
		    label = getString(R.string.movies_left);
		} else {
			label = getString(R.string.movie_left); 
		}
		citiesLeft.setText(quiz.getQuestions().size() + " " + label);
		
		LinearLayout starsLayout = (LinearLayout) findViewById(R.id.score_stars);
		LinearLayout nextTimeWillBeBetterLayout = (LinearLayout) findViewById(R.id.score_next_time);
		if (areCorrect) { 
			QuestionScorePointsRule questionScorePointsRule = quiz.getQuestionScorePointsRule(points);
			// Only a GOLD rating counts as a perfect answer.
			if (questionScorePointsRule == QuestionScorePointsRule.GOLD) {
				quiz.addPerfect();
			}
			scoreMessage.setText(questionScorePointsRule.getScoreLabelId());
	
			String scoreText = getResources().getString(R.string.score_success);
			score.setText(scoreText + ": " + points);
			paintStars(points);
			starsLayout.setVisibility(View.VISIBLE);
			nextTimeWillBeBetterLayout.setVisibility(View.GONE);
		} else {
			// A wrong answer shows the correct answer, cut to 32 characters the same way as the
			// answer buttons.
			String answerText = currentQuestion.getCorrectAnswer().getText();
			if (answerText.length() > 32) {
				int lastSpace = answerText.substring(0, 32).lastIndexOf(" ");
				if (lastSpace < 0) {
					lastSpace = 32;
				}
				answerText = answerText.substring(0, lastSpace) + "..."; 
			}
			scoreMessage.setText(answerText);
			
			String scoreText = getResources().getString(R.string.score_success);
			score.setText(scoreText + ": " +  points);
			starsLayout.setVisibility(View.GONE);
			nextTimeWillBeBetterLayout.setVisibility(View.VISIBLE);
		}
		
		repaintTotalPointsLabel();
        repaintCurrentImagePoints();
		questionIsAnswered = true;
		// Detaches the tile view's background drawable callback once the question is over.
		unbindDrawables(quizImageView);
	}

	private void logEndQuestion(boolean correct, int points) {
		Map<String, String> eventParameters = new LinkedHashMap<String, String>();
		eventParameters.put("level", String.valueOf(QuizManager.currentLevel));
		eventParameters.put("question", String.valueOf(currentQuestion.getId()));
		eventParameters.put("points", String.valueOf(points));
		eventParameters.put("correct", String.valueOf(correct));
	}

	private int paintStars(int points) {
		ImageView star1 = (ImageView) findViewById(R.id.star_first);
		ImageView star2 = (ImageView) findViewById(R.id.star_second);
		ImageView star3 = (ImageView) findViewById(R.id.star_third);
		// The list order is second, first, third, so stars are hidden starting from the second
		// star; SILVER hides only the second, and BROWN hides the second and the first.
		List<ImageView> stars = Arrays.asList(star2, star1, star3);
		
		int starsToHide;
		Quiz quiz = QuizManager.quiz;
		QuestionScorePointsRule questionScorePointsRule = quiz.getQuestionScorePointsRule(points);
		if (questionScorePointsRule == QuestionScorePointsRule.GOLD) {
			starsToHide = 0;
		} else if (questionScorePointsRule == QuestionScorePointsRule.SILVER) {
			starsToHide = 1;
		} else if (questionScorePointsRule == QuestionScorePointsRule.BROWN) {
			starsToHide = 2;
		} else {
			// Any rating other than the three named ones hides all three stars.
			starsToHide = 3;
		}

		for (int i = 0; i < starsToHide; ++i) {
			stars.get(i).setVisibility(View.GONE);
		}
		
		return 3 - starsToHide;
	}
	
	private void showScoreLayer() {
        LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.quiz_bottom);
        bottomLayout.setVisibility(View.GONE);
        View scoreLayout = findViewById(R.id.score_layout);
        scoreLayout.setVisibility(View.VISIBLE);
        countryInfoButton.setVisibility(View.VISIBLE);
        SharedPreferences sharedPreferences = getSharedPreferences("info_button", MODE_PRIVATE);
        boolean hasBeanClicked = sharedPreferences.getBoolean("has_bean_cliked", false);
        // The info button shakes on every score screen until it has been clicked once.
        if (!hasBeanClicked){
	        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);          
	        countryInfoButton.startAnimation(shake);
        }
	}	
	
	private void onWrongAnswer(View v) {
        if (!utils.isVibrationOff()) {
    		Vibrator vibrator=(Vibrator) getSystemService(VIBRATOR_SERVICE);
    		vibrator.vibrate(300);
        }
		if (!utils.isSilentMode()) {
			utils.play(getApplicationContext(), R.raw.wrong);
		}
        // Points are cleared before endQuestion so that the wrong answer is stored and shown as
        // zero.
        currentQuestion.setToGainPoints(0);
		endQuestion(false);
	}
	
	public void startQuizActivity(View view) {
		reCreate();
	}
	
	private void freeMemory() {
		// The view is captured first because reCreate replaces the field while the background
		// thread may still be clearing the old images.
		final QuizImageView oldQuizImageView = quizImageView;
		new Thread(new Runnable(){
			@Override
			public void run(){
				if (oldQuizImageView!=null){
					oldQuizImageView.clearImages();
					unbindDrawables(oldQuizImageView);
				}
			}
		}).start();
	}
	
	public void showTile(View view) {
		if (!questionIsAnswered){ 
			quizImageView.showNextTile();
			// The first reveal costs the first-answer bonus plus one and the second costs the
			// second bonus plus one, after which each tile costs one; with bonuses 3 and 2 the
			// steps are -4, -3, -1, -1 and so on.
			if (currentQuestion.getTries()==0){
				currentQuestion.minusPoints(QuizManager.quiz.getFirstAnswerBonusPoints() + 1); //one point per tile and place adjusted for first and second tries
			} else if (currentQuestion.getTries()==1){ 
				currentQuestion.minusPoints(QuizManager.quiz.getSecondAnswerBonusPoints()+1);
			} else {
				currentQuestion.minusPoint();
			}
			// The score is clamped at zero, and at zero the question ends as if it were answered
			// wrongly.
			if (currentQuestion.getPointsToScore()<0){
				currentQuestion.setToGainPoints(0);
			}
			currentQuestion.addTry();
			repaintCurrentImagePoints();
			if (currentQuestion.getPointsToScore() <=0){
				endQuestion(false);
			} 
			quizImageView.invalidate();
		} else {
			// Once the question is answered, a tap here moves on to the next question.
			freeMemory();
			reCreate();
		}
	}
	
    private void repaintCurrentImagePoints() {
        TextView toGainPointsLabel = (TextView) findViewById(R.id.to_gain_label);
        toGainPointsLabel.setText(String.valueOf(currentQuestion.getPointsToScore()));
        toGainPointsLabel.invalidate();
    }
	
	private void repaintTotalPointsLabel() {
        TextView totalPoinsLabel = (TextView) findViewById(R.id.total_points_label);
        totalPoinsLabel.setText(String.valueOf(QuizManager.quiz.getTotalPoints()));
	}

	private void unbindDrawables(QuizImageView view) {
		// Clearing the callback detaches the background drawable from the view; a null view or a
		// view with no background is skipped.
		if (view != null && view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
	}	
	
}
