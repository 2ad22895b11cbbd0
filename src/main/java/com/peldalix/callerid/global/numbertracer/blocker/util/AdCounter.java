/*
 * Counts ad requests in stored preferences; shouldShowAd bumps the count and always answers yes.
 */
package com.peldalix.callerid.global.numbertracer.blocker.util;

import android.app.Activity;

public class AdCounter {
    public static boolean adsEnabled = true;

    public static boolean shouldShowAd(Activity cxt) {
        incrementAdCount(cxt);
        return true;
    }

    public static void incrementAdCount(Activity cxt) {
        // A missing count reads as 1, so the first call stores 2.
        int adsCount = PreferenceStore.getInt(cxt, "adscount", 1);
        Logger.log("count=" + adsCount);
        adsCount += 1;
        PreferenceStore.putInt(cxt, "adscount", adsCount);
    }
}
