/*
 * Looks up a 13-character number, first in the local database and otherwise through ApiClient, and
 * lists the returned phone records, with interstitial, native and rewarded ads set up around it. A
 * search starts from the keyboard action or from a tap on the field's right-hand icon. Both paths
 * call showAd and then handleSearch, which either shows stored records or goes through
 * searchNumber and fetchNumber to numberObserver. A successful response stores the query and each
 * new phone number, so a repeat search is answered locally. The query field carries the search
 * text from handleSearch to the observer.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.peldalix.callerid.global.numbertracer.blocker.api.ApiClient;
import com.peldalix.callerid.global.numbertracer.blocker.model.TrackNumber;
import com.peldalix.callerid.global.numbertracer.blocker.model.TrackNumberResponse;
import com.peldalix.callerid.global.numbertracer.blocker.helper.PhoneNumberHelper;
import com.peldalix.callerid.global.numbertracer.blocker.util.AppHelper;
import com.peldalix.callerid.global.numbertracer.blocker.util.Logger;
import com.wang.avi.AVLoadingIndicatorView;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class TrackCnicNumberActivity extends BaseActivity implements RewardedVideoAdListener {

    /**
     * These four views are filled by TrackCnicNumberActivity_ViewBinding when ButterKnife.bind
     * runs in onCreate, so they are null before that call.
     */
    @BindView(R.id.progress_bar)
    AVLoadingIndicatorView progressBar;
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.llRecord)
    LinearLayout llTrueTrack;
    @BindView(R.id.tvPlaceholder)
    TextView tvPlaceholder;
    private ArrayList<TrackNumber> trackNumbers;
    private PhoneNumberHelper phoneHelper;
    private InterstitialAd interstitialAdLoader;
    /**
     * Last searched text. handleSearch sets it, and numberObserver's onNext records it with
     * insertCnic; edtSearch stays disabled while a request runs, which keeps a new search from
     * changing it before onNext reads it.
     */
    private String query;
    private com.facebook.ads.InterstitialAd facebookInterstitialAd;
    private NativeAd nativeAd;
    private com.google.android.gms.ads.reward.RewardedVideoAd rewardedAd;
    /**
     * Set only in the Facebook interstitial's error callback, to the result of
     * showInterstitialAdIfReady.
     */
    private boolean adShown;
    /**
     * The running lookup request, disposed in onDestroy.
     */
    private io.reactivex.disposables.Disposable disposable;

    /**
     * Launches this screen from another activity with an explicit intent that carries no extras.
     */
    public static void start(Activity context) {
        Intent starter = new Intent(context, TrackCnicNumberActivity.class);
        context.startActivity(starter);
    }

    /**
     * Fills one inflated row from a record. Prefixing "" turns each field into text, so a null
     * field appears as the word null. The id text is set but its view is hidden. When area is
     * non-empty, the city line is replaced by a label followed by the city and the area joined
     * with a comma.
     */
    private void bindNumberView(View view, TrackNumber track) {

        TextView numberTxt = view.findViewById(R.id.tvNumber1);
        TextView nameTxt = view.findViewById(R.id.tvName1);
        TextView tvCnic = view.findViewById(R.id.tvCnic);
        TextView cityTxt = view.findViewById(R.id.tvCity1);
        nameTxt.setText("" + track.name);
        numberTxt.setText("" + track.phoneNumber);
        tvCnic.setText("" + track.nationalId);
        tvCnic.setVisibility(View.GONE);
        cityTxt.setText("" + track.city);
        if (track.area != null && !track.area.isEmpty())

            cityTxt.setText("Registered city" +
                    track.city + "," + track.area);
    }

    /**
     * Rebuilds the list from scratch: existing rows are removed, then each record gets its own
     * inflated row. Every record is flagged optionTwo before the optional insert, so stored copies
     * carry the flag. With canCache true (server results), a number already in the database is
     * skipped, so duplicates are not inserted twice. Cached results pass false, because they
     * already came from the database. An empty list just leaves the container empty.
     */
    private void showNumbers(List<TrackNumber> trackList, boolean canCache) {


        llTrueTrack.removeAllViews();
        for (int j = 0; j < trackList.size(); j++) {

            TrackNumber trackNumber = trackList.get(j);
            trackNumber.optionTwo = true;
            if (canCache && !application.getDatabaseHelper().hasPhoneNumber(trackNumber.phoneNumber))
                application.getDatabaseHelper().insertPhoneNumber(trackNumber, trackNumber.phoneNumber);
            // Inflating with a null parent drops the row's own root layout params, and addView
            // then applies the container's defaults.
            View view = getLayoutInflater().inflate(R.layout.true_numer, null);
            bindNumberView(view, trackNumber);

            llTrueTrack.addView(view);
        }

    }

    /**
     * Starts a server lookup only when the network is up. The field is disabled and the indicator
     * is shown until numberObserver's onError or onComplete restores them. Without a network, only
     * a message is shown and no request is made.
     */
    private void searchNumber(String tempNumber) {
        if (AppHelper.isNetworkAvailable(TrackCnicNumberActivity.this)) {
            edtSearch.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            query = tempNumber;
            fetchNumber(tempNumber);

        } else {
            AppHelper.showMessage(TrackCnicNumberActivity.this, getString(R.string.internet_connection));

        }
    }

    /**
     * Validates and routes one search. parseNumber throws NumberParseException on unparseable
     * text, and the callers catch it before any lookup starts. Only text of exactly 13 characters
     * continues; anything else, for example 11 characters, shows the format message. A query
     * already recorded by hasCnic is answered from getTrackNumbersByCnic without a request, and
     * its rows are shown with caching off.
     */
    private void handleSearch(String text) throws NumberParseException {
        query = text;
        phoneHelper.parseNumber(text);
        if (query != null && text.length() == 13) {

            if (!application.getDatabaseHelper().hasCnic(query)) {
                searchNumber(query);
            } else {
                tvPlaceholder.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                llTrueTrack.setVisibility(View.VISIBLE);
                ArrayList<TrackNumber> trueTrack = application.getDatabaseHelper().getTrackNumbersByCnic(query);
                // An empty stored result leaves the rows of the previous search in place, since
                // showNumbers, the only step that clears the list, is skipped.
                if (trueTrack.size() > 0)
                    showNumbers(trueTrack, false);


            }
        } else {
            AppHelper.showMessage(TrackCnicNumberActivity.this, "Invalid number format :)");

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which looks the bound views up in the
        // inflated layout.
        setContentView(R.layout.activity_cnic_track_number);
        ButterKnife.bind(this);
        showRateDialog();
        // The Google interstitial starts loading right away, and its listener is attached
        // afterwards by setupInterstitialAd.
        interstitialAdLoader = new InterstitialAd(this);
        interstitialAdLoader.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAdLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        setupInterstitialAd();
        // INVISIBLE keeps the list's space in the layout while hiding it until the first results
        // are shown.
        llTrueTrack.setVisibility(View.INVISIBLE);
        // The phone helper is initialised with the application context before any search listener
        // can reach parseNumber.
        phoneHelper = PhoneNumberHelper.getInstance();
        phoneHelper.init(getApplicationContext());
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // A search needs non-empty text longer than 2 characters; shorter input is ignored
                // without a message. Returning false lets the editor still run its default action
                // handling.
                if (AppHelper.isNotEmpty(edtSearch.getText().toString()) && edtSearch.length() > 2) {
                    try {
                        showAd(true);
                        handleSearch(edtSearch.getText().toString());
                    } catch (NumberParseException e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        // A tap on the right-hand drawable of the search field starts the search
        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right drawable, since the array is
                // ordered left, top, right, bottom.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The tap counts as hitting the icon when its x lies within one drawable width
                    // of the field's right edge. For example, a right edge of 1000 and a 60-wide
                    // icon accept x from 940 upward.
                    if (event.getRawX() >= (edtSearch.getRight() - edtSearch.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        try {
                            if (AppHelper.isNotEmpty(edtSearch.getText().toString()) && edtSearch.length() > 2) {
                                showAd(true);
                                handleSearch(edtSearch.getText().toString());
                            }
                        } catch (NumberParseException e) {
                            e.printStackTrace();
                        }
                        // Returning true consumes the release on the icon; other touches fall
                        // through to the field's normal handling.
                        return true;
                    }
                }
                return false;
            }
        });
        setupRewardedAd();
        setupNativeAd();
    }

    /**
     * Runs the network call on the io scheduler and delivers results on the main thread, where
     * numberObserver updates views.
     */
    private void fetchNumber(String tempNumber) {
        trackNumbers = new ArrayList<>();
        if (AppHelper.isNetworkAvailable(getApplicationContext())) {
            ApiClient.apiService.getTrackNumbers(tempNumber).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(numberObserver);

        }

    }

    /**
     * Looks up the native ad views and then creates the ad. Its views are filled only inside
     * onAdLoaded, and only the title and the call-to-action are registered as clickable within the
     * container.
     */
    private void setupNativeAd() {
        LinearLayout adContainer = findViewById(R.id.nativeAdContainer);
        final LinearLayout adUnit = findViewById(R.id.native_ad_unit);
        ImageView nativeAdIcon = findViewById(R.id.native_ad_icon);
        final TextView nativeAdTitle = findViewById(R.id.native_ad_title);
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        MediaView nativeAdMedia = findViewById(R.id.native_ad_media);
        final TextView nativeAdSocialContext = findViewById(R.id.native_ad_social_context);
        final TextView nativeAdBody = findViewById(R.id.native_ad_body);
        final Button nativeAdCallToAction = findViewById(R.id.native_ad_call_to_action);
        nativeAd = new NativeAd(this, getString(R.string.facebook_native_nic_number_id));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                adUnit.setVisibility(View.VISIBLE);
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
                nativeAdMedia.setNativeAd(nativeAd);
                com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(TrackCnicNumberActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                nativeAd.registerViewForInteraction(adContainer, clickableViews);
            }

            @Override
            public void onError(com.facebook.ads.Ad ignored, com.facebook.ads.AdError error) {
                // A failed native load is only logged; the ad unit keeps whatever visibility the
                // layout gives it.
                Logger.log(("error\n" + error.getErrorMessage()));
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

        });

        // This runs before nativeAd.loadAd() starts the request.
        AdSettings.addTestDevice(getString(R.string.facebook_device_test_id));
        nativeAd.loadAd();
    }

    /**
     * Creates the Facebook interstitial on first use and returns that same instance afterwards, so
     * the listener and load calls in showInterstitialAd all act on one ad.
     */
    private com.facebook.ads.InterstitialAd getFacebookInterstitial() {
        if (facebookInterstitialAd == null) {
            facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.facebook_interstitial_id));
            return facebookInterstitialAd;
        } else return facebookInterstitialAd;


    }

    private void showInterstitialAd() {
        // Each call replaces the listener and starts a new load. The ad is shown from onAdLoaded,
        // so it appears once loading finishes, not at the moment of the search.
        getFacebookInterstitial().setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                getFacebookInterstitial().show();
            }

            @Override
            public void onError(com.facebook.ads.Ad ignored, com.facebook.ads.AdError error) {

                // Fallback order: first showInterstitialAdIfReady. The second loader is used only
                // when that reports nothing shown, and it either gets show() called or receives a new
                // request.
                adShown = showInterstitialAdIfReady();
                if (!adShown) {
                    if (interstitialAdLoader.isLoaded()) {
                        interstitialAdLoader.show();
                    } else {
                        interstitialAdLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                    }
                }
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
     * Obtains the shared rewarded video instance and registers this activity as its listener; no
     * load is requested here.
     */
    private void setupRewardedAd() {
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);

    }

    /**
     * Both the callback that receives errorCode and onAdClosed() issue a fresh request, so the loader keeps
     * one queued after either event.
     */
    private void setupInterstitialAd() {
        interstitialAdLoader.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                interstitialAdLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                interstitialAdLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            }

            @Override
            public void onAdLeftApplication() {

            }

        });
    }

    /**
     * Back arrow: offers a ready interstitial, then closes the screen whether or not one was
     * shown.
     */
    @OnClick(R.id.ivBack)
    void back() {
        showInterstitialAdIfReady();
        finish();
    }

    /**
     * These empty overrides satisfy RewardedVideoAdListener, since this activity is passed to rewardedAd in
     * setupRewardedAd.
     */
    @Override
    public void onRewarded(com.google.android.gms.ads.reward.RewardItem reward) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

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

    /**
     * Every search calls this before handleSearch; it starts the Facebook interstitial load
     * through showInterstitialAd.
     */
    void showAd(boolean favourite) {
        showInterstitialAd();
    }

    /**
     * Disposing before super.onDestroy stops a pending response from reaching numberObserver,
     * which would otherwise update the views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * super.onBackPressed runs first, so the activity is already finishing when a ready
     * interstitial is offered.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        showInterstitialAdIfReady();
    }

    /**
     * Receives the lookup result on the main thread. onSubscribe keeps the disposable for
     * onDestroy, and onNext parses and shows the results. onError and onComplete both hide the
     * indicator and re-enable the field; they are the only places that undo searchNumber's
     * changes.
     */
    private Observer<ResponseBody> numberObserver = new Observer<ResponseBody>() {
        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {
            disposable = d;
        }

        @Override
        public void onNext(ResponseBody responseBody) {

            try {
                // string() reads the whole body once, and the same text is reused for logging, the
                // JSON check and Gson.
                String resp = responseBody.string();
                Logger.log(resp);
                // Rejects a body that is not valid JSON before it is mapped
                new JSONObject(resp);
                TrackNumberResponse response = new com.google.gson.Gson().fromJson(resp, TrackNumberResponse.class);

                // Only an error-free response records the query with insertCnic, which lets
                // handleSearch answer the same query from the database next time. The results are
                // shown with caching on.
                if (!response.hasError) {
                    application.getDatabaseHelper().insertCnic(query);
                    tvPlaceholder.setVisibility(View.GONE);

                    llTrueTrack.setVisibility(View.VISIBLE);
                    showNumbers(response.results, true);
                } else AppHelper.showMessage(TrackCnicNumberActivity.this, response.message);
            } catch (Exception e) {
                // Any failure in this block, including invalid JSON or a null results list, shows
                // the exception message to the user.
                AppHelper.showMessage(TrackCnicNumberActivity.this, "" + e.getMessage());
            }
        }

        @Override
        public void onError(Throwable e) {
            // A failed request hides the indicator and re-enables the field but shows no message.
            progressBar.setVisibility(View.GONE);
            edtSearch.setEnabled(true);
        }

        @Override
        public void onComplete() {
            progressBar.setVisibility(View.GONE);
            edtSearch.setEnabled(true);
        }
    };


}
