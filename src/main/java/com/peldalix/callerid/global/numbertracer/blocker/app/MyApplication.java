/*
 * Application subclass that keeps a static reference to the running instance and, in onCreate,
 * sets Calligraphy's default font, builds the ApiClient and starts the Mobile Ads and Facebook
 * SDKs. The DatabaseHelper is created lazily on first request and then reused.
 */
package com.peldalix.callerid.global.numbertracer.blocker.app;

import android.app.Application;
import android.util.DisplayMetrics;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.peldalix.callerid.global.numbertracer.blocker.R;
import com.peldalix.callerid.global.numbertracer.blocker.api.ApiClient;
import com.peldalix.callerid.global.numbertracer.blocker.database.DatabaseHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyApplication extends Application {
    public static final String TAG = MyApplication.class
            .getSimpleName();

    private DatabaseHelper databaseHelper;


    public ApiClient manager;

    protected static MyApplication instance;

    private DisplayMetrics displayMetrics = null;

    /**
     * Set in the constructor so getInstance is non-null even before onCreate runs.
     */
    public MyApplication() {
        instance = this;
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    /**
     * Builds and starts an instance by hand only when none has been constructed yet; otherwise
     * returns the existing one.
     */
    public static MyApplication getOrCreateInstance() {
        if (instance == null || !(instance instanceof MyApplication)) {
            instance = new MyApplication();
            instance.onCreate();
        }
        return instance;
    }

    /**
     * Lazily creates one helper bound to the application instance and returns the same object
     * afterwards.
     */
    public DatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            MyApplication application = getOrCreateInstance();
            databaseHelper = new DatabaseHelper(application);
        }
        return databaseHelper;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Sansation_Regular_1.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        instance = this;
        manager = new ApiClient(this);

        MobileAds.initialize(this, getString(R.string.g_appid));
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);
    }

}
