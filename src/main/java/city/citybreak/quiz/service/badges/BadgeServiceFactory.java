/*
 * Creates the shared BadgeService on the first call and returns that instance afterwards, ignoring
 * later contexts.
 */
package city.citybreak.quiz.service.badges;

import android.content.Context;

public class BadgeServiceFactory {
    private static BadgeService badgeService;

    public static BadgeService getInstance(Context context) {
        if (badgeService == null) {
            badgeService = new BadgeService(context);
        }
        return badgeService;
    }
}
