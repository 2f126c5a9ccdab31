/*
 * Builds one LeaderBoardService on the first request; later calls return it whatever context they
 * pass.
 */
package city.citybreak.quiz.service;

import android.content.Context;

public class LeaderBoardServiceFactory {
    private static LeaderBoardService leaderBoardService;

    public static LeaderBoardService getInstance(Context context) {
        if (leaderBoardService == null) {
            leaderBoardService = new LeaderBoardService(context);
        }
        return leaderBoardService;
    }
}
