/*
 * Creates the shared CoinsService on the first call and returns that instance afterwards, ignoring
 * later contexts.
 */
package city.citybreak.quiz.service;

import android.content.Context;

public class CoinsServiceFactory {
    private static CoinsService coinsService;

    public static CoinsService getInstance(Context context) {
        if (coinsService == null) {
            coinsService = new CoinsService(context);
        }
        return coinsService;
    }
}
