package city.citybreak.quiz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import city.citybreak.quiz.R;
import city.citybreak.quiz.service.LeaderBoardService;
import city.citybreak.quiz.service.LeaderBoardServiceFactory;

import com.swarmconnect.SwarmLeaderboard;

/**
 * The start screen: play opens the continents, and the leaderboard button opens the leaderboard.
 */
public class MyActivity extends AbstractActivity {

	private LeaderBoardService leaderBoardService;
	/** The callback last handed to Swarm: static, as the service is kept for the process. */
	private static SwarmLeaderboard.GotLeaderboardCB handedOnCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		leaderBoardService = LeaderBoardServiceFactory.getInstance(this);
	}

	public void startLevelsActivity(View view) {
		Intent intent = new Intent(this, ContinentLevelActivity.class);
		startActivity(intent);
	}

	/**
	 * The service shows the leaderboard itself once it has one; only a callback that it builds
	 * while no leaderboard has come is handed to Swarm, which then shows it.
	 */
	public void showLeaderBoard(View view) {
		SwarmLeaderboard.GotLeaderboardCB callback = leaderBoardService.showLeaderBoard();
		if (callback != handedOnCallback) {
			handedOnCallback = callback;
			SwarmLeaderboard.getLeaderboardById(LeaderBoardService.LEADERBOARD_ID, callback);
		}
	}
}
