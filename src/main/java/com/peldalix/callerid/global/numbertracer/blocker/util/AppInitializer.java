/*
 * Does all its work in the constructor through PreferenceStore, so creating it once at start-up is
 * the only call needed.
 */
package com.peldalix.callerid.global.numbertracer.blocker.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Stores this install's "device_id" (the ANDROID_ID) the first time it runs; later runs keep the
 * stored value.
 */
public class AppInitializer {

    public AppInitializer(Context context) {
        if (PreferenceStore.getString(context, "device_id") == null) {
            String deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            PreferenceStore.putString(context, "device_id", deviceId);
        }
    }
}
