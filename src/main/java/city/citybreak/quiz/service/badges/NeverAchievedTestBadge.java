/*
 * A badge with fixed name and description whose isUsed override always returns false, whatever the
 * base class would otherwise decide.
 */
package city.citybreak.quiz.service.badges;

import android.content.Context;

public class NeverAchievedTestBadge extends AbstractBadge {

    protected NeverAchievedTestBadge(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "I'll never get me!";
    }

    @Override
    public String getDescription() {
        return "Climb to Mount Everest";
    }

    @Override
    public boolean isUsed() {
        return false;
    }

}
