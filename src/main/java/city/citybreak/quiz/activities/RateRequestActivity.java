/*
 * Screen that asks the user to rate the app: one choice opens the app's store listing, and the
 * other goes to the continent level list.
 */
package city.citybreak.quiz.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import city.citybreak.quiz.R;

public class RateRequestActivity extends AbstractActivity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_request);
    }
	
	/**
	 * Opens the store listing and, at the same time, turns the rate button into a continue button
	 * and hides "no thanks", so that on return the same button leads on to the level list.
	 */
	public void rateMe(View view) {
		LinearLayout rateMeButton = (LinearLayout)findViewById(R.id.rate_me);
		TextView rateMeText = (TextView)findViewById(R.id.rate_me_text);
		rateMeText.setText(R.string.continuee);
		rateMeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
		         Intent intent = new Intent(view.getContext(), ContinentLevelActivity.class); 
		         startActivity(intent);
			}
		});
		LinearLayout noThanksButton = (LinearLayout)findViewById(R.id.no_thanks_layout);
		noThanksButton.setVisibility(View.GONE);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=city.citybreak.quiz"));
		startActivity(intent);
	}

	public void toLevels(View view) {
         Intent intent = new Intent(view.getContext(), ContinentLevelActivity.class); 
         startActivity(intent);
	}
}
