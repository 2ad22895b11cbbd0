// Stand-in for the Facebook SDK (an analytics service, not reachable here): does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    /**
     * Empty here, whereas the Facebook SDK's sdkInitialize sets the SDK up for the app.
     */
    public static void sdkInitialize(Context context) {
    }
}
