// Stand-in for the Google Mobile Ads SDK (play-services-ads): no ad network is reachable here, so
// every load answers "no fill", later on the main thread. Only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
    private final NoFillLoader loader = new NoFillLoader();

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        loader.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loader.load();
    }
}
