/*
 * Shows web pages for a Question that arrives as the serialisable "question" extra, with up to
 * three tabs for country, city and object. A tab is shown only when its name is present, and
 * tapping it loads its URL and highlights it. The first page is the city page when all three names
 * exist; otherwise it is the first present of country, city and object. The screen also shows a
 * banner for a companion app when that app's package is not installed, plus an AdView that is
 * given listeners holding both the banner and the ad view.
 */
package city.citybreak.quiz.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import city.citybreak.quiz.FlipAdListener;
import city.citybreak.quiz.HideStaticAdListenerWrapper;
import city.citybreak.quiz.R;
import city.citybreak.quiz.quiz.Question;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class WebViewActivity extends AbstractActivity {

	/**
	 * Stays null unless an ad was requested in addAddsToView, which is why onDestroy checks it.
	 */
	private AdView adView;

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_layout);
		Bundle extras = getIntent().getExtras(); // get the Bundle
		// The extra is required, since the question is dereferenced straight away.
		final Question question = (Question) extras.getSerializable("question");

		final TextView coutryTV = (TextView) findViewById(R.id.country_tv);
		final TextView cityTV = (TextView) findViewById(R.id.city_tv);
		final TextView objectTV = (TextView) findViewById(R.id.object_tv);

		// Counts the tabs with a name. Only a count of 3 picks the city as the default page below.
		int buttonsShowed = 0;

		if (question.getCountryName() != null) {
			coutryTV.setText(question.getCountryName());
			buttonsShowed++;
		} else {		
			coutryTV.setVisibility(View.GONE);
		}

		if (question.getCityName() != null) {
			cityTV.setText(question.getCityName());
			buttonsShowed++;
		} else {
			cityTV.setVisibility(View.GONE);			
		}

		if (question.getObjectName() != null) {
			objectTV.setText(question.getObjectName());
			buttonsShowed++;
		} else {
			objectTV.setVisibility(View.GONE);			
		}

		String url = null;

		// Example: with all three names, the city tab is bold and the city URL loads. With only
		// city and object present, the city still wins because it comes before object in the
		// fallback order.
		if (buttonsShowed == 3) {
			changeButtonsApperiance(cityTV, coutryTV, objectTV);
			url = question.getCityUrl();
		} else {
			if (question.getCountryName() != null) {
				changeButtonsApperiance(coutryTV, cityTV, objectTV);
				url = question.getCountryUrl();
			} else if (question.getCityName() != null) {
				changeButtonsApperiance(cityTV, coutryTV, objectTV);
				url = question.getCityUrl();

			} else if (question.getObjectName() != null) {
				changeButtonsApperiance(objectTV, cityTV, coutryTV);
				url = question.getObjectUrl();
			}
		}

		final WebView myWebView = (WebView) findViewById(R.id.webview);
		// Returning true after loading the link here keeps followed links inside this WebView
		// instead of handing them to another app.
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		myWebView.loadUrl(url);

		coutryTV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				myWebView.loadUrl(question.getCountryUrl());
				changeButtonsApperiance(coutryTV, cityTV, objectTV);
			}
		});

		cityTV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				myWebView.loadUrl(question.getCityUrl());
				changeButtonsApperiance(cityTV, coutryTV, objectTV);
			}
		});

		objectTV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				myWebView.loadUrl(question.getObjectUrl());
				changeButtonsApperiance(objectTV, cityTV, coutryTV);
			}
		});
		addAddsToView();
	}

	private void addAddsToView() {

		// The companion banner is hidden when that app is installed; otherwise a tap opens its
		// store page.
		final ImageView songQuizAd = (ImageView) findViewById(R.id.song_quiz_ad);
		if (isSongQuizInstalled()) {
			songQuizAd.setVisibility(View.GONE);
		} else {
			songQuizAd.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					final Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse("market://details?id=quess.song.music.pop.quiz&referrer=utm_source%3Dcity-quiz%26utm_medium%3Dbanner%26utm_campaign%3Dcity-quiz"));
					startActivity(intent);
				}
			});
		}

		final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.adView);
		// An ad is requested when the device is online or the companion app is missing. Only when
		// the device is offline and the app is installed is the ad container hidden.
		if (!utils.isOffline() || !isSongQuizInstalled()) {
			final AdRequest adRequest = new AdRequest();
			adView = (AdView) findViewById(R.id.ad);
			FlipAdListener flipAdListener = new FlipAdListener(adView);
			HideStaticAdListenerWrapper staticAdListenerWrapper = new HideStaticAdListenerWrapper(
					flipAdListener, songQuizAd, adView);
			adView.setAdListener(staticAdListenerWrapper);
			adView.loadAd(adRequest);
		} else {
			linearLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Detects the app by looking up its package: a NameNotFoundException means it is not
	 * installed.
	 */
	private boolean isSongQuizInstalled() {
		final String PACKAGE_NAME = "quess.song.music.pop.quiz";
		boolean isSongQuizInstalled;
		try {
			getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
			isSongQuizInstalled = true;
		} catch (final PackageManager.NameNotFoundException e) {
			isSongQuizInstalled = false;
		}
		return isSongQuizInstalled;
	}

	/**
	 * The first view gets the selected style: dark text on a light background, in bold. The other
	 * two get the reverse colours in normal weight.
	 */
	private void changeButtonsApperiance(TextView boldTextTV, TextView normal1,
			TextView normal2) {
		boldTextTV
				.setTextColor(getResources().getColor(R.color.blue_dark));
		boldTextTV.setBackgroundResource(R.color.blue_light);
		boldTextTV.setTypeface(null, Typeface.BOLD);

		normal1.setTextColor(getResources().getColor(R.color.blue_light));
		normal1.setBackgroundResource(R.color.blue_dark);
		normal1.setTypeface(null, Typeface.NORMAL);

		normal2.setTextColor(getResources().getColor(R.color.blue_light));
		normal2
				.setBackgroundResource(R.color.blue_dark);
		normal2.setTypeface(null, Typeface.NORMAL);
	}

	/**
	 * Layout click handler for the on-screen back button.
	 */
	public void backPressed(View view) {
		finish();
		onBackPressed();
	}
	

}
