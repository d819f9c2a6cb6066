// Stand-in for the Google Mobile Ads SDK (play-services-ads): no ad network is reachable here, so
// every load answers "no fill", later on the main thread. Only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final NoFillLoader loader = new NoFillLoader();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        loader.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loader.load();
    }

    /**
     * Never loaded, so never shown.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
