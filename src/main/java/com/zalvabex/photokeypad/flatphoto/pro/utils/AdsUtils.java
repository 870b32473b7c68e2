package com.zalvabex.photokeypad.flatphoto.pro.utils;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdsUtils {
    private Context mContext;

    public AdsUtils(Context context) {
        this.mContext = context;
    }

    // Starts loading the interstitial so it can be ready for a later show.
    public void buildInterstitialAds(InterstitialAd interstitialAd) {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    // Shows the ad only when one is ready; otherwise asks for the next one. Never waits.
    public void showInterstitiaAds(InterstitialAd interstitialAd) {
        if (interstitialAd.isLoaded()) {
            // show() runs only after isLoaded(), so a call made while the load is still running
            // never shows anything and only starts another load.
            interstitialAd.show();
        } else {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
