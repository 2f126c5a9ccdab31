/*
 * Builds one screen-wide page per continent in onCreate, in Continent.values() order, and hands
 * the list to HomeFeatureLayout. onCreate sets only what never changes: background, name and the
 * click target. Stars and points come from ScoreService in onResume, which finds each page again
 * by its continent's ordinal in that list.
 */
package city.citybreak.quiz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import city.citybreak.quiz.R;
import city.citybreak.quiz.quiz.Continent;
import city.citybreak.quiz.service.Score;
import city.citybreak.quiz.service.ScoreService;
import city.citybreak.quiz.service.ScoreServiceFactory;
import city.citybreak.quiz.views.HomeFeatureLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each continent as one page, with its stars and points, under the player's totals. Tapping
 * a page opens that continent's levels.
 */
public class ContinentLevelActivity extends AbstractActivity {

	/**
	 * Indexed by Continent ordinal: filled once in onCreate and read again on each onResume.
	 */
	private final List<View> pages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.continent_level);
		LayoutInflater layoutInflater = getLayoutInflater();
		// Each page is exactly the screen's width in pixels, so one page fills the screen at a
		// time.
		int pageWidth = getResources().getDisplayMetrics().widthPixels;
		for (final Continent continent : Continent.values()) {
			// Inflated with no parent, so the layout params are set by hand on the next line.
			View page = layoutInflater.inflate(R.layout.continent_level_row, null);
			page.setLayoutParams(new LinearLayout.LayoutParams(pageWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			page.setBackgroundResource(continent.getBackgroundResoure());
			((TextView) page.findViewById(R.id.level_name)).setText(continent.getLevelName());
			page.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent;
					// Special levels open their own screen and every other continent opens
					// LevelActivity; both receive the continent as the "continent" extra.
					if (continent == Continent.SPECIAL_LEVELS) {
						intent = new Intent(view.getContext(), SpecialLevelActivity.class);
					} else {
						intent = new Intent(view.getContext(), LevelActivity.class);
					}
					intent.putExtra("continent", continent);
					startActivity(intent);
				}
			});
			pages.add(page);
		}
		((HomeFeatureLayout) findViewById(R.id.list)).setFeatureItems(pages);
	}

	/**
	 * Fills in the totals and each continent's stars and points every time the screen is shown, so
	 * they are current when a level's score has changed meanwhile.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ScoreService scoreService = ScoreServiceFactory.getInstance(this);

		Score totalScore = scoreService.getTotalScore();
		((TextView) findViewById(R.id.top_belt_stars)).setText(totalScore.getStars() + " / " + totalScore.getStarsToScore());
		((TextView) findViewById(R.id.top_belt_total_points)).setText(String.valueOf(totalScore.getPoints()));

		for (Continent continent : Continent.values()) {
			// Valid because pages were added in values() order, so index i holds the page of the
			// continent whose ordinal is i.
			View page = pages.get(continent.ordinal());
			Score score = scoreService.getScoreInContinent(continent);
			((TextView) page.findViewById(R.id.level_points)).setText(score.getPoints() + " " + getString(R.string.points));
			((TextView) page.findViewById(R.id.score)).setText(score.getStars() + " / " + score.getStarsToScore());
		}
	}
}
