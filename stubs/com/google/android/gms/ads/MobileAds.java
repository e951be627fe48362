// Stand-in for Google Mobile Ads, which no registry here serves: there is no ad network, so every
// load fails with the no-fill code and no ad ever shows.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
