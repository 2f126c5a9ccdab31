package com.google.ads;

/**
 * Stand-in for the listener of AdMob's old SDK (com.google.ads): an ad service that is not
 * rebuilt here. Only the two events that an AdView reports.
 */
public interface AdListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);
}
