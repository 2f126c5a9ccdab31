/*
 * Shows the result of the quiz just played, read from the static QuizManager.quiz and
 * QuizManager.currentLevel. onCreate does the following in order: it stores a new best score,
 * flags the leaderboard submission or submits now, and paints stars from the score rule. It then
 * works out the next level in the continent's order, unlocking it on any result other than LOST.
 * Last, it turns newly earned badges into tickets, one per badge. The navigation handlers return
 * to the special level list for level ids 9 and up and to the normal list otherwise, or to the
 * continent list when no quiz is set. startLevelsActivity also clears the quiz and shows a rate
 * request the first time.
 */
package city.citybreak.quiz.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import city.citybreak.quiz.R;
import city.citybreak.quiz.Utils;
import city.citybreak.quiz.quiz.Quiz;
import city.citybreak.quiz.quiz.QuizManager;
import city.citybreak.quiz.quiz.QuizScorePointsRule;
import city.citybreak.quiz.quiz.ScorePointsRulesService;
import city.citybreak.quiz.service.CoinsService;
import city.citybreak.quiz.service.CoinsServiceFactory;
import city.citybreak.quiz.service.LeaderBoardService;
import city.citybreak.quiz.service.LeaderBoardServiceFactory;
import city.citybreak.quiz.service.badges.Badge;
import city.citybreak.quiz.service.badges.BadgeService;
import city.citybreak.quiz.service.badges.BadgeServiceFactory;

import com.swarmconnect.Swarm;

import java.util.Arrays;
import java.util.List;

public class SummaryActivity extends AbstractActivity {

	public static final String TAG = "SummaryActivity";

	private Utils utils;

	private LeaderBoardService leaderBoardService;

	private BadgeService badgeService;

	private CoinsService coinsService;

