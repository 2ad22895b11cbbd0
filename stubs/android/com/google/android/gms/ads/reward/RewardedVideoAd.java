// Stand-in for the Google Mobile Ads SDK (not runnable here): ads never fill and no callback is ever made.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    /**
     * Dropped here, whereas the SDK reports load, playback and reward events to the listener.
     */
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    /** Never fills and reports nothing. */
    public void loadAd(String adUnitId, AdRequest request) {
    }

    /** Never. */
    public boolean isLoaded() {
        return false;
    }

    /** Nothing to show. */
    public void show() {
    }
}
