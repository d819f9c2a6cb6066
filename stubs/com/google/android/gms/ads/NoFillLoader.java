// Stand-in for the Google Mobile Ads SDK (play-services-ads): no ad network is reachable here, so
// every load answers "no fill", later on the main thread. Only the members the app calls.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Answers each load with no fill on the main thread, to the listener set by then.
 */
class NoFillLoader {
    AdListener adListener;

    void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
