/*
 * A badge with fixed text for name and description; shouldBeUsed asks the package manager whether
 * the app with the stored package name is installed.
 */
package city.citybreak.quiz.service.badges;

import android.content.Context;
import android.content.pm.PackageManager;

public class SongQuizBadge extends AbstractBadge{
    
    private final String songQuizPackage = "quess.song.music.pop.quiz";
    private Context context;

    public SongQuizBadge(Context context) {
        super(context);
        this.context = context;
    }
    
    @Override
    public String getName() {
        return "Song quiz";
    }

    @Override
    public String getDescription() {
        return "Song quiz";
    }

    public String getSongQuizPackage() {
        return songQuizPackage;
    }

    public boolean shouldBeUsed() {
        boolean installed;
        try {
            // A normal return means the package is installed; NameNotFoundException, thrown when
            // it is absent, is caught and turned into false.
            context.getPackageManager().getPackageInfo(songQuizPackage, 0);
            installed = true;
         } catch (PackageManager.NameNotFoundException e) {
             installed = false;
         }

	 return installed;
    }
    

}
