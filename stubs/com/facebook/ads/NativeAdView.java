// Stand-in for the Facebook Audience Network SDK: no ad network is reachable here, so every load
// serves a plain placeholder ad, later on the main thread. Only the members the app calls.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class NativeAdView {
    public enum Type {
        HEIGHT_300
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        return placeholder(new TextView(context));
    }

    /**
     * The placeholder ad: the word "Ad" on a plain background.
     */
    static TextView placeholder(TextView view) {
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }
}
