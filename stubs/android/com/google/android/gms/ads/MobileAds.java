// Stand-in for the Google Mobile Ads SDK (not runnable here): ads never fill and no callback is ever made.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Returns a new object on each call, whereas the SDK returns one shared instance.
        return new RewardedVideoAd();
    }
}
