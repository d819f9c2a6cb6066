// Stand-in for the Facebook Audience Network SDK: no ad network is reachable here, so every load
// serves a plain placeholder ad, later on the main thread. Only the members the app calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NativeAdView.placeholder(AdView.this);
            }
        });
    }
}
