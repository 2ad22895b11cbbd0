// Stand-in for the Facebook Audience Network SDK (an ad service, not reachable here): ads never fill and no callback is ever made.
package com.facebook.ads;

public final class AdSettings {
    private AdSettings() {
    }

    /** Nothing to do here. */
    public static void addTestDevice(String deviceIdHash) {
    }
}
