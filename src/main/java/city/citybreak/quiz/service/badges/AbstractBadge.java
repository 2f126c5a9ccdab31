/*
 * Gives badges an earned flag stored in the "badges" preferences under "used_" plus the badge
 * name, and default checks that always return false. Subclasses supply the name and override
 * whichever check fits.
 */
package city.citybreak.quiz.service.badges;

import android.content.Context;
import android.content.SharedPreferences;

import city.citybreak.quiz.quiz.Quiz;

public abstract class AbstractBadge implements Badge {
    private Context context;
    private SharedPreferences sharedPreferences;

    protected AbstractBadge(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences("badges", Context.MODE_PRIVATE);
    }

    @Override
    public boolean isUsed() {
        String badgeName = getName();
        // Keyed by display name, so renaming a badge loses its earned state and two badges with
        // one name share a flag.
        return sharedPreferences.getBoolean("used_" + badgeName, false);
    }

    @Override
    public void use() {
        String badgeName = getName();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("used_" + badgeName, true);
        editor.commit();
    }

    @Override
    public boolean shouldBeUsed(HistoryAnswer historyAnswer) {
        return false;
    }

    @Override
    public boolean shouldBeUsed(Quiz quiz) {
        return false;
    }
}
