// Stand-in for the Google Mobile Ads SDK (not runnable here): ads never fill and no callback is ever made.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Never fills and reports nothing: callers reload on failure, so a failure would loop. */
    public void loadAd(AdRequest request) {
    }

    /**
     * Dropped here, whereas the SDK calls the listener on load, failure, open and close.
     */
    public void setAdListener(AdListener listener) {
    }

    /** Never. */
    public boolean isLoaded() {
        return false;
    }

    /** Nothing to show. */
    public void show() {
    }
}
