// Stand-in for the Facebook SDK's app-event logger (an analytics service, not reachable here): logs nothing.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    /**
     * Empty here, whereas the SDK starts logging app activation events.
     */
    public static void activateApp(Application application) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /** Sent nowhere. */
    public void logEvent(String eventName) {
    }
}
