/*
 * A badge with fixed name and description text whose shouldBeUsed check is true only when the app
 * with the stored package name is installed.
 */
package city.citybreak.quiz.service.badges;

import android.content.Context;
import android.content.pm.PackageManager;

public class PopQuizBadge extends AbstractBadge{
    
    private String popWordReactionPackage = "word.link.chain.of.words.friends";
    private Context context;

    public PopQuizBadge(Context context) {
        super(context);
        this.context = context;
    }
    
    @Override
    public String getName() {
        return "Pop Words Reaction";
    }

    @Override
    public String getDescription() {
        return "Pop Words Reaction";
    }


    public String getPopWordReactionPackage() {
        return popWordReactionPackage;
    }

    public boolean shouldBeUsed() {
        boolean installed;
        try {
            // With flags 0 this either returns basic package info or throws NameNotFoundException
            // for a missing package; the catch turns that case into false.
            context.getPackageManager().getPackageInfo(popWordReactionPackage, 0);
            installed = true;
         } catch (PackageManager.NameNotFoundException e) {
             installed = false;
         }
        
        return installed;
    }

}
