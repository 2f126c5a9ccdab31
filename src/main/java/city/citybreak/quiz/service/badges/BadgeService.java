/*
 * Holds the eight badges in a fixed list and, after a quiz, awards each badge not yet earned whose
 * quiz check passes.
 */
package city.citybreak.quiz.service.badges;

import android.content.Context;

import city.citybreak.quiz.quiz.Quiz;

import java.util.ArrayList;
import java.util.List;

public class BadgeService {
    private List<Badge> badges;

    public BadgeService(Context context) {
        badges = new ArrayList<Badge>();
        badges.add(new AllPerfectsInTopCitiesLevel1Badge(context));
        badges.add(new AllPerfectsAmericaLevel1Badge(context));
        badges.add(new AllPerfectsInEuroTripLevel1Badge(context));
        badges.add(new AllPerfectsInAsiaAfricaLevel1Badge(context));
        badges.add(new AllStarsInTopCitiesBadge(context));
        badges.add(new AllStarsInEuroTripBadge(context));
        badges.add(new AllStarsInAsiaBadge(context));
        badges.add(new AllStarsInAmericaCitiesBadge(context));
    }

    public List<Badge> achiveBadgesForQuizAndReturnThem(Quiz quiz) {
        List<Badge> gainedBadges = new ArrayList<Badge>();
        for (Badge badge : badges) {
            // Earned badges are skipped, so each badge is awarded and returned at most once across
            // all calls, since use stores the flag.
            if (!badge.isUsed() && badge.shouldBeUsed(quiz)) {
                // Marked before the list is returned, so the result holds only badges newly earned
                // by this call.
                badge.use();
                gainedBadges.add(badge);
            }
        }
        return gainedBadges;
    }

    public List<Badge> getBadges() {
        // Returns the internal list itself, so changes a caller makes affect later award checks.
        return badges;
    }
}
