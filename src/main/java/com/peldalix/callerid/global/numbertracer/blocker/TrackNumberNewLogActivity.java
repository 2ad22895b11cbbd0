/*
 * Shows what is known about a phone number passed in the launching intent. It formats the number,
 * then either renders a record from the local database or fetches one remotely. The remote path
 * first calls findCaller. A found caller is stored with optionOne true and shown in llTrueTrack.
 * Otherwise an existing record is reshown, or a second trackNumber request is made whose shared
 * lookupCallback stores a carrier and region record and shows it in llTrack. The stored optionOne
 * later picks which panel a cache hit shows, and both requests register with disposables so
 * onDestroy can dispose them.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.Gson;
import com.peldalix.callerid.global.numbertracer.blocker.app.MyApplication;
import com.peldalix.callerid.global.numbertracer.blocker.helper.PhoneNumberHelper;
import com.peldalix.callerid.global.numbertracer.blocker.model.TrackNumber;
import com.peldalix.callerid.global.numbertracer.blocker.model.TrackNumberResponse;
import com.peldalix.callerid.global.numbertracer.blocker.util.AppHelper;
import com.peldalix.callerid.global.numbertracer.blocker.util.Logger;
import com.peldalix.callerid.global.numbertracer.blocker.util.PreferenceStore;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.Phonenumber;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackNumberNewLogActivity extends BaseActivity implements RewardedVideoAdListener {

    private com.google.android.gms.ads.reward.RewardedVideoAd rewardedAd;
    /**
     * Raw "phone_number" extra, read once in onCreate; getStringExtra gives null when the launcher
     * did not supply it.
     */
    private String phoneNumberExtra;
    /**
     * Formatted number used as the database key by lookupCallback and shown by showTrackNumber;
     * set by parseAndLookup, lookupNumber and fetchCountryInfo before any request starts.
     */
    private String phoneNumber;
    private PhoneNumberHelper numberHelper;
    /**
     * Created lazily by getFacebookInterstitial so that setting the listener, loading and showing
     * all act on the same instance.
     */
    private com.facebook.ads.InterstitialAd facebookInterstitialAd;
    /**
     * Running lookup requests, disposed in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @BindView(R.id.tvNumber)
    TextView tvNumber;

    @BindView(R.id.tvCnic)
    TextView tvCnic;

    @BindView(R.id.tvCity1)
    TextView tvCity1;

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

    @BindView(R.id.tvNumber1)
    TextView tvNumber1;

    /**
     * Carrier, region and logo panel filled by showTrackNumber; the panel filled by
     * showNumberDetails is llTrueTrack below.
     */
    @BindView(R.id.llTrack)
    View llTrack;

    @BindView(R.id.llTrueTrack)
    View llTrueTrack;

    @BindView(R.id.edtSearch)
    EditText edtSearch;

    @BindView(R.id.progress_bar)
    AVLoadingIndicatorView progressBar;

    @BindView(R.id.tvName1)
    TextView tvName1;

    /**
     * Observer for the trackNumber request made in fetchCountryInfo; as a field, it is the one
     * instance every such request reports to.
     */
    private Observer<ResponseBody> lookupCallback = new Observer<ResponseBody>() {
        @Override
        public void onSubscribe(Disposable d) {
            // Registering the subscription lets onDestroy dispose it, so a late response is not
            // delivered to views of a finished activity.
            disposables.add(d);
        }

        @Override
        public void onNext(ResponseBody inputNumberResponse) {
            try {
                // ResponseBody.string() reads the whole body once and can throw IOException, which
                // the catch below turns into a message.
                String string = inputNumberResponse.string();
                Logger.log(string);

                // throws if the response is not valid JSON
                new JSONObject(string);

                // A null results list makes the size check throw, and the catch then shows that
                // exception's message.
                TrackNumberResponse response = new Gson().fromJson(string, TrackNumberResponse.class);

                if (!response.hasError && response.results.size() > 0) {

                    llTrack.setVisibility(View.VISIBLE);
                    TrackNumber trackNumber = response.results.get(0);
                    // optionOne false marks the stored record as a carrier record, so a later
                    // cache hit in parseAndLookup shows it in llTrack.
                    trackNumber.optionOne = false;
                    trackNumber.optionTwo = true;
                    trackNumber.optionThree = true;
                    // Stored under the phoneNumber field, which fetchCountryInfo set to the number
                    // it requested.
                    application.getDatabaseHelper().insertPhoneNumber(trackNumber, phoneNumber);
                    showTrackNumber(trackNumber);

                } else {

                    AppHelper.showMessage(TrackNumberNewLogActivity.this, response.message);
                }

            } catch (Exception e) {

                // The catch keeps the exception inside onNext and shows its message as the only
                // feedback.
                AppHelper.showMessage(TrackNumberNewLogActivity.this, "" + e.getMessage());

            }
        }

        @Override
        public void onError(Throwable e) {
            // A failed request hides the carrier panel and unlocks input without showing a
            // message.
            llTrack.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            edtSearch.setEnabled(true);
        }

        @Override
        public void onComplete() {
            // Ends a lookup handed over by fetchRemoteNumber: llTrack is shown and llTrueTrack
            // hidden, whichever branch onNext took.
            tvPlaceholder.setVisibility(View.GONE);
            edtSearch.setEnabled(true);
            progressBar.setVisibility(View.GONE);
            llTrack.setVisibility(View.VISIBLE);
            llTrueTrack.setVisibility(View.GONE);
        }
    };

    /**
     * Copies the six caller fields from source into target and returns target, so the carrier
     * fields and option flags of target survive. Example: a stored record with optionOne false
     * merged with a remote caller whose optionOne was set true still has optionOne false.
     */
    private TrackNumber mergeTrackNumber(TrackNumber source, TrackNumber target) {

        target.nationalId = source.nationalId;
        target.name = source.name;
        target.phoneNumber = source.phoneNumber;
        target.address = source.address;
        target.city = source.city;
        target.date = source.date;

        return target;
    }
    /**
     * The extra key must match the "phone_number" key onCreate reads.
     */
    public static void start(Context context, String phoneNumber) {
        Intent intent = new Intent(context, TrackNumberNewLogActivity.class);
        intent.putExtra("phone_number", phoneNumber);
        context.startActivity(intent);
    }

    /**
     * The "" + prefix keeps setText from receiving null; a null field is shown as the text "null".
     */
    private void showTrackNumber(TrackNumber trackNumber) {

        tvCarrierName.setText("" + trackNumber.carrierName);
        tvCountryName.setText("" + trackNumber.countryCodeText);
        tvCity.setText("" + trackNumber.city);
        tvCountryCode.setText("" + trackNumber.countryCode);
        tvNumber.setText("" + phoneNumber);

        // With contacts permission granted, the number text is replaced by the contact name
        // AppHelper looks up.
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            tvNumber.setText("" + AppHelper.getContactName(this, phoneNumber));
        }

        tvNumBerType.setText("" + trackNumber.numberType);
        tvRegionName.setText("" + trackNumber.regionName);
        tvNumBerType.setText("" + trackNumber.numberType);

        // The logo file name in images is appended to a fixed storage path and loaded into
        // ivServiceProvider.
        Picasso.with(this).load("https://lookup.example/storage/logos/" + trackNumber.images).into(ivServiceProvider);
    }

    /**
     * isUpdate is true when the number already has a local record, and fetchRemoteNumber then
     * merges into that record instead of inserting. Offline, only a message appears and input
     * stays enabled.
     */
    private void lookupNumber(final String inputNumBer, final boolean isUpdate) {
        if (AppHelper.isNetworkAvailable(this)) {

            edtSearch.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            // Set before the request so every callback stores and shows the number that was asked
            // for.
            phoneNumber = inputNumBer;

            fetchRemoteNumber(inputNumBer, isUpdate);

        } else {
            AppHelper.showMessage(this, getString(R.string.internet_connection));
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
     */
    public static void startNewTask(Context context, String number) {
        Intent intent = new Intent(context, TrackNumberNewLogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("phone_number", number);
        context.startActivity(intent);
    }

    /**
     * Fills the caller panel; the national id is written to tvCnic but that view is hidden.
     */
    private void showNumberDetails(TrackNumber inputNumberResponse) {

        tvName1.setText("" + inputNumberResponse.name);
        tvNumber1.setText("" + inputNumberResponse.phoneNumber);
        tvCnic.setText("" + inputNumberResponse.nationalId);
        tvCnic.setVisibility(View.GONE);
        tvCity1.setText(inputNumberResponse.city + "");


    }

    /**
     * Second lookup, sending the country code saved in preferences with the number, and reporting
     * to lookupCallback.
     */
    private void fetchCountryInfo(String phoneNumber) {
        if (AppHelper.isNetworkAvailable(this)) {

            edtSearch.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            // lookupCallback keys its database insert by this field, so it must be set before
            // subscribing.
            this.phoneNumber = phoneNumber;

            application.manager.apiService
                    .trackNumber(PreferenceStore.getString(TrackNumberNewLogActivity.this, "country_code"), phoneNumber)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(lookupCallback);

        } else {
            AppHelper.showMessage(this, getString(R.string.internet_connection));
        }
    }

    /**
     * A new observer is created per call, so each request has its own resultPanel.
     */
    private void fetchRemoteNumber(final String inputNumber, final boolean isUpdate) {

        if (AppHelper.isNetworkAvailable(getApplicationContext())) {

            MyApplication.getInstance().manager.apiService
                    .findCaller(inputNumber)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        /**
                         * The panel onNext filled for onComplete to show; null once onNext has
                         * handed the lookup to fetchCountryInfo, whose lookupCallback then ends it.
                         */
                        private View resultPanel = llTrueTrack;

                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(ResponseBody inputNumberResponse) {
                            try {
                                String string = inputNumberResponse.string();
                                Logger.log(string);


                                // throws if the response is not valid JSON
                                new JSONObject(string);

                                TrackNumberResponse response = new Gson().fromJson(string, TrackNumberResponse.class);

                                // Only the first result is used.
                                if (!response.hasError && response.results.size() > 0) {

                                    TrackNumber trackNumber = response.results.get(0);
                                    // optionOne true marks a caller record, so a later cache hit
                                    // in parseAndLookup shows it in llTrueTrack.
                                    trackNumber.optionOne = true;

                                    if (isUpdate) {
                                        // number already stored locally: merge the remote details into the stored record

                                        TrackNumber loadedTrackNumber = application.getDatabaseHelper().getTrackNumber(inputNumber);
                                        // Example: the stored record keeps its own flags, so the
                                        // optionOne set just above is not copied by the merge.
                                        TrackNumber mergedTrackNumber = mergeTrackNumber(trackNumber, loadedTrackNumber);
                                        application.getDatabaseHelper().updatePhoneNumber(mergedTrackNumber, inputNumber);

                                    } else {

                                        // Keyed by inputNumber, the formatted number parseAndLookup
                                        // checks, not the number in the response.
                                        application.getDatabaseHelper().insertPhoneNumber(trackNumber, inputNumber);
                                    }

                                    // resultPanel is still llTrueTrack, so onComplete shows this
                                    // panel.
                                    showNumberDetails(trackNumber);

                                } else {

                                    // No caller found remotely: an existing record is shown as a
                                    // carrier record in llTrack.
                                    if (isUpdate) {
                                        TrackNumber loadedTrackNumber = application.getDatabaseHelper().getTrackNumber(inputNumber);
                                        showTrackNumber(loadedTrackNumber);
                                        resultPanel = llTrack;
                                    } else {
                                        // Starts a second request while this one is still
                                        // finishing. That request's observer ends the lookup in
                                        // llTrack; offline, fetchCountryInfo only shows a message.
                                        if (AppHelper.isNetworkAvailable(TrackNumberNewLogActivity.this)) {
                                            resultPanel = null;
                                        }
                                        fetchCountryInfo(inputNumber);
                                    }

                                }

                            } catch (JSONException e) {
                                // Parse failures are logged and their message shown to the user.
                                e.printStackTrace();
                                AppHelper.showMessage(TrackNumberNewLogActivity.this, "" + e.getMessage());
                            } catch (IOException e) {
                                e.printStackTrace();
                                AppHelper.showMessage(TrackNumberNewLogActivity.this, "" + e.getMessage());
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Panels keep their current visibility, INVISIBLE if nothing was shown
                            // yet.
                            progressBar.setVisibility(View.GONE);
                            edtSearch.setEnabled(true);
                        }

                        @Override
                        public void onComplete() {
                            // Null means the trackNumber request now owns the end of the lookup,
                            // so this observer must not hide the progress bar or switch panels.
                            if (resultPanel == null) {
                                return;
                            }
                            tvPlaceholder.setVisibility(View.GONE);
                            edtSearch.setEnabled(true);
                            progressBar.setVisibility(View.GONE);
                            // Example: resultPanel == llTrack gives llTrueTrack GONE and llTrack
                            // VISIBLE.
                            llTrueTrack.setVisibility(resultPanel == llTrueTrack ? View.VISIBLE : View.GONE);
                            llTrack.setVisibility(resultPanel == llTrack ? View.VISIBLE : View.GONE);
                        }
                    });

        } else {
            AppHelper.showMessage(this, getString(R.string.internet_connection));
        }
    }

    /**
     * parseNumber can throw NumberParseException, which is left to onCreate to report.
     */
    private void parseAndLookup(String phoneNumber) throws NumberParseException {

        // formatValidNumber gives null for a number it cannot format, which leads to the message
        // at the end.
        this.phoneNumber = numberHelper.formatValidNumber(phoneNumber);

        Phonenumber.PhoneNumber dummyNumber = numberHelper.parseNumber(phoneNumber);

        numberHelper.getRegionCode(dummyNumber);

        if (this.phoneNumber != null) {

            // Numbers flagged fake or true in the database are shown from the database without any
            // request.
            if (application.getDatabaseHelper().isPhoneFake(this.phoneNumber)
                    || application.getDatabaseHelper().isPhoneTrue(this.phoneNumber)) {

                // show from local database
                tvPlaceholder.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                TrackNumber trackNumber = application.getDatabaseHelper().getTrackNumber(this.phoneNumber);
                // optionOne, set when the record was stored, chooses the caller panel or the
                // carrier panel.
                if (trackNumber.optionOne) {

                    llTrack.setVisibility(View.GONE);
                    llTrueTrack.setVisibility(View.VISIBLE);
                    showNumberDetails(trackNumber);

                } else {
                    showTrackNumber(trackNumber);
                    llTrack.setVisibility(View.VISIBLE);
                    llTrueTrack.setVisibility(View.GONE);
                }

            } else {

                // A record can exist without being flagged fake or true; then the remote lookup
                // runs with isUpdate true and merges into it.
                lookupNumber(this.phoneNumber, application.getDatabaseHelper().hasPhoneNumber(this.phoneNumber));
            }
        } else {
            AppHelper.showMessage(this, "Invalid number format :)");
        }
    }


    private com.facebook.ads.InterstitialAd getFacebookInterstitial() {
        if (facebookInterstitialAd == null) {
            facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.facebook_interatial_contact_id));
            return facebookInterstitialAd;
        } else {
            return facebookInterstitialAd;
        }
    }

    /**
     * Shows the interstitial as soon as it loads, so it can appear while the lookup is showing;
     * load errors are only logged.
     */
    private void loadInterstitialAd() {
        getFacebookInterstitial().setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                getFacebookInterstitial().show();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                Logger.log(error.getErrorMessage());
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
     * This activity receives the rewarded-video callbacks, and each one has an empty body.
     */
    private void loadRewardedAd() {
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);
    }

    /**
     * Wired to ivBack by the generated binding; offers the interstitial before closing.
     */
    @OnClick(R.id.ivBack)
    void back() {
        showInterstitialAdIfReady();
        finish();
    }

    @Override
    public void onRewarded(com.google.android.gms.ads.reward.RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onBackPressed() {
        // Same ad step as back() before the default back handling.
        showInterstitialAdIfReady();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_track_number);
        // Binding must run before any view field is used below.
        ButterKnife.bind(this);
        showRateDialog();
        // Both panels stay hidden until a lookup decides which one to show.
        llTrack.setVisibility(View.INVISIBLE);
        llTrueTrack.setVisibility(View.INVISIBLE);


        numberHelper = PhoneNumberHelper.getInstance();
        // The helper is initialised before parseAndLookup uses it to format and parse.
        numberHelper.init(getApplicationContext());

        phoneNumberExtra = getIntent().getStringExtra("phone_number");

        // The number comes from the intent, so the search field is hidden.
        edtSearch.setVisibility(View.GONE);
        try {
            parseAndLookup(phoneNumberExtra);
        } catch (NumberParseException e) {
            e.printStackTrace();
            AppHelper.showMessage(this, "Invalid number format :)");
        }

        // Ads are requested after the lookup has started, so they do not delay it.
        getInterstitialAd().loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        loadRewardedAd();
        loadInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops pending responses before the activity is torn down.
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

}
