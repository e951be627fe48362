/*
 * Shows an interstitial ad as soon as its load completes. Any exception thrown while checking or
 * showing the ad is logged and swallowed, so a failure stays inside this callback.
 */
package com.sollazo.appbackupandrestore.ui.activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.sollazo.appbackupandrestore.util.AppLogger;

class AppOpenAdListener extends AdListener {

    final ActivityMain mainActivity;
    final InterstitialAd interstitialAd;

    AppOpenAdListener(ActivityMain activityMain, InterstitialAd i) {
        mainActivity = activityMain;
        interstitialAd = i;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AppLogger.info("SampleWorks.ApkExtractor.ActivityMain", "showAppOpenInterstitialAd().onAdLoaded()");
        try {
            // isLoaded() is checked again right before show(), so show() is called only while the
            // SDK reports the ad as ready.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("SampleWorks.ApkExtractor.ActivityMain", "showAppOpenInterstitialAd().onAdLoaded()" + e.getMessage());
        }
    }
}
