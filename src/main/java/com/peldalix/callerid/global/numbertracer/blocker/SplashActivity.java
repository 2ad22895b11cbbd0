/*
 * Runs at launch: it loads an interstitial ad, registers the device with the server, and after a
 * short delay moves on to the dashboard or to the terms screen. Registration needs a push token.
 * The token comes from FirebaseInstanceId if it is already there, otherwise from a local
 * "registrationComplete" broadcast that tokenReceiver handles while the activity is resumed. The
 * "register" preference records a successful registration, and "is_p_p", set by
 * TermsPolicyActivity, decides where navigation goes.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.peldalix.callerid.global.numbertracer.blocker.api.ApiClient;
import com.peldalix.callerid.global.numbertracer.blocker.model.TrackNumberResponse;
import com.peldalix.callerid.global.numbertracer.blocker.util.AppInitializer;
import com.peldalix.callerid.global.numbertracer.blocker.util.Logger;
import com.peldalix.callerid.global.numbertracer.blocker.util.PreferenceStore;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.tvWelCome)
    TextView tvWelCome;
    /**
     * Delay in ms before navigateRunnable runs. It applies on the already-registered path and
     * after a registration attempt, whether it succeeded or failed.
     */
    private long delayMillis = 1000;
    private Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            // "is_p_p" becomes true in TermsPolicyActivity.startAnalysis, so once the terms are
            // accepted the splash goes straight to the dashboard; before that it opens
            // TermsPolicyActivity. Either way this activity finishes, so back does not return to
            // it.
            if (PreferenceStore.getBoolean(SplashActivity.this, "is_p_p", false)) {
                finish();
                DashboardActivity.start(SplashActivity.this);
            } else {
                TermsPolicyActivity.start(SplashActivity.this);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // Request Interstitial Ad
        getInterstitialAd().loadAd(new AdRequest.Builder().build());
        new AppInitializer(this);
        // When "install" is true, "register" is reset to false, so the device registers again on
        // this start; "install" is then written back as true.
        if (PreferenceStore.getBoolean(this, "install", false)) {
            PreferenceStore.putBoolean(this, "register", false);
            PreferenceStore.putBoolean(this, "install", true);
        }
        if (PreferenceStore.getBoolean(this, "register", false)) {
            new Handler().postDelayed(navigateRunnable, delayMillis);
        } else {
            // With no token yet, nothing is requested or scheduled here. The screen waits until
            // tokenReceiver gets a token and calls registerDevice, whose observer then schedules
            // navigation.
            if (FirebaseInstanceId.getInstance().getToken() != null) {
                PreferenceStore.putString(this, "token", FirebaseInstanceId.getInstance().getToken());
                registerDevice();
            }
        }
    }

    @Override
    protected void onPause() {
        // The receiver is registered only between onResume and onPause, so a token broadcast sent
        // while the activity is paused is not received.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, new IntentFilter("registrationComplete"));
        super.onResume();
    }

    void registerDevice() {
        // Sends device_id and token from preferences, and the guard stops further requests once a
        // success has stored "register". The call runs on an io thread and the observer runs on
        // the main thread, where it posts navigation.
        if (!PreferenceStore.getBoolean(this, "register", false)) {
            ApiClient.apiService.register(PreferenceStore.getString(this, "device_id"), PreferenceStore.getString(this, "token"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(registerObserver);
        }
    }

    private Observer<ResponseBody> registerObserver = new Observer<ResponseBody>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(ResponseBody okHttpResponse) {
            try {
                // string() consumes the body, so the text is kept in response and parsed twice:
                // Gson reads hasError and JSONObject reads data.iso_code. For example, a body with
                // hasError false and data.iso_code "GB" stores "GB" as country_code, which
                // IsoActivity.initCommon later shows.
                String response = okHttpResponse.string();
                Logger.log(response);
                JSONObject jsonObject = new JSONObject(response);
                com.google.gson.Gson gson = new com.google.gson.Gson();
                TrackNumberResponse registration = gson.fromJson(response, TrackNumberResponse.class);
                // Only a response without an error stores the country code and registration flag.
                // An error response, an exception or onError stores nothing but still navigates, so
                // registration is tried again on the next start.
                if (!registration.hasError) {
                    PreferenceStore.putString(SplashActivity.this, "country_code", jsonObject.getJSONObject("data").getString("iso_code"));
                    PreferenceStore.putBoolean(SplashActivity.this, "is_country", true);
                    PreferenceStore.putBoolean(SplashActivity.this, "register", true);
                    new Handler().postDelayed(navigateRunnable, delayMillis);
                } else {
                    new Handler().postDelayed(navigateRunnable, delayMillis);
                }
            } catch (Exception e) {
                // a failed or malformed registration response still moves the user on
                new Handler().postDelayed(navigateRunnable, delayMillis);
            }
        }

        @Override
        public void onError(Throwable e) {
            // A failed request (e.g. offline) moves the user on like a registered start.
            new Handler().postDelayed(navigateRunnable, delayMillis);
        }

        @Override
        public void onComplete() {

        }
    };
    private BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores the broadcast's "token" extra first, because registerDevice reads the token
            // back from preferences.
            PreferenceStore.putString(SplashActivity.this, "token", intent.getStringExtra("token"));
            Log.d("receiver", "Got message");
            registerDevice();
        }
    };
}
