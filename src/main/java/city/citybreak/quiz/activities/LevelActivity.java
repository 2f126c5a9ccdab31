/*
 * Builds the whole screen in code in onCreate: a vertical layout with the top belt, the under-belt
 * view and a scroll view with one row per level id, in getLevelIds order. Each row takes its quiz
 * definition from Cache, and its lock state and best points from Utils. addLevelToScrollLayout
 * passes the running point total along the loop and returns it, and the top belt shows that sum
 * next to the continent's stars from ScoreService. The row-building steps are protected, so a
 * subclass can replace the under-belt view or how rows are painted.
 */
package city.citybreak.quiz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import city.citybreak.quiz.Cache;
import city.citybreak.quiz.R;
import city.citybreak.quiz.quiz.Continent;
import city.citybreak.quiz.quiz.QuizDefinition;
import city.citybreak.quiz.quiz.QuizManager;
import city.citybreak.quiz.quiz.QuizScorePointsRule;
import city.citybreak.quiz.quiz.ScorePointsRulesService;
import city.citybreak.quiz.service.Score;
import city.citybreak.quiz.service.ScoreServiceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the levels of the continent given in the "continent" extra, one row each, under the top
 * belt and an under-belt view. An open level's row starts its quiz.
 */
public class LevelActivity extends AbstractActivity {

	/**
	 * Each level row, in the order it was added to the scroll layout.
	 */
	protected List<LinearLayout> linearLayouts = new ArrayList<LinearLayout>();
	protected Continent continent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "continent" extra is required: getUnderBeltView and every row read this field, so it
		// must be set before them.
		continent = (Continent) getIntent().getSerializableExtra("continent");
		LayoutInflater layoutInflater = getLayoutInflater();

		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundResource(R.drawable.background_light);
		View topBelt = layoutInflater.inflate(R.layout.top_belt, mainLayout, false);
		mainLayout.addView(topBelt);
		// Children go into mainLayout in this order: top belt, under-belt view, then the scroll
		// view.
		mainLayout.addView(getUnderBeltView(mainLayout, layoutInflater));

		ScrollView scrollView = new ScrollView(this);
		LinearLayout layoutForScroll = new LinearLayout(this);
		layoutForScroll.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(layoutForScroll);
		mainLayout.addView(scrollView);

		// Example: open levels with best points 120, 0 and 80 plus one locked level give 200;
		// locked levels add nothing.
		int totalPoints = 0;
		for (int level : continent.getLevelIds()) {
			totalPoints = addLevelToScrollLayout(layoutInflater, layoutForScroll, totalPoints, level);
		}
		// The stars come from ScoreService, while the points shown beside them are the sum built
		// in the loop above.
		Score score = ScoreServiceFactory.getInstance(this).getScoreInContinent(continent);
		((TextView) topBelt.findViewById(R.id.top_belt_stars)).setText(score.getStars() + " / " + score.getStarsToScore());
		((TextView) topBelt.findViewById(R.id.top_belt_total_points)).setText(String.valueOf(totalPoints));
		// The content is set only once every row has been built.
		setContentView(mainLayout);
	}

	/**
	 * The view between the top belt and the level list: the continent's name.
	 */
	protected View getUnderBeltView(LinearLayout mainLayout, LayoutInflater layoutInflater) {
		TextView title = (TextView) layoutInflater.inflate(R.layout.level_title, mainLayout, false);
		title.setText(continent.getLevelName());
		return title;
	}

	/**
	 * Adds the level's row and returns totalPoints plus the level's best points when it is open.
	 */
	protected int addLevelToScrollLayout(LayoutInflater layoutInflater, LinearLayout layoutForScroll,
			int totalPoints, int level) {
		LinearLayout rowLinearLayout = (LinearLayout) layoutInflater.inflate(R.layout.level_row, layoutForScroll, false);
		linearLayouts.add(rowLinearLayout);
		// Cache keeps definitions in a static map for the whole process, so it gets the
		// application context rather than this activity.
		final QuizDefinition quiz = Cache.getQuiz(getApplicationContext(), level, continent);
		boolean levelLocked = utils.isLevelLocked(level);
		paintPointsTextView(level, rowLinearLayout, levelLocked, quiz);

		if (levelLocked) {
			hideStars(rowLinearLayout);
			rowLinearLayout.findViewById(R.id.levels_lock).setVisibility(View.VISIBLE);
		} else {
			// Best points count toward the total only for open levels.
			int levelPoints = utils.getMaxLevelPoints(level);
			totalPoints += levelPoints;
			// The rule that these points reach against the quiz's thresholds decides the stars,
			// and LOST also shows the unlock marker.
			QuizScorePointsRule quizScorePointsRule = new ScorePointsRulesService().getQuizScorePointsRule(levelPoints, quiz);
			paintStars(rowLinearLayout, quizScorePointsRule);
			if (quizScorePointsRule == QuizScorePointsRule.LOST) {
				rowLinearLayout.findViewById(R.id.levels_unlock).setVisibility(View.VISIBLE);
			}
			rowLinearLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// finish() takes this list off the back stack before the quiz starts;
					// QuizManager.currentLevel is set before QuizActivity is launched with the
					// level and continent.
					finish();
					QuizManager.currentLevel = quiz.getId();
					Intent intent = new Intent(view.getContext(), QuizActivity.class);
					intent.putExtra("startNewLevel", true);
					intent.putExtra("currentLevel", quiz.getId());
					intent.putExtra("continent", continent);
					startActivity(intent);
				}
			});
		}
		layoutForScroll.addView(rowLinearLayout);
		return totalPoints;
	}

	/**
	 * The level's name, and its best points when open or what unlocks it when locked.
	 */
	protected void paintPointsTextView(int level, LinearLayout rowLinearLayout, boolean levelLocked,
			QuizDefinition quiz) {
		((TextView) rowLinearLayout.findViewById(R.id.level_name)).setText(quiz.getName());
		TextView pointsTextView = (TextView) rowLinearLayout.findViewById(R.id.level_points);
		// A locked row shows the quiz's unlock rule in place of points.
		if (levelLocked) {
			pointsTextView.setText(quiz.getLevelBlockRulesMessage());
		} else {
			pointsTextView.setText(utils.getMaxLevelPoints(level) + " " + getString(R.string.points));
		}
	}

	protected void hideStars(LinearLayout rowLinearLayout) {
		rowLinearLayout.findViewById(R.id.levels_star1).setVisibility(View.GONE);
		rowLinearLayout.findViewById(R.id.levels_star2).setVisibility(View.GONE);
		rowLinearLayout.findViewById(R.id.levels_star3).setVisibility(View.GONE);
	}

	/**
	 * One gold star for each star the rule gives, grey ones for the rest.
	 */
	protected void paintStars(LinearLayout rowLinearLayout, QuizScorePointsRule quizScorePointsRule) {
		// Example: a rule worth 2 stars makes i=0 and i=1 gold and i=2 grey; setting VISIBLE
		// undoes any earlier hideStars.
		int[] starIds = {R.id.levels_star1, R.id.levels_star2, R.id.levels_star3};
		for (int i = 0; i < starIds.length; i++) {
			ImageView star = (ImageView) rowLinearLayout.findViewById(starIds[i]);
			star.setImageResource(i < quizScorePointsRule.getStars() ? R.drawable.star : R.drawable.star_gray);
			star.setVisibility(View.VISIBLE);
		}
	}
}
