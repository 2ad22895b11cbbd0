/*
 * A search screen that tracks a number typed into edtSearch or passed in the "phone_number" extra,
 * then shows the result with a map marker. The country code comes from the "country_code"
 * preference rather than from the number. Stored results can be refreshed. parseAndTrack decides
 * whether to show the saved entry or call lookupNumber, and tells it whether to update the
 * existing row. The subscriber then either merges the response into the saved entry through
 * copyNumber and updatePhoneNumber, or inserts a new row. A rewarded video is shown when
 * available; otherwise a Facebook interstitial is loaded and shown as soon as it arrives.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.peldalix.callerid.global.numbertracer.blocker.model.TrackNumber;
import com.peldalix.callerid.global.numbertracer.blocker.model.TrackNumberResponse;
import com.peldalix.callerid.global.numbertracer.blocker.helper.PhoneNumberHelper;
import com.peldalix.callerid.global.numbertracer.blocker.util.AppHelper;
import com.peldalix.callerid.global.numbertracer.blocker.util.Logger;
import com.peldalix.callerid.global.numbertracer.blocker.util.PreferenceStore;
import com.squareup.picasso.Picasso;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class TrackNumberMapActivity extends BaseActivity implements RewardedVideoAdListener,
        OnMapReadyCallback {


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

    @BindView(R.id.llTrack)
    View llTrack;

    @BindView(R.id.llMap)
    View llMap;

    @BindView(R.id.progress_bar)
    com.wang.avi.AVLoadingIndicatorView progressBar;

    private GoogleMap map;

    private static PhoneNumberHelper phoneHelper;

    private MapFragment mapFragment;

    private String phoneNumber;

    /**
     * Set by lookupNumber and read later in onNext, so it reflects the most recent lookup call at
     * the moment the response arrives.
     */
    private boolean updateExisting;

    /**
     * The running lookup request, disposed in onDestroy.
     */
    private Disposable disposable;

    @BindView(R.id.edtSearch)
    EditText edtSearch;

    /**
     * Copies carrier, country, city, region, number type, logo and coordinates from the fresh
     * result into saved and returns that same object. Fields not listed, such as name, optionOne
     * and optionTwo, keep their stored values.
     */
    private TrackNumber copyNumber(TrackNumber trackNumberResult,
                                   TrackNumber saved) {

        saved.carrierName = trackNumberResult.carrierName;
        saved.countryCodeText = trackNumberResult.countryCodeText;
        saved.city = trackNumberResult.city;
        saved.countryCode = trackNumberResult.countryCode;
        saved.numberType = trackNumberResult.numberType;
        saved.regionName = trackNumberResult.regionName;
        saved.numberType = trackNumberResult.numberType;
        saved.images = trackNumberResult.images;
        saved.latitude = trackNumberResult.latitude;
        saved.longitude = trackNumberResult.longitude;

        return saved;
    }

    /**
     * Starts without the "phone_number" extra, so onMapReady skips the lookup and the user
     * searches by hand.
     */
    public static void start(Activity context) {
        Intent starter = new Intent(context, TrackNumberMapActivity.class);
        context.startActivity(starter);
    }

    /**
     * Fills the labels in a fixed order: the formatted number, then a contact name if permission
     * allows, then the entry's own name when optionOne is set. The last one that applies is what
     * the user sees.
     */
    private void showTrackNumber(TrackNumber trackNumberResult) {

        tvCarrierName.setText("" + trackNumberResult.carrierName);
        tvCountryName.setText("" + trackNumberResult.countryCodeText);
        tvCity.setText("" + trackNumberResult.city);
        tvCountryCode.setText("" + trackNumberResult.countryCode);
        tvNumBerType.setText("" + trackNumberResult.numberType);
        tvRegionName.setText("" + trackNumberResult.regionName);
        tvNumBerType.setText("" + trackNumberResult.numberType);
        tvNumber.setText(phoneNumber);

        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            tvNumber.setText("" + AppHelper.getContactName(this, phoneNumber));
        }

        if (trackNumberResult.optionOne) {
            tvNumber.setText(trackNumberResult.name);
        }

        Picasso.with(this)
                .load("https://lookup.example/storage/logos/"
                        + trackNumberResult.images)
                .into(ivServiceProvider);

        // The marker is drawn only when both coordinates are present. A non-numeric value throws
        // inside parseDouble; during a response that reaches onNext's catch. map must already be
        // set by onMapReady.
        if (AppHelper.isNotEmpty(trackNumberResult.latitude) && AppHelper.isNotEmpty
                (trackNumberResult.longitude)) {
            map.clear();
            LatLng location = new LatLng(Double.parseDouble(trackNumberResult
                    .latitude), Double.parseDouble(trackNumberResult.longitude));
            map.addMarker(new MarkerOptions()
                    .position(location)
                    .title("Click here!")
                    .snippet("Get Address form here")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_call_location))).showInfoWindow();
            map.moveCamera(CameraUpdateFactory.newLatLng(location));
            // A tap on the info window opens the marker position as a geo URI in the Google Maps
            // app package.
            map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    // Opens the marker position in the Google Maps app
                    Uri gmmIntentUri = Uri.parse("geo:" + marker.getPosition().latitude
                            + "," + marker.getPosition().longitude);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW,
                            gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);
                }
            });

        }

    }

    /**
     * Disables the search box while a request runs; onError or onComplete enables it again. With
     * no network nothing is disabled and only a message appears.
     */
    private void lookupNumber(String phoneNumber, boolean updateExisting) {

        this.updateExisting = updateExisting;

        if (AppHelper.isNetworkAvailable(this)) {
            edtSearch.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            this.phoneNumber = phoneNumber;
            // Uses the stored preference rather than the region of the parsed number, so the same
            // digits can be looked up under different countries.
            String countryCode = PreferenceStore.getString(this,
                    "country_code");
            application.manager.apiService
                    .trackNumber(countryCode, phoneNumber)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            AppHelper.showMessage(this, getString(R.string.internet_connection));
        }

    }

    /**
     * Shared observer for every lookup. onSubscribe stores the Disposable so that onDestroy can
     * stop callbacks that touch views.
     */
    private Observer<ResponseBody> subscriber = new Observer<ResponseBody>() {
        @Override
        public void onSubscribe(Disposable d) {
            disposable = d;
        }

        @Override
        public void onError(Throwable e) {
            // On error the result panel is hidden, the spinner stops and the search box is usable
            // again; the map panel is left as it was.
            llTrack.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            edtSearch.setEnabled(true);
            AppHelper.showMessage(TrackNumberMapActivity.this, "" + e.getMessage());
        }

        @Override
        public void onNext(ResponseBody value) {

            try {

                String str = value.string();
                Logger.log(str);
                // The JSONObject is built only to reject text that is not a JSON object; its
                // exception goes to the catch below.
                new JSONObject(str);
                Gson gson = new Gson();
                TrackNumberResponse trackNumberResponse = gson.fromJson(str,
                        TrackNumberResponse.class);

                if (!trackNumberResponse.hasError && trackNumberResponse
                        .results.size() > 0) {

                    llTrack.setVisibility(View.VISIBLE);

                    TrackNumber trackNumberResult = trackNumberResponse
                            .results.get(0);

                    if (updateExisting) {

                        // Merge the fresh result into the stored entry
                        TrackNumber saved = application.getDatabaseHelper()
                                .getTrackNumber(phoneNumber);
                        // The stored entry is flagged optionTwo and then receives the fresh
                        // fields. This object, not the raw result, is saved and shown, so its
                        // stored name and options survive.
                        saved.optionTwo = true;
                        saved = copyNumber(trackNumberResult, saved);
                        application.getDatabaseHelper().updatePhoneNumber(saved, phoneNumber);
                        showTrackNumber(saved);

                    } else {

                        // First lookup for this number: the raw result is inserted and shown.
                        application.getDatabaseHelper().insertPhoneNumber(trackNumberResult, phoneNumber);
                        showTrackNumber(trackNumberResult);
                    }

                } else {

                    AppHelper.showMessage(TrackNumberMapActivity.this,
                            trackNumberResponse.message);
                }

            } catch (Exception e) {
                // Any failure while reading, parsing, saving or drawing only produces a message;
                // onComplete still restores the controls afterwards.
                AppHelper.showMessage(TrackNumberMapActivity.this, "" + e
                        .getMessage());
            }

        }

        @Override
        public void onComplete() {
            tvPlaceholder.setVisibility(View.GONE);
            edtSearch.setEnabled(true);
            progressBar.setVisibility(View.GONE);
            // Unlike the log screen, both panels are revealed here even when onNext showed only a
            // message.
            llTrack.setVisibility(View.VISIBLE);
            llMap.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Given a stored number, the entry is shown from the database when isPhoneTrue is false or
     * isPhoneFake is true. A number that is stored, true and not fake goes to lookupNumber with
     * updateExisting true. A number that is not stored goes to lookupNumber with whatever
     * isPhoneTrue reports for it.
     */
    private void parseAndTrack(String rawNumber) throws NumberParseException {

        phoneNumber = phoneHelper.formatValidNumber(rawNumber);
        if (phoneNumber != null) {

            // A stored entry is shown unless it is incomplete and not yet updated
            if (application.getDatabaseHelper().hasPhoneNumber(phoneNumber)
                    && (!application.getDatabaseHelper().isPhoneTrue(phoneNumber) || application.getDatabaseHelper()
                    .isPhoneFake(phoneNumber))) {

                tvPlaceholder.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                llTrack.setVisibility(View.VISIBLE);
                llMap.setVisibility(View.VISIBLE);

                TrackNumber trackNumberResult = application.getDatabaseHelper()
                        .getTrackNumber(phoneNumber);

                showTrackNumber(trackNumberResult);

            } else {

                lookupNumber(phoneNumber, application.getDatabaseHelper().isPhoneTrue(phoneNumber));
            }

        } else {

            // Reached when formatValidNumber returns null. A NumberParseException instead reaches
            // the caller, which only prints the stack trace.
            AppHelper.showMessage(this, "Invalid number format :)");
        }

    }

    private InterstitialAd facebookInterstitialAd;

    private int adAttempts;

    /**
     * True only when showAdOrLoad displayed an ad at once; it decides whether an interstitial is
     * loaded as a fallback.
     */
    private boolean adShown;

    /**
     * Lazily creates one interstitial per activity; later calls return the same object.
     */
    private InterstitialAd getFacebookInterstitial() {

        if (facebookInterstitialAd == null) {

            facebookInterstitialAd = new InterstitialAd
                    (TrackNumberMapActivity.this,
                            getString(R.string.facebook_interstitial_id));

            return facebookInterstitialAd;
        }
        return facebookInterstitialAd;

    }

    /**
     * The listener shows the ad the moment it loads and only logs load errors.
     */
    private void loadInterstitialAd() {

        getFacebookInterstitial().setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                getFacebookInterstitial().show();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.log(adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

        });
        getFacebookInterstitial().loadAd();
    }

    private RewardedVideoAd rewardedAd;

    /**
     * Only obtains the shared rewarded-ad instance and registers this activity as its listener;
     * the actual load happens in requestRewardedAd.
     */
    private void loadRewardedAd() {

        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);


    }

    private void requestRewardedAd() {
        rewardedAd.loadAd(getString(R.string.g_admob_reward_id),
                new AdRequest
                        .Builder().build());
    }

    /**
     * These listener events are ignored. A video that finishes loading is shown only by a later
     * showAdOrLoad call that finds isLoaded true.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewarded(RewardItem reward) {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {


    }

    /**
     * Runs the lookup only when the activity was started with a number. The ad step runs first. A
     * parse exception is printed but not shown to the user.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        if (getIntent().hasExtra("phone_number")) {

            try {
                showAdOrLoad(true);
                parseAndTrack(getIntent().getStringExtra("phone_number"));
            } catch (NumberParseException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * With isRewarded, a loaded video is shown and sets adShown. A video not yet loaded is
     * requested, leaving adShown false, so the interstitial is also loaded and appears when it
     * arrives. Without isRewarded the result of showInterstitialAdIfReady decides the fallback.
     */
    void showAdOrLoad(boolean isRewarded) {

        adShown = false;

        if (isRewarded) {
            if (rewardedAd.isLoaded()) {
                rewardedAd.show();
                adShown = true;
            } else {
                requestRewardedAd();
            }
        } else {

            adShown = showInterstitialAdIfReady();
        }

        adAttempts = 0;

        if (!adShown) loadInterstitialAd();

    }

    @Override
    protected void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @OnClick(R.id.ivBack)
    void back() {
        showInterstitialAdIfReady();
        finish();
    }

    @Override
    public void onBackPressed() {
        showInterstitialAdIfReady();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_map_number);


        ButterKnife.bind(this);
        showRateDialog();
        llTrack.setVisibility(View.INVISIBLE);

        phoneHelper = PhoneNumberHelper.getInstance();
        phoneHelper.init(getApplicationContext());

        edtSearch.setOnEditorActionListener(new TextView
                .OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent
                    event) {

                // A search needs at least three characters: "12" is ignored and "123" runs.
                // Returning false leaves the default editor action handling in place.
                if (AppHelper.isNotEmpty(edtSearch.getText().toString()) &&
                        edtSearch.length() > 2) {

                    try {
                        showInterstitialAdIfReady();
                        parseAndTrack(edtSearch.getText().toString());
                    } catch (NumberParseException e) {
                        e.printStackTrace();
                    }
                }


                return false;
            }
        });

        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Index 2 of getCompoundDrawables is the right-hand drawable, in the order left,
                // top, right, bottom.
                int DRAWABLE_RIGHT = 2;

                // A tap on the right-hand compound drawable starts the search
                if (event.getAction() == MotionEvent.ACTION_UP &&
                        event.getRawX() >= (edtSearch.getRight() - edtSearch
                                .getCompoundDrawables
                                        ()[DRAWABLE_RIGHT].getBounds().width())) {

                    try {

                        if (AppHelper.isNotEmpty(edtSearch.getText().toString()) &&
                                edtSearch.length() > 2) {
                            showInterstitialAdIfReady();
                            parseAndTrack(edtSearch.getText().toString());
                        }

                    } catch (NumberParseException e) {
                        e.printStackTrace();
                    }
                    // The release on the icon is consumed whether or not a search ran; other
                    // touches pass through.
                    return true;
                }
                return false;
            }
        });


        FragmentManager fm = getFragmentManager();
        mapFragment = (MapFragment) fm.findFragmentById(R.id.map1);
        mapFragment.getMapAsync(this);

        // Prepares the rewarded-ad instance that showAdOrLoad expects to find in rewardedAd.
        loadRewardedAd();

    }


}
