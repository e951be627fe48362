/*
 * Shows or hides the activity's ad container depending on whether the ad loaded, so the container
 * is visible only after a successful load.
 */
package com.sollazo.appbackupandrestore.ui.activity;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.sollazo.appbackupandrestore.R;
import com.sollazo.appbackupandrestore.util.AppLogger;

class MainAdListener extends AdListener {

    final ActivityMain mainActivity;

    MainAdListener(ActivityMain activityMain) {
        mainActivity = activityMain;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        mainActivity.findViewById(R.id.activity_main_container_adView).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        AppLogger.info("SampleWorks.ApkExtractor.ActivityMain", "onAdFailedToLoad()");
        // GONE rather than INVISIBLE, so the failed ad's container takes no space in the layout
        // and leaves no empty gap.
        mainActivity.findViewById(R.id.activity_main_container_adView).setVisibility(View.GONE);
    }
}
