/*
 * A badge with fixed name and description text that reports, through shouldBeUsed, whether the app
 * with the stored package name is installed on the device.
 */
package city.citybreak.quiz.service.badges;

import android.content.Context;
import android.content.pm.PackageManager;

public class MovieQuizBadge extends AbstractBadge{
    
    private String movieQuizPackage = "pl.com.szakal.quiz.movies";
    private Context context;

    public MovieQuizBadge(Context context) {
        super(context);
        this.context = context;
    }
    
    @Override
    public String getName() {
        return "Movie quiz";
    }

    @Override
    public String getDescription() {
        return "Movie quiz";
    }


    public String getMovieQuizPackage() {
        return movieQuizPackage;
    }

    public boolean shouldBeUsed() {
        boolean installed;
        try {
            // The package manager throws NameNotFoundException for a package that is not
            // installed, so reaching the next line means it exists; flags 0 asks for no extra
            // details.
            context.getPackageManager().getPackageInfo(movieQuizPackage, 0);
            installed = true;
         } catch (PackageManager.NameNotFoundException e) {
             installed = false;
         }
        
        return installed;
    }

}
