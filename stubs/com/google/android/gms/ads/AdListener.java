// Stand-in for the Google Mobile Ads SDK (play-services-ads): no ad network is reachable here, so
// every load answers "no fill", later on the main thread. Only the members the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
