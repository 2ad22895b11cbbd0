/*
 * Runs as a started service whose only work happens in a PhoneStateListener, registered in
 * onCreate and removed in onDestroy. Each change of call state goes to handleCallState, which
 * passes ringing numbers to openLookup. That method parses the number with PhoneNumberHelper in
 * the stored default region and starts the matching lookup activity through its startNewTask entry
 * point. Nothing binds to the service, and its sticky start result asks the system to recreate it
 * after it is killed.
 */
package com.peldalix.callerid.global.numbertracer.blocker.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.peldalix.callerid.global.numbertracer.blocker.TrackNumberLogActivity;
import com.peldalix.callerid.global.numbertracer.blocker.TrackNumberNewLogActivity;
import com.peldalix.callerid.global.numbertracer.blocker.helper.PhoneNumberHelper;
import com.peldalix.callerid.global.numbertracer.blocker.util.AppHelper;
import com.peldalix.callerid.global.numbertracer.blocker.util.Logger;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.List;

/**
 * Caller ID: while running it watches the phone state and, when a call rings, opens the lookup
 * screen for the caller's number. PK numbers go to TrackNumberNewLogActivity, all others (and
 * numbers that do not parse) to TrackNumberLogActivity, as in the call log.
 */
public class OnContactAnalysisService extends Service {
    private TelephonyManager telephonyManager;
    /**
     * Kept in a field so that onDestroy can unregister the same instance.
     */
    private PhoneStateListener phoneStateListener;

    /**
     * True when the system lists a running service of that class.
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services =
                activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            // Fully qualified class names are compared, so a service with the same simple name in
            // another package does not match.
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                handleCallState(state, phoneNumber);
            }
        };
        // Callbacks are delivered on the looper of the thread that created the listener, here the
        // main thread.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY means that if the process is killed, the system recreates the service and
        // calls this with a null intent, which is not read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregistering with LISTEN_NONE stops callbacks from reaching a destroyed service.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void handleCallState(int state, String phoneNumber) {
        // The ringing state can be reported once without the number, then with it.
        if (state == TelephonyManager.CALL_STATE_RINGING && AppHelper.isNotEmpty(phoneNumber)) {
            openLookup(phoneNumber);
        }
    }

    private void openLookup(String phoneNumber) {
        PhoneNumberHelper phoneNumberHelper = PhoneNumberHelper.getInstance();
        // init runs on every ring because the service may start before anything else has set the
        // helper up; later calls reuse the existing util.
        phoneNumberHelper.init(this);
        // A number that does not parse keeps the empty region and goes to TrackNumberLogActivity.
        String region = "";
        try {
            Phonenumber.PhoneNumber number = phoneNumberHelper.parseNumber(phoneNumber);
            region = phoneNumberHelper.getRegionCode(number);
        } catch (NumberParseException e) {
            // The concatenation turns a null message into the text "null" instead of passing null
            // on.
            Logger.log("" + e.getMessage());
        }
        // Example: with "PK" stored, a ring from "03001234567" resolves to PK and opens
        // TrackNumberNewLogActivity. "+442079460123" resolves to GB and opens
        // TrackNumberLogActivity.
        if (region.equals("PK")) {
            TrackNumberNewLogActivity.startNewTask(this, phoneNumber);
        } else {
            TrackNumberLogActivity.startNewTask(this, phoneNumber);
        }
    }
}
