/*
 * Shows the special levels as rows under a header with the ticket balance, and lets a locked level
 * be bought for 3 tickets from CoinsService. The inherited LevelActivity flow calls
 * getUnderBeltView and then addLevelToScrollLayout once per level. Each call adds a row to the
 * scroll layout and returns the running points total. A row that is unlocked finishes this screen
 * and starts QuizActivity for its quiz, and it also sets the static QuizManager.currentLevel. The
 * buy button either plays a refusal effect when the balance is under 3 or spends the tickets,
 * unlocks the level through utils and rewires that row in place.
 */
package city.citybreak.quiz.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import city.citybreak.quiz.Cache;
import city.citybreak.quiz.R;
import city.citybreak.quiz.Utils;
import city.citybreak.quiz.quiz.QuizDefinition;
import city.citybreak.quiz.quiz.QuizManager;
import city.citybreak.quiz.quiz.QuizScorePointsRule;
import city.citybreak.quiz.quiz.ScorePointsRulesService;
import city.citybreak.quiz.service.CoinsService;
import city.citybreak.quiz.service.CoinsServiceFactory;

public class SpecialLevelActivity extends LevelActivity {

	/**
	 * Ticket balance, used to render the header and checked and reduced when a level is bought.
	 */
	private CoinsService coinsService;
	/**
	 * Header label, kept as a field so the buy handler can refresh its count and flash it red.
	 */
	private TextView badgesTotal;
	private View titleLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so it is already set if the parent builds the views
		// during its own creation, because getUnderBeltView uses it.
		coinsService = CoinsServiceFactory.getInstance(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View getUnderBeltView(LinearLayout mainLayout,
			LayoutInflater layoutInflater) {
		titleLayout = layoutInflater.inflate(R.layout.under_belt_special_levels, mainLayout, false);
		badgesTotal = (TextView) titleLayout.findViewById(R.id.badges_total);
		// For example, a balance of 5 reads "5 Tickets".
		badgesTotal.setText(coinsService.getCoins()+ " Tickets");
		return titleLayout;
	}

	@Override
	protected int addLevelToScrollLayout(LayoutInflater layoutInflater,
			LinearLayout layoutForScroll, int totalPoints, int level) {
		// Returns totalPoints plus this level's stored best score when the level is unlocked; a
		// locked level adds nothing. Example: totalPoints 120 and an unlocked level with a best of
		// 30 returns 150.
		LinearLayout rowLinearLayout = (LinearLayout) layoutInflater.inflate(
				R.layout.special_level_row, layoutForScroll, false);
		// Levels 9, 10 and 11 get their own backgrounds. For level 9 the ticket info row is added
		// to the scroll layout first, so it appears above that level's row.
		if (level == 9) {
			rowLinearLayout.setBackgroundResource(R.drawable.button_people);
			LinearLayout infoLayout = (LinearLayout) layoutInflater.inflate(
					R.layout.ticket_info_row, layoutForScroll, false);
			layoutForScroll.addView(infoLayout);
		}
		if (level == 10) {
			rowLinearLayout.setBackgroundResource(R.drawable.nature_wonders);
		}
		if (level == 11) {
			rowLinearLayout.setBackgroundResource(R.drawable.button_wanders);

		}

		linearLayouts.add(rowLinearLayout);
		final QuizDefinition quiz = Cache.getQuiz(getApplicationContext(), level, continent);
		// The locked state is read once here; both the row's look and the click wiring below
		// depend on it.
		boolean levelLocked = utils.isLevelLocked(level);

		prepareLevelButton(quiz, rowLinearLayout);
		paintPointsTextView(level, rowLinearLayout, levelLocked, quiz);

		if (levelLocked) {
			hideStars(rowLinearLayout);
			rowLinearLayout.findViewById(R.id.buy_level).setVisibility(
					View.VISIBLE);
			((TextView) rowLinearLayout.findViewById(R.id.level_points))
					.setText("Unlock for 3 Tickets");
		} else {
			// The stored best score for the level is mapped to a medal rule, and that rule decides
			// which stars are painted.
			int levelPoints = utils.getMaxLevelPoints(level);
			totalPoints += levelPoints;
			QuizScorePointsRule quizScorePointsRule = new ScorePointsRulesService()
					.getQuizScorePointsRule(levelPoints, quiz);
			paintStars(rowLinearLayout, quizScorePointsRule);

			// When the stored best maps to LOST, the levels_unlock view is shown.
			if (quizScorePointsRule == QuizScorePointsRule.LOST) {
				rowLinearLayout.findViewById(R.id.levels_unlock)
						.setVisibility(View.VISIBLE);
			}
		}

		if (levelLocked == false) {
			rowLinearLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// The screen is finished before the quiz starts, and the level id is passed
					// both as static state and as an intent extra with startNewLevel set to true.
					finish();
					QuizManager.currentLevel = quiz.getId();
					Intent intent = new Intent(view.getContext(),
							QuizActivity.class);
					intent.putExtra("startNewLevel", true);
					intent.putExtra("currentLevel", quiz.getId());
					intent.putExtra("continent", continent);

					startActivity(intent);
				}
			});
		} else {
			// While the level is locked, only the buy_level button reacts to taps.
			rowLinearLayout.setClickable(false);
			final View unlockButton = rowLinearLayout
					.findViewById(R.id.buy_level);
			unlockButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// With fewer than 3 tickets, the button shakes, the wrong sound plays and the
					// header zooms and turns red. A background task waits 600 ms and then restores
					// the colour.
					if(coinsService.getCoins()<3){
						Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
						unlockButton.startAnimation(shake);
						utils.play(getApplicationContext(), R.raw.wrong);						
						
						final Animation zoom = AnimationUtils.loadAnimation(
								getApplicationContext(), R.anim.zoom);
						badgesTotal.startAnimation(zoom);
						badgesTotal.setTextColor(Color.RED);
						new AsyncTask<Void, Void, Void>() {
							protected Void doInBackground(Void... params) {
								Utils.sleep(600);
								runOnUiThread(new Runnable() {
									public void run() {
										// The colour is reset through runOnUiThread because views
										// must not be changed from doInBackground.
										badgesTotal.setTextColor(Color.parseColor("#1c407c"));
									}
								});
								return null;
							}
						}.execute((Void[]) null);
					}
					else{
						// The level is unlocked before the 3 tickets are taken. The header, points
						// text and buttons are then updated in place instead of rebuilding the
						// list. The row gets the same start-quiz listener that rows unlocked from
						// the start receive.
						utils.unLockLevel(level);
						coinsService.minusCoins(3);
						badgesTotal.setText(coinsService.getCoins()+" Tickets");
						paintPointsTextView(level, rowLinearLayout,
								false, quiz);
						View lock = rowLinearLayout.findViewById(R.id.levels_unlock);
						lock.setVisibility(View.VISIBLE);						
						rowLinearLayout.findViewById(R.id.buy_level).setVisibility(View.GONE);
						rowLinearLayout.setClickable(true);
						rowLinearLayout
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								finish();
								QuizManager.currentLevel = quiz.getId();
								Intent intent = new Intent(view.getContext(),
										QuizActivity.class);
								intent.putExtra("startNewLevel", true);
								intent.putExtra("currentLevel", quiz.getId());
								intent.putExtra("continent", continent);

								startActivity(intent);
							}
						});
						
					}					
				}
			});

		}

		// Only the first level's row gets 10 extra top margin. Its layout params already exist
		// because the row was inflated with layoutForScroll as its parent.
		if (level == 1) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rowLinearLayout
					.getLayoutParams();

			layoutParams.setMargins(layoutParams.leftMargin,
					layoutParams.topMargin + 10, layoutParams.rightMargin,
					layoutParams.bottomMargin);
		}
		layoutForScroll.addView(rowLinearLayout);
		return totalPoints;
	}

	private void prepareLevelButton(final QuizDefinition quiz,
			LinearLayout rowLinearLayout) {

	}

	/**
	 * Layout click handler: it shows the pressed background, then finishes this screen and opens
	 * BadgeActivity.
	 */
	public void toBadges(View view) {
		Button button = (Button) view;
		button.setBackgroundResource(R.drawable.buton_on);
		finish();
		final Intent intent = new Intent(this, BadgeActivity.class);
		startActivity(intent);
	}

}
