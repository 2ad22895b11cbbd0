// Stand-in for the Facebook Audience Network SDK (an ad service, not reachable here): ads never fill and no callback is ever made.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * Dropped here, whereas the SDK calls the listener back on load, error and display.
     */
    public void setAdListener(InterstitialAdListener listener) {
    }

    /** Never fills, reports nothing. */
    public void loadAd() {
    }

    /** Nothing to show. */
    public void show() {
    }
}
