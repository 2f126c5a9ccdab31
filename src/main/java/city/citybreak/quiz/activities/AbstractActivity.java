package city.citybreak.quiz.activities;

import android.app.Activity;
import android.os.Bundle;

import city.citybreak.quiz.Utils;

/**
 * Base of every screen of the quiz: gives each one the app's Utils.
 */
public abstract class AbstractActivity extends Activity {

	protected Utils utils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		utils = Utils.getInstance(this);
	}
}
