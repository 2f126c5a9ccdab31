/*
 * A badge with fixed name and description text; shouldBeUsed reports true only if the package
 * manager finds the app with the stored package name.
 */
package city.citybreak.quiz.service.badges;

import android.content.Context;
import android.content.pm.PackageManager;

public class WtwQuizBadge extends AbstractBadge{
    
    private String wtwPackage = "whats.the.word.game.quiz";
    private Context context;

    public WtwQuizBadge(Context context) {
        super(context);
        this.context = context;
    }
    
    @Override
    public String getName() {
        return "What's The Word";
    }

    @Override
    public String getDescription() {
        return "What's The Word";
    }


    public String getWtwPackage() {
        return wtwPackage;
    }

    public boolean shouldBeUsed() {
        boolean installed;
        try {
            // Flags 0 requests no extra details; the call is made only to see whether it throws
            // NameNotFoundException, which marks the app as not installed.
            context.getPackageManager().getPackageInfo(wtwPackage, 0);
            installed = true;
         } catch (PackageManager.NameNotFoundException e) {
             installed = false;
         }
        
        return installed;
    }
    

}
