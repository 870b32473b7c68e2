// Stand-in for the Google Mobile Ads SDK's InterstitialAd: the ad service is not part of this
// build, so no ad ever loads and there is never anything to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
        // Nothing is ever loaded.
    }

    /**
     * Always false in this stub; in the SDK it turns true once an ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // No ad to show.
    }
}
