/*
 * Base screen that CallLogActivity and ContactActivity extend. onCreate stores the application,
 * builds a progress dialog and a Facebook event logger, and attaches a listener to a lazily
 * created interstitial ad. The overridden setContentView then binds views through ButterKnife and
 * blanks the toolbar title. Subclasses call the protected helpers to show a gated interstitial, a
 * rate prompt, or one of three custom dialogs, and all three dialogs share the dialog field.
 * super.onCreate must run before logEvent or any ad call, and setContentView must run before any
 * bound view is read.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import angtrim.com.fivestarslibrary.FiveStarsDialog;
import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.ReviewListener;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.peldalix.callerid.global.numbertracer.blocker.app.MyApplication;
import com.peldalix.callerid.global.numbertracer.blocker.util.AdCounter;
import com.peldalix.callerid.global.numbertracer.blocker.util.AppHelper;

public class BaseActivity extends AppCompatActivity implements NegativeReviewListener, ReviewListener {

    /**
     * Toolbar, logo and title are bound as optional views, so each stays null when the layout
     * lacks it; setupToolbar checks toolbar for that reason.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Set in onCreate by casting getApplication(), so the application class declared for the app
     * must be MyApplication or a subclass, or the cast throws ClassCastException.
     */
    public MyApplication application;
    /**
     * Built with its message in onCreate; no method in this class shows or dismisses it.
     */
    protected ProgressDialog progressDialog;
    /**
     * Overwritten by each of the three show methods. Their click handlers read this field when
     * they run, so they act on whichever dialog was stored last.
     */
    protected Dialog dialog;
    /**
     * Null until onCreate creates it, so logEvent called earlier throws NullPointerException.
     */
    private AppEventsLogger eventsLogger;
    /**
     * Read only through getInterstitialAd(), which creates it on first use.
     */
    private InterstitialAd interstitialAd;


    protected void logEvent(String name) {
        eventsLogger.logEvent(name);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy's wrapper, which lets that library apply fonts
        // to views inflated from this context.
        super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onNegativeReview(int stars) {
    }

    @Override
    public void onReview(int stars) {
    }

    protected void bindViews() {
        // ButterKnife finds the generated binder for the runtime class, for example
        // CallLogActivity_ViewBinding, whose super constructor fills this class's fields first.
        ButterKnife.bind(this);
        // Runs after bind so that the toolbar field has already been looked up.
        setupToolbar();
    }

    protected void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Both titles are set to empty strings, so the activity's own label does not show in
            // the toolbar. getSupportActionBar() is non-null here because a toolbar was just
            // installed.
            getToolbar().setTitle("");
            getSupportActionBar().setTitle("");
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    protected InterstitialAd getInterstitialAd() {
        if (interstitialAd == null) {
            // Created once per activity, with this activity as its context and the ad unit ID read
            // from a string resource.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.g_admob_intertisial_id));
        }
        return interstitialAd;
    }

    /**
     * Returns true only when AdCounter allows an ad and isLoaded() passes, after show() is called. Whenever
     * AdCounter allows, both branches request a fresh load so a later call can succeed. When it
     * does not allow, no load starts here.
     */
    protected boolean showInterstitialAdIfReady() {
        if (AdCounter.shouldShowAd(this)) {
            if (getInterstitialAd().isLoaded()) {
                getInterstitialAd().show();
                getInterstitialAd().loadAd(new AdRequest.Builder().build());
                return true;

            } else {
                getInterstitialAd().loadAd(new AdRequest.Builder().build());
                return false;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Held as a public field so subclasses can reach the application object directly.
        application = (MyApplication) getApplication();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait....");
        eventsLogger = AppEventsLogger.newLogger(this);
        // Logged on every activity creation, so each time a subclass screen opens.
        eventsLogger.logEvent("fb_mobile_activate_app");
        // Registered once per activity. A failed load immediately requests another one, with no
        // delay or retry limit. onAdClosed() also starts a new load.
        getInterstitialAd().setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                getInterstitialAd().loadAd(new AdRequest.Builder().build());

            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                getInterstitialAd().loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLeftApplication() {
            }
        });

    }

    /**
     * Each app row dismisses the dialog, logs an event and opens a store listing. Exit also
     * finishes the activity, and tvNO only dismisses.
     */
    protected void showOurAppsDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent, so the root's layout parameters from XML are dropped and
        // the dialog sizes the view.
        View dialogView = inflater.inflate(R.layout.layout_our_apps, null);
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        // The window background is made transparent so only the layout's own drawing shows around
        // the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Rows are found by ID. The handler attached to each decides which event name is logged
        // and which package name goes to AppHelper.openPlayStore, whatever the local variable is
        // called.
        RelativeLayout fbDownload = dialogView.findViewById(R.id.rlFbDownlaod);
        RelativeLayout newYearCards = dialogView.findViewById(R.id.rlFbDownlaod0);
        RelativeLayout statusDownload = dialogView.findViewById(R.id.rlStatusDownlaod);
        RelativeLayout insta = dialogView.findViewById(R.id.rlInstaDownload);
        RelativeLayout speedo = dialogView.findViewById(R.id.rlSpeedoMeter);
        RelativeLayout routeNavigation = dialogView.findViewById(R.id.rlFakeCall);
        TextView exit = dialogView.findViewById(R.id.tvExit);
        TextView cancel = dialogView.findViewById(R.id.tvNO);
        newYearCards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row handler dismisses the dialog before it logs the event and leaves for
                // the store.
                dialog.dismiss();
                logEvent("New year Cards");
                AppHelper.openPlayStore(BaseActivity.this, "com.example.wishes.dailystatus.greetings.newyears.eid.diwali.christmas.anniversary");
            }
        });
        statusDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                logEvent("whats app status");
                AppHelper.openPlayStore(BaseActivity.this, "com.example.status.quotes.messagestatus.video.forwhatsapp");
            }
        });
        fbDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                logEvent("Fb Download");
                AppHelper.openPlayStore(BaseActivity.this, "com.example.fb.video.videodownloader");
            }
        });
        insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                logEvent("gif");
                AppHelper.openPlayStore(BaseActivity.this, "com.example.gif.status.messenger");
            }
        });
        speedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                logEvent("SpeedoMeter");
                AppHelper.openPlayStore(BaseActivity.this, "com.example.gps.speedometer.odometer.tripmeter.hud");
            }
        });
        routeNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                logEvent("Gps route navigation");
                AppHelper.openPlayStore(BaseActivity.this, "com.example.gps.route.navigation");
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Closes the current activity, not just the dialog.
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    protected com.b.a.a_2 getSession() {
        return com.b.a.a_2.b(this);
    }

    /**
     * Uses the tvExit and tvNO IDs from its own layout. tvExit opens the system overlay-permission
     * screen and leaves this dialog open, so it is still showing when the user comes back.
     */
    protected void showOverlayPermissionDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.layout_app_permision, null);
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        TextView exit = dialogView.findViewById(R.id.tvExit);
        TextView cancel = dialogView.findViewById(R.id.tvNO);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the system screen where the user grants the overlay permission
                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                // The settings intent carries a package URI, so the system opens this app's own
                // overlay toggle. The result returns to onActivityResult with request code 11.
                startActivityForResult(myIntent, 11);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Shows a non-cancelable spinner dialog that the back key cannot close. The caller must
     * dismiss it through the dialog field before another show method replaces that field.
     */
    protected void showLoadingDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View viewLoading = inflater.inflate(R.layout.layout_loading, null);
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(viewLoading);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }

    @Override
    public void setContentView(int layoutResID) {
        // Only the layout-ID overload is overridden, so views get bound only when a screen sets
        // its layout by resource ID.
        super.setContentView(layoutResID);
        bindViews();
    }

    /**
     * Registers this activity as both the negative-review and the review listener, whose callbacks
     * above are empty.
     */
    protected void showRateDialog() {
        // CallLogActivity and ContactActivity call this from onCreate, so each time one of them
        // opens the library is asked again. The values passed to showAfter, setUpperBound and
        // setForceMode decide in the library whether the prompt appears and how a rating is
        // handled.
        new FiveStarsDialog(this, "contact@apps.example")
                .setRateText(getString(R.string.txtrates_msg))
                .setTitle(getString(R.string.txtrates_titl))
                .setUpperBound(4)
                .setNegativeReviewListener(this)
                .setReviewListener(this)
                .setSupportEmail("contact@apps.example")
                .setForceMode(true)
                .showAfter(3);
    }
}
