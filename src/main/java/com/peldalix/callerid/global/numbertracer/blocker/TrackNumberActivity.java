/*
 * A search screen that looks up a phone number and shows what is found in one of two panels,
 * llTrueTrack for owner details or llTrack for carrier and region details. handleSearch normalizes
 * the number and finds its region, then shows a stored record if the local database marks it true
 * or fake. Otherwise PK numbers go through fetchFromServer, which falls back to fetchNumber, and
 * other regions go straight to fetchNumber. Each server result is saved to the database and shown,
 * and every request subscription joins disposables, which onDestroy disposes. Starting a search
 * also starts the ad flow in showRewardOrInterstitial, using AdMob rewarded and interstitial ads
 * and Facebook interstitial and native ads.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.Gson;
import com.peldalix.callerid.global.numbertracer.blocker.app.MyApplication;
import com.peldalix.callerid.global.numbertracer.blocker.model.TrackNumber;
import com.peldalix.callerid.global.numbertracer.blocker.model.TrackNumberResponse;
import com.peldalix.callerid.global.numbertracer.blocker.helper.PhoneNumberHelper;
import com.peldalix.callerid.global.numbertracer.blocker.util.AppHelper;
import com.peldalix.callerid.global.numbertracer.blocker.util.Logger;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.Phonenumber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackNumberActivity extends BaseActivity implements RewardedVideoAdListener {

    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.tvCountryCode)
    TextView tvCountryCode;
    @BindView(R.id.tvCarrierName)
    TextView tvCarrierName;
    @BindView(R.id.tvPlaceholder)
    TextView tvPlaceholder;
    @BindView(R.id.tvRegionName)
    TextView tvRegionName;
    @BindView(R.id.tvCountryName)
    TextView tvCountryName;
    @BindView(R.id.tvCity)
    TextView tvCity;
    @BindView(R.id.tvNumBerType)
    TextView tvNumBerType;
    @BindView(R.id.ivServiceProvider)
    ImageView ivServiceProvider;
    /**
     * Panel for carrier, region and number type details, filled by displayNumber.
     */
    @BindView(R.id.llTrack)
    View llTrack;
    /**
     * Panel for owner details, filled by displayTrueTrack; after a search settles, at most one of
     * these two panels is visible.
     */
    @BindView(R.id.llTrueTrack)
    View llTrueTrack;
    /**
     * Disabled while a lookup request runs and enabled again by the terminal callbacks of that
     * request's observer.
     */
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.progress_bar)
    AVLoadingIndicatorView progressBar;
    @BindView(R.id.tvNumber1)
    TextView tvNumber1;
    @BindView(R.id.tvName1)
    TextView tvName1;
    @BindView(R.id.tvCnic)
    TextView tvCnic;
    @BindView(R.id.tvCity1)
    TextView tvCity1;
    private RewardedVideoAd rewardedAd;
    /**
     * Created on first use by getFacebookInterstitial and then reused for the life of the
     * activity.
     */
    private com.facebook.ads.InterstitialAd facebookInterstitialAd;
    private NativeAd nativeAd;
    private PhoneNumberHelper phoneHelper;
    private InterstitialAd interstitialAdMob;
    /**
     * Normalized number of the current search. numberObserver stores its result under this key,
     * and displayNumber shows it instead of the record's own number.
     */
    private String phoneNumber;
    /**
     * Running lookup requests, disposed in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Copies relevant fields from received number to number in storage
     */
    private TrackNumber copyNumberFields(TrackNumber received, TrackNumber stored) {
        // Overwrites only these six owner fields on stored and returns that same object, so stored
        // keeps its carrier, region and option flags.
        stored.nationalId = received.nationalId;
        stored.name = received.name;
        stored.phoneNumber = received.phoneNumber;
        stored.address = received.address;
        stored.city = received.city;
        stored.date = received.date;
        return stored;
    }

    /**
     * Launches {@link TrackNumberActivity}
     */
    public static void launch(Activity activity) {
        // Starts the screen with no extras; the user's input supplies the number to search.
        activity.startActivity(new Intent(activity, TrackNumberActivity.class));
    }

    /**
     * Displays provided number
     *
     * @param number
     *         Number to display
     */
    private void displayNumber(TrackNumber number) {
        // Each "" + form turns the field into a String, so a null field shows as the text "null".
        tvCarrierName.setText("" + number.carrierName);
        tvCountryName.setText(number.countryCodeText + "");
        tvCity.setText("" + number.city);
        tvCountryCode.setText("" + number.countryCode);
        // Shows the searched number, then replaces it with the contact name when contacts
        // permission is granted.
        tvNumber.setText("" + phoneNumber);
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            tvNumber.setText(AppHelper.getContactName(this, phoneNumber) + "");
        }
        tvNumBerType.setText("" + number.numberType);
        tvRegionName.setText("" + number.regionName);
        tvNumBerType.setText("" + number.numberType);
        // The record's logo file name is appended to a fixed base path, and Picasso loads the
        // image into ivServiceProvider in the background.
        Picasso.with(this)
               .load("https://lookup.example/storage/logos/" + number.images)
               .into(ivServiceProvider);
    }

    /**
     * Fetches number from server
     *
     * @param number
     *         Number to query from server
     * @param regionCode
     *         Country/Region of {@code number}
     */
    private void fetchNumber(String number, String regionCode) {
        // When offline, only a message is shown, and the input, the progress bar and the panels
        // stay as they were.
        if (AppHelper.isNetworkAvailable(this)) {
            edtSearch.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            // Set before subscribing because numberObserver.onNext uses this field as the storage
            // key for the result.
            this.phoneNumber = number;
            // The request runs on the io scheduler, and its results reach the shared
            // numberObserver on the main thread, which enables the input again.
            application.manager.apiService.trackNumber(regionCode, number)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(numberObserver);
        } else {
            AppHelper.showMessage(this, getString(R.string.internet_connection));
        }
    }

    /**
     * Fetches owner details of a Pakistani number
     *
     * @param number
     *         Number to query from server
     * @param optionOnly
     *         True if the number is already saved and should be updated with the received details
     */
    private void fetchNumberWithFallback(String number, boolean optionOnly, final String regionCode) {
        // Same online check and UI locking as fetchNumber. optionOnly is passed on as
        // fetchFromServer's update flag, and regionCode is used only if the fallback to
        // fetchNumber runs.
        if (AppHelper.isNetworkAvailable(this)) {
            edtSearch.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            this.phoneNumber = number;
            // Fetch from option one and display
            fetchFromServer(number, optionOnly, regionCode);
        } else {
            AppHelper.showMessage(this, getString(R.string.internet_connection));
        }
    }

    /**
     * Displays owner details of a number
     */
    private void displayTrueTrack(TrackNumber number) {
        // The national id text is set but its view is hidden, so only name, number and city are
        // visible.
        tvName1.setText(number.name + "");
        tvNumber1.setText(number.phoneNumber + "");
        tvCnic.setText(number.nationalId + "");
        tvCnic.setVisibility(View.GONE);
        tvCity1.setText("" + number.city);
    }

    /**
     * Handles the search operation of {@code numberString}
     */
    private void handleSearch(String numberString) throws NumberParseException {
        // The normalized form is the database key and the request value, while parsing uses the
        // raw input. A NumberParseException goes to the caller before any UI change.
        phoneNumber = phoneHelper.normalizeNumber(numberString);
        // Identify the region of the number
        Phonenumber.PhoneNumber number = phoneHelper.parseNumber(numberString);
        String regionCode = phoneHelper.getRegionCode(number);
        // Fetch the number unless its details are already saved
        if (!application.getDatabaseHelper().isPhoneTrue(phoneNumber) && !application.getDatabaseHelper()
                                                                          .isPhoneFake(phoneNumber)) {
            // For PK, hasPhoneNumber decides the mode. For example, a PK number saved earlier but
            // flagged neither true nor fake gives update true, so owner fields are merged into
            // that record.
            if (regionCode.equals("PK")) {
                fetchNumberWithFallback(phoneNumber,
                        application.getDatabaseHelper().hasPhoneNumber(phoneNumber), regionCode);
            } else {
                fetchNumber(phoneNumber, regionCode);
            }
        } else {
            // This branch makes no request, so it hides the progress bar itself and never disables
            // the input.
            tvPlaceholder.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            TrackNumber storedNumber = application.getDatabaseHelper().getTrackNumber(phoneNumber);
            // optionOne is set true only for records saved from the owner lookup, so it picks the
            // owner panel.
            if (storedNumber.optionOne) {
                // Saved with owner details, display them
                llTrack.setVisibility(View.GONE);
                llTrueTrack.setVisibility(View.VISIBLE);
                displayTrueTrack(storedNumber);
            } else {
                // Display otherwise
                displayNumber(storedNumber);
                llTrack.setVisibility(View.VISIBLE);
                llTrueTrack.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Queries {@code number}
     *
     * @param number
     *         Number to fetch
     * @param update
     *         If true, fetch from server and update number in storage if available on server.
     */
    private void fetchFromServer(final String number, final boolean update,
            final String regionCode) {
        // Result handling differs by mode. With update, owner fields are merged into the record
        // stored under the queried number. Without it, a new record is inserted under the queried
        // number too, the key handleSearch checks.
        MyApplication.getInstance().manager.apiService.findCaller(number).subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            /**
             * The panel onNext filled for onComplete to show; null once onNext has handed the
             * search to fetchNumber, whose numberObserver then ends it.
             */
            private View resultPanel = llTrueTrack;

            @Override
            public void onSubscribe(Disposable d) {
                // Joining disposables lets onDestroy cancel the request, so its callbacks do not
                // touch views after the activity is destroyed.
                disposables.add(d);
            }

            @Override
            public void onError(Throwable e) {
                // A failed request only unlocks the screen; no message is shown and the panels
                // keep their state.
                progressBar.setVisibility(View.GONE);
                edtSearch.setEnabled(true);
            }

            @Override
            public void onNext(ResponseBody response) {
                try {
                    // Reads the whole body as text. A read failure throws IOException, which is
                    // caught below.
                    String resp = response.string();
                    Logger.log(resp);
                    // Parsed only to reject a body that is not a JSON object. The JSONException is
                    // caught below, printed and shown as a message.
                    new JSONObject(resp);
                    TrackNumberResponse numberResponse = new Gson().fromJson(resp,
                            TrackNumberResponse.class);
                    // Success needs the error flag clear and at least one result, and only the
                    // first result is used.
                    if (!numberResponse.hasError && numberResponse.results.size() > 0) {
                        TrackNumber trackNumber = numberResponse.results.get(0);
                        // Marks the record as owner details, which later makes handleSearch show
                        // it in llTrueTrack.
                        trackNumber.optionOne = true;
                        if (update) {
                            // Copy required fields from trackNumber to the stored number
                            TrackNumber storedNumber = application.getDatabaseHelper()
                                                                   .getTrackNumber(number);
                            TrackNumber mergedNumber = copyNumberFields(trackNumber, storedNumber);
                            // Update number in storage
                            application.getDatabaseHelper().updatePhoneNumber(mergedNumber, number);
                        } else {
                            // Insert new number to storage
                            application.getDatabaseHelper().insertPhoneNumber(trackNumber,
                                    number);
                        }
                        // Display
                        displayTrueTrack(trackNumber);
                    } else if (update) {
                        // If updating, show from old data
                        TrackNumber storedNumber = application.getDatabaseHelper().getTrackNumber(number);
                        // No owner details came back, but a record exists, so its stored carrier
                        // details are shown instead.
                        displayNumber(storedNumber);
                        resultPanel = llTrack;
                    } else {
                        // Else, fetch the general number details; offline, fetchNumber only shows a
                        // message and this search ends here
                        if (AppHelper.isNetworkAvailable(TrackNumberActivity.this)) {
                            // Online, clearing resultPanel makes this onComplete return early, so
                            // fetchNumber's observer alone unlocks and arranges the screen.
                            resultPanel = null;
                        }
                        fetchNumber(number, regionCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppHelper.showMessage(TrackNumberActivity.this, "" + e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                    AppHelper.showMessage(TrackNumberActivity.this, "" + e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                // Returning here keeps the input disabled and the progress bar visible while the
                // fallback request is still running.
                if (resultPanel == null) {
                    return;
                }
                tvPlaceholder.setVisibility(View.GONE);
                edtSearch.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                // Shows the panel named by resultPanel and hides the other, so at most one panel
                // is visible.
                llTrueTrack.setVisibility(resultPanel == llTrueTrack ? View.VISIBLE : View.GONE);
                llTrack.setVisibility(resultPanel == llTrack ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Observer for observing user's queried number
     */
    private Observer<ResponseBody> numberObserver = new Observer<ResponseBody>() {
        @Override
        public void onSubscribe(Disposable d) {
            // The same observer instance serves every fetchNumber call, and each subscription is
            // added to disposables.
            disposables.add(d);
        }

        @Override
        public void onError(Throwable e) {
            // Hides the general panel and unlocks the screen without showing any message.
            llTrack.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            edtSearch.setEnabled(true);
        }

        @Override
        public void onNext(ResponseBody response) {
            try {
                String resp = response.string();
                Logger.log(resp);
                // Throws JSONException for a body that is not a JSON object, and the catch below
                // shows it as a message.
                new JSONObject(resp);
                TrackNumberResponse numberResponse = new Gson().fromJson(resp,
                        TrackNumberResponse.class);
                if (!numberResponse.hasError && numberResponse.results.size() > 0) {
                    llTrack.setVisibility(View.VISIBLE);
                    TrackNumber number = numberResponse.results.get(0);
                    // The flags mark a general lookup record, so a later stored display through
                    // handleSearch picks llTrack because optionOne is false.
                    number.optionOne = false;
                    number.optionTwo = true;
                    number.optionThree = true;
                    // Stored under the search key set in fetchNumber, not under the number field
                    // of the response.
                    application.getDatabaseHelper().insertPhoneNumber(number, phoneNumber);
                    displayNumber(number);
                } else {
                    // The server's own message explains why there was no usable result.
                    AppHelper.showMessage(TrackNumberActivity.this, numberResponse.message);
                }
            } catch (Exception e) {
                AppHelper.showMessage(TrackNumberActivity.this, "" + e.getMessage());
            }
        }

        @Override
        public void onComplete() {
            // Runs whatever onNext did, so the general panel is shown and the owner panel hidden
            // after every completed request.
            tvPlaceholder.setVisibility(View.GONE);
            edtSearch.setEnabled(true);
            progressBar.setVisibility(View.GONE);
            llTrack.setVisibility(View.VISIBLE);
            llTrueTrack.setVisibility(View.GONE);
        }
    };

    /**
     * Loads native ad on the screen
     */
    private void loadNativeAd() {
        // These views are looked up directly rather than bound, because only this method uses
        // them.
        final LinearLayout nativeAdContainer = findViewById(R.id.nativeAdContainer);
        final LinearLayout adUnit = findViewById(R.id.native_ad_unit);

        ImageView nativeAdIcon = findViewById(R.id.native_ad_icon);

        TextView nativeAdTitle = findViewById(R.id.native_ad_title);

        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);

        MediaView nativeAdMedia = findViewById(R.id.native_ad_media);

        TextView nativeAdSocialContext = findViewById(R.id.native_ad_social_context);

        TextView nativeAdBody = findViewById(R.id.native_ad_body);

        Button nativeAdCallToAction = findViewById(R.id.native_ad_call_to_action);

        // The placement id comes from string resources, and the listener below fills the views
        // only after the ad has loaded.
        nativeAd = new NativeAd(TrackNumberActivity.this, getString(R.string.facebook_trace_number_native_id));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // The ad unit is made visible here, once there is content to show in it.
                adUnit.setVisibility(View.VISIBLE);
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
                nativeAdMedia.setNativeAd(nativeAd);

                com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(TrackNumberActivity.this, nativeAd,
                        true);
                // A new AdChoices view is added to its container on every successful load.
                adChoicesContainer.addView(adChoicesView);

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and call-to-action views are registered as clickable for the ad
                // inside its container.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // A failed load is only logged, and the ad views are left unchanged.
                Logger.log("error\n" + adError.getErrorMessage());
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }
        });
        // The test device is registered before loadAd so that this request uses it.
        AdSettings.addTestDevice(getString(R.string.facebook_device_test_id));
        nativeAd.loadAd();
    }

    private com.facebook.ads.InterstitialAd getFacebookInterstitial() {
        // Lazy creation gives the activity a single interstitial instance, so a listener set on it
        // reaches later loads.
        if (facebookInterstitialAd == null) {

            facebookInterstitialAd = new com.facebook.ads.InterstitialAd(TrackNumberActivity.this, getString(R.string.facebook_trace_interstitial_id));
        }
        return facebookInterstitialAd;
    }

    /**
     * Loads the Facebook interstitial and shows it once loaded
     */
    private void showInterstitialAd() {
        // Each call replaces the previous listener and then starts a new load. The ad is shown as
        // soon as it loads rather than kept for later.
        getFacebookInterstitial().setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                rewardShown = true;
                getFacebookInterstitial().show();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                Logger.log(adError.getErrorMessage());

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

            }
        });
        getFacebookInterstitial().loadAd();
    }

    /**
     * Records whether the latest showRewardOrInterstitial call showed an ad, which decides if the
     * Facebook interstitial is tried.
     */
    private boolean rewardShown;
    private int retryCount;

    /**
     * Initializes the rewarded video ad
     */
    private void initRewardAd() {
        // Must run before showRewardOrInterstitial, which reads rewardedAd. onCreate calls it
        // before any search can start.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);
    }

    /**
     * Loads reward ad to be shown
     */
    private void loadRewardAd() {
        // Only loads the ad; a later showRewardOrInterstitial(true) shows it once isLoaded reports
        // true.
        rewardedAd.loadAd(getString(R.string.g_admob_reward_id), new AdRequest.Builder().build());
    }

    /**
     * Reloads the AdMob interstitial after it fails to load or is closed
     */
    private void loadAdMobInterstitial() {
        // Only attaches a listener, and each load failure or close of the ad requests a new one so
        // an ad is ready next time.
        interstitialAdMob.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
                interstitialAdMob.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                interstitialAdMob.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLeftApplication() {

            }
        });
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    /**
     * Shows the reward ad if requested and ready, otherwise an interstitial
     *
     * @param showReward
     *         True to show reward ad if ready
     */
    void showRewardOrInterstitial(boolean showReward) {
        // Examples: with showReward true and no rewarded ad loaded, a load is started, rewardShown
        // stays false, and the Facebook interstitial is loaded and shown. With a rewarded ad
        // already loaded, it is shown and the Facebook step is skipped.
        rewardShown = false;
        // Show reward first if provided
        if (showReward) {
            if (rewardedAd.isLoaded()) {
                rewardedAd.show();
                rewardShown = true;
            } else {
                loadRewardAd();
            }
        } else {
            // With showReward false, the result of showInterstitialAdIfReady decides whether the
            // Facebook interstitial is tried.
            rewardShown = showInterstitialAdIfReady();
        }
        // Reset retry count
        retryCount = 0;
        // Show the Facebook interstitial if nothing was shown
        if (!rewardShown) {
            showInterstitialAd();
        }
    }

    @OnClick(R.id.ivBack)
    void back() {
        // The result of showInterstitialAdIfReady is not used; the screen finishes either way.
        showInterstitialAdIfReady();
        finish();
    }


    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then an interstitial is offered if one is
        // ready.
        super.onBackPressed();
        showInterstitialAdIfReady();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_number);
        // Binding must follow setContentView so that the bound views exist.
        ButterKnife.bind(this);
        showRateDialog();
        // Initialize interstitial mid and request
        interstitialAdMob = new InterstitialAd(this);
        interstitialAdMob.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAdMob.loadAd(new AdRequest.Builder().build());
        loadAdMobInterstitial();
        // INVISIBLE hides both panels but keeps their layout space until a search shows one.
        llTrack.setVisibility(View.INVISIBLE);
        llTrueTrack.setVisibility(View.INVISIBLE);
        phoneHelper = PhoneNumberHelper.getInstance();
        // The helper must be initialized with the application context before handleSearch parses
        // any number.
        phoneHelper.init(this.getApplicationContext());
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (AppHelper.isNotEmpty(edtSearch.getText().toString())) {
                    // A search starts only when the input has more than two characters.
                    if (edtSearch.length() > 2) {
                        // Search user queried number
                        try {
                            // The ad flow starts before the search, so an ad may cover the screen
                            // while the lookup runs.
                            showRewardOrInterstitial(true);
                            handleSearch(edtSearch.getText().toString());
                        } catch (NumberParseException e) {
                            // An unparsable number is only printed, and the screen gives no
                            // feedback.
                            e.printStackTrace();
                        }
                    }
                }
                // Returning false leaves the default handling of the editor action in place.
                return false;
            }
        });
        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap on the right compound drawable starts the search
                    if (event.getRawX() >= (edtSearch.getRight() - edtSearch.getCompoundDrawables()[2]
                            .getBounds()
                            .width())) {
                        try {
                            if (AppHelper.isNotEmpty(edtSearch.getText().toString())) {
                                if (edtSearch.length() > 2) {
                                    // Search user queried number
                                    showRewardOrInterstitial(true);
                                    handleSearch(edtSearch.getText()
                                                          .toString());
                                }
                            }
                        } catch (NumberParseException e) {
                            e.printStackTrace();
                        }
                        // Only taps on the drawable are consumed, so other touches still reach the
                        // text field.
                        return true;
                    }
                }
                return false;
            }
        });
        initRewardAd();
        // Request an ad
        getInterstitialAd().loadAd(new AdRequest.Builder().build());
        loadNativeAd();
        // Creates the Facebook interstitial early without loading it; showInterstitialAd loads it
        // when needed.
        getFacebookInterstitial();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super cancels pending lookups so that their callbacks do not update
        // views of a destroyed activity.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }


    @Override
    public void onRewardedVideoStarted() {

    }


    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }
}
