/*
 * Builds the badges screen once, in onCreate. It adds one row for each badge from the badge
 * service, then one row for each of the four other-app badges, then writes the ticket total. The
 * total is read after those rows, so it counts any ticket that addOtherAppBadgeRow has just paid
 * out. addOtherAppBadgeRow relies on addBadgeRow for the row itself, and adds a store link only
 * while the app is missing.
 */
package city.citybreak.quiz.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import city.citybreak.quiz.R;
import city.citybreak.quiz.service.CoinsService;
import city.citybreak.quiz.service.CoinsServiceFactory;
import city.citybreak.quiz.service.badges.Badge;
import city.citybreak.quiz.service.badges.BadgeServiceFactory;
import city.citybreak.quiz.service.badges.MovieQuizBadge;
import city.citybreak.quiz.service.badges.PopQuizBadge;
import city.citybreak.quiz.service.badges.SongQuizBadge;
import city.citybreak.quiz.service.badges.WtwQuizBadge;

/**
 * The ticket balance and every badge, earned or not. An other app's badge is earned, for one
 * ticket, once that app is installed; tapping it while the app is missing opens its store page.
 */
public class BadgeActivity extends AbstractActivity {

	private CoinsService coinsService;
	private LinearLayout badgesList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.badge);
		coinsService = CoinsServiceFactory.getInstance(this);
		badgesList = (LinearLayout) findViewById(R.id.badges_list);

		for (Badge badge : BadgeServiceFactory.getInstance(this).getBadges()) {
			addBadgeRow(badge);
		}
		MovieQuizBadge movieQuizBadge = new MovieQuizBadge(this);
		addOtherAppBadgeRow(movieQuizBadge, movieQuizBadge.shouldBeUsed(), movieQuizBadge.getMovieQuizPackage());
		PopQuizBadge popQuizBadge = new PopQuizBadge(this);
		addOtherAppBadgeRow(popQuizBadge, popQuizBadge.shouldBeUsed(), popQuizBadge.getPopWordReactionPackage());
		SongQuizBadge songQuizBadge = new SongQuizBadge(this);
		addOtherAppBadgeRow(songQuizBadge, songQuizBadge.shouldBeUsed(), songQuizBadge.getSongQuizPackage());
		WtwQuizBadge wtwQuizBadge = new WtwQuizBadge(this);
		addOtherAppBadgeRow(wtwQuizBadge, wtwQuizBadge.shouldBeUsed(), wtwQuizBadge.getWtwPackage());

		((TextView) findViewById(R.id.badges_total)).setText(coinsService.getCoins() + " Tickets");
	}

	/**
	 * Inflates with attachToRoot false so the row gets badgesList's layout params, then adds it by
	 * hand; the row is returned so addOtherAppBadgeRow can give it a click listener.
	 */
	private View addBadgeRow(Badge badge) {
		View row = getLayoutInflater().inflate(R.layout.badge_row, badgesList, false);
		((TextView) row.findViewById(R.id.badge_name)).setText(badge.getName());
		((TextView) row.findViewById(R.id.badge_description)).setText(badge.getDescription());
		((ImageView) row.findViewById(R.id.badge_image)).setImageResource(badge.isUsed() ? R.drawable.ok_badge : R.drawable.no_ok_badge);
		badgesList.addView(row);
		return row;
	}

	private void addOtherAppBadgeRow(Badge badge, boolean appInstalled, final String appPackage) {
		// A ticket is paid only while the app is installed and the badge is not yet used; use()
		// marks it first, so a badge already used pays nothing on a later visit.
		if (appInstalled && !badge.isUsed()) {
			badge.use();
			coinsService.addCoins(1);
		}
		// The row is built after use(), so its image already shows the earned badge.
		View row = addBadgeRow(badge);
		// Rows of installed apps get no click listener.
		if (!appInstalled) {
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// The market scheme opens the store page for the package captured in the final
					// parameter.
					intent.setData(Uri.parse("market://details?id=" + appPackage));
					startActivity(intent);
				}
			});
		}
	}
}
