package city.citybreak.quiz;

import android.view.View;
import android.widget.ImageView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

/**
 * Hands each ad event on to the wrapped listener, then shows the static promo image in the ad's
 * place while the ad view is not shown, and hides it while it is.
 */
public class HideStaticAdListenerWrapper implements AdListener {
    private final AdListener adListener;
    private final ImageView staticAd;
    private final AdView adView;

    public HideStaticAdListenerWrapper(AdListener adListener, ImageView staticAd, AdView adView) {
        this.adListener = adListener;
        this.staticAd = staticAd;
        this.adView = adView;
    }

    @Override
    public void onReceiveAd(Ad ad) {
        adListener.onReceiveAd(ad);
        showStaticAdUnlessAdShown();
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
        adListener.onFailedToReceiveAd(ad, errorCode);
        showStaticAdUnlessAdShown();
    }

    private void showStaticAdUnlessAdShown() {
        staticAd.setVisibility(adView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