	/**
	 * Captured from QuizManager in onCreate. It keeps its value after startLevelsActivity clears
	 * the static field, so the continent can still be read afterwards.
	 */
	private Quiz quiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.summary);

		// QuizManager.quiz must be set before this screen opens, because it is dereferenced
		// straight away below.
		quiz = QuizManager.quiz;

		utils = Utils.getInstance(getApplicationContext());
		leaderBoardService = LeaderBoardServiceFactory.getInstance(this);
		badgeService = BadgeServiceFactory.getInstance(this);
		coinsService = CoinsServiceFactory.getInstance(this);

		int totalPoints = quiz.getTotalPoints();
		int currentLevel = QuizManager.currentLevel;

		setMaxScore(totalPoints, currentLevel);

		// The submit-on-open flag is set in both branches. The score is counted and submitted now
		// only when Swarm is initialised and logged in.
		if (Swarm.isInitialized() && Swarm.isLoggedIn()) {
			leaderBoardService.setShouldSubmitOnOpeningLeaderBoard();
			leaderBoardService.countTotalPointsAndSubmitScore();
		} else {
			leaderBoardService.setShouldSubmitOnOpeningLeaderBoard();
		}

		TextView summaryScore = (TextView) findViewById(R.id.summary_score);
		summaryScore.setText("" + totalPoints);

		TextView summaryTotalToScore = (TextView) findViewById(R.id.summary_total_to_score);
		summaryTotalToScore.setText(" / " + quiz.getTotalPointsToScore());

		// paint stars
		ImageView star1 = (ImageView) findViewById(R.id.star_summary_first);
		ImageView star2 = (ImageView) findViewById(R.id.star_summary_second);
		ImageView star3 = (ImageView) findViewById(R.id.star_summary_third);

		// The order star2, star1, star3 decides which stars disappear first, because paintStars
		// hides from the front of the list. SILVER hides the second star, and BROWN hides the
		// second and first, leaving the third.
		List<ImageView> stars = Arrays.asList(star2, star1, star3);
		QuizScorePointsRule quizScorePointsRule = new ScorePointsRulesService()
				.getQuizScorePointsRule(totalPoints, currentLevel,
						getApplicationContext(), quiz.getContinent());
		paintStars(stars, quizScorePointsRule);

		setTextViews(totalPoints, currentLevel, quizScorePointsRule);

		getBadgesAndAddCoins();
	}

	private void getBadgesAndAddCoins() {

		// Each newly achieved badge adds one ticket. Example: 2 badges add 2 coins, list both
		// badge names and set the label to "2 new Tickets". With no badges the layout is hidden.
		// Tapping the layout opens BadgeActivity.
		final List<Badge> achievedBadges = badgeService
				.achiveBadgesForQuizAndReturnThem(quiz);
		final LinearLayout extraLevelsLL = (LinearLayout) findViewById(R.id.summary_special_layout);
		extraLevelsLL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
				final Intent intent = new Intent(view.getContext(),
						BadgeActivity.class);
				startActivity(intent);                            
			}
		});
		
		
		final int coins = achievedBadges.size();
		if (coins > 0) {
			coinsService.addCoins(coins);
			extraLevelsLL.setVisibility(View.VISIBLE);
			for (final Badge gainedBadge : achievedBadges) {
				final TextView textView = new TextView(this);
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				textView.setText(gainedBadge.getName());
				textView.setTextColor(Color.WHITE);
				textView.setPadding(3, 3, 3, 3);
				textView.setTypeface(null, Typeface.BOLD);
				extraLevelsLL.addView(textView);
				
				TextView badgesAchieved = (TextView) findViewById(R.id.badges_achieved);
				if (coins==1){
					badgesAchieved.setText("1 new Ticket");
				}
				else{
					badgesAchieved.setText(coins + " new Tickets");
				}
			}
		} else {
			extraLevelsLL.setVisibility(View.GONE);
		}
	}

	/**
	 * Only a strictly higher score replaces the stored maximum and switches the heading; an equal
	 * score keeps the default text.
	 */
	private void setMaxScore(int totalPoints, int currentLevel) {
		final TextView summaryYouScore = (TextView) findViewById(R.id.summary_your_score);
		if (totalPoints > utils.getMaxLevelPoints(currentLevel)) {
			summaryYouScore.setText(R.string.new_best_score);
			utils.setMaxLevelPoints(currentLevel, totalPoints);
		}
	}

	private void setTextViews(int totalPoints, int currentLevel,
			QuizScorePointsRule quizScorePointsRule) {
		// Finds the current level's 1-based position in the continent's levelIds and the id that
		// follows it. nextLevel stays -1 when the current level is the last one. Example: levelIds
		// {3, 7, 9} and currentLevel 7 give currentLevelInOrder 2, nextLevel 9 and
		// nextLevelNumberInOrder 3.
		int nextLevel = -1;
		int nextLevelNumberInOrder = 0;

		int currentLevelInOrder = 0;
		int[] levelIds = QuizManager.quiz.getContinent().getLevelIds();
		for (int i = 0; i < levelIds.length; i++) {
			if (levelIds[i] == currentLevel) {
				currentLevelInOrder = i + 1;
				if (levelIds.length > i + 1) {
					nextLevel = levelIds[i + 1];
					nextLevelNumberInOrder = i + 2;
					break;
				}
			}
		}

		final TextView unlockTextView = (TextView) findViewById(R.id.summary_unlock);
		final TextView unlockedLevel = (TextView) findViewById(R.id.summary_unlock_level);

		TextView summaryLabel = (TextView) findViewById(R.id.summary_label);

		// On LOST the screen shows try-again text. If a next level exists and is still locked, it
		// also shows the bronze points needed to unlock that level by its position.
		if (quizScorePointsRule == QuizScorePointsRule.LOST) {
			unlockedLevel.setText(R.string.try_again);
			if (currentLevelInOrder < levelIds.length
					&& utils.isLevelLocked(nextLevel)) {
				String youNeed = getString(R.string.you_need);
				String pointsToUnlock = getString(R.string.points_to_unlock);
				unlockTextView.setText(youNeed + " "
						+ QuizManager.quiz.getBronzeQuizPoints() + " "
						+ pointsToUnlock + " " + nextLevelNumberInOrder);
			} else {
				unlockTextView.setVisibility(View.GONE);
			}

			summaryLabel.setVisibility(View.GONE);

		} else {
			// Otherwise, the last level shows new-levels-soon text. A locked next level is
			// unlocked here and named by its position. An already open next level shows either
			// improve text or full-score text, depending on whether totalPoints reaches
			// getTotalPointsToScore.
			if (currentLevelInOrder >= levelIds.length) {
				unlockedLevel.setText(R.string.new_levels_soon);
				unlockTextView.setVisibility(View.GONE);
			} else if (utils.isLevelLocked(nextLevel)) {
				String level = getString(R.string.level);
				unlockedLevel.setText(level + " " + nextLevelNumberInOrder);
				utils.unLockLevel(nextLevel);
			} else {
				if (totalPoints < QuizManager.quiz.getTotalPointsToScore()) {
					unlockedLevel.setText(R.string.you_can_improve);
					unlockTextView.setVisibility(View.GONE);
				} else {
					unlockedLevel.setText(R.string.l00_percent_poins);
					unlockTextView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Hides stars from the front of the list: none for GOLD, 1 for SILVER, 2 for BROWN and all 3
	 * for any other rule.
	 */
	private void paintStars(List<ImageView> stars,
			QuizScorePointsRule quizScorePointsRule) {
		int starsToHide;

		if (quizScorePointsRule == QuizScorePointsRule.GOLD) {
			starsToHide = 0;
		} else if (quizScorePointsRule == QuizScorePointsRule.SILVER) {
			starsToHide = 1;
		} else if (quizScorePointsRule == QuizScorePointsRule.BROWN) {
			starsToHide = 2;
		} else {
			starsToHide = 3;
		}

		for (int i = 0; i < starsToHide; i++) {
			ImageView star = stars.get(i);
			star.setVisibility(View.GONE);
		}
	}

	/**
	 * Layout click handler. With no quiz set, it goes to the continent list. Otherwise it clears
	 * QuizManager.quiz and shows RateRequestActivity once without finishing this screen; later
	 * taps open the level list that matches the level id.
	 */
	public void startLevelsActivity(View view) {
		if (QuizManager.quiz == null) {			
			finish();
			Intent intent = new Intent(view.getContext(),
					ContinentLevelActivity.class);
			startActivity(intent);
		} else {
			int levelId = QuizManager.quiz.getId();
			QuizManager.quiz = null;
			if (utils.wasRateRequestDisplayd() == false) {
				utils.setRateRequestDisplayed();
				Intent intent = new Intent(view.getContext(),
						RateRequestActivity.class);
				startActivity(intent);
			} else {
				Intent intent;
				if (levelId >= 9) {
					intent = new Intent(view.getContext(),
							SpecialLevelActivity.class);
				} else {
					intent = new Intent(view.getContext(), LevelActivity.class);
				}
				finish();
				// This reads the field because QuizManager.quiz was set to null above.
				intent.putExtra("continent", quiz.getContinent());
				startActivity(intent);
			}

		}
	}

	/**
	 * Goes to the same level lists as startLevelsActivity, but it leaves QuizManager.quiz set and
	 * skips the rate request.
	 */
	@Override
	public void onBackPressed() {
		if (QuizManager.quiz == null) {
			finish();
			Intent intent = new Intent(this,
					ContinentLevelActivity.class);
			startActivity(intent);
		} else {
			Intent intent;
			if (QuizManager.quiz.getId() >= 9) {
				intent = new Intent(this, SpecialLevelActivity.class);
			} else {
				intent = new Intent(this, LevelActivity.class);
			}
			finish();
			intent.putExtra("continent", quiz.getContinent());
			startActivity(intent);
		}
	}

	/**
	 * Layout click adapter that sends a view tap to the back logic.
	 */
	public void onBackPressed(View view) {
		onBackPressed();
	}

}
