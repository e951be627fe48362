// Stand-in for Google Mobile Ads, which no registry here serves: there is no ad network, so every
// load fails with the no-fill code and no ad ever shows.
package com.google.android.gms.ads;

public class AdRequest {

    static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
