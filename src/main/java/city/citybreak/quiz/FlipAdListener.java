package city.citybreak.quiz;

import android.view.View;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

/**
 * Shows the ad view while it has an ad, and hides it while it has none.
 */
public class FlipAdListener implements AdListener {
    private final AdView adView;

    public FlipAdListener(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void onReceiveAd(Ad ad) {
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
        adView.setVisibility(View.GONE);
    }
}
