// Stand-in for the Google Mobile Ads SDK (play-services-ads): no ad network is reachable here, so
// every load answers "no fill", later on the main thread. Only the members the app calls.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
