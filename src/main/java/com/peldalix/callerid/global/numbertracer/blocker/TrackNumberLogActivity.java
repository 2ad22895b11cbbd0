/*
 * Shows caller details for one phone number, taken from the "phone_number" intent extra, and marks
 * the number's location on a map. onCreate binds the views, hides the result panel, prepares the
 * shared phone helper and asks for the map asynchronously. The lookup starts only in onMapReady,
 * after the map has been stored. parseAndTrack then either shows a result saved in the local
 * database or calls lookupNumber. lookupNumber runs the request on an IO thread and hands the body
 * to the subscriber on the main thread. The subscriber parses the first result, saves it and
 * passes it to showTrackNumber, which fills the labels, loads the carrier logo and places the
 * marker.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.Manifest;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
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
import com.squareup.picasso.Picasso;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.Phonenumber;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class TrackNumberLogActivity extends BaseActivity implements OnMapReadyCallback {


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
    ProgressBar progressBar;

    private GoogleMap map;

    /**
     * Static, so every instance shares one helper; each onCreate fetches it again and calls init
     * before any parse can run.
     */
    private static PhoneNumberHelper phoneHelper;

    private MapFragment mapFragment;

    /**
     * Formatted number used for display and as the database key; both parseAndTrack and
     * lookupNumber set it before the subscriber and showTrackNumber read it.
     */
    private String phoneNumber;

    /**
     * The running lookup request, disposed in onDestroy.
     */
    private Disposable disposable;

    /**
     * The number travels in the "phone_number" extra, which onCreate reads into rawNumber;
     * startNewTask is the variant that adds FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context, String number) {
        Intent starter = new Intent(context, TrackNumberLogActivity.class);
        starter.putExtra("phone_number", number);
        context.startActivity(starter);
    }

    /**
     * Fills the result labels from one TrackNumber, whether it was fetched or stored. The map
     * field must already hold the map, which only onMapReady sets. The empty-string prefix turns
     * every field into text, so a null field appears as the word null.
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

        // With contacts permission, the formatted number in the label is replaced by whatever
        // AppHelper.getContactName returns for it.
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            tvNumber.setText("" + AppHelper.getContactName(this, phoneNumber));
        }


        // Picasso loads the logo in the background; the path is the fixed logo base followed by
        // the result's images value.
        Picasso.with(this)
                .load("https://lookup.example/storage/logos/" + trackNumberResult.images)
                .into(ivServiceProvider);

        // The marker is drawn only when both coordinates pass isNotEmpty. A non-numeric value
        // makes parseDouble throw; on the network path the catch in onNext turns that into a
        // message. clear() removes the marker from any earlier result.
        if (AppHelper.isNotEmpty(trackNumberResult.latitude) && AppHelper.isNotEmpty(trackNumberResult.longitude)) {
            map.clear();
            LatLng location = new LatLng(Double.parseDouble(trackNumberResult.latitude), Double.parseDouble(trackNumberResult.longitude));
            map.addMarker(new MarkerOptions()
                    .position(location)
                    .title("Click here!")
                    .snippet("Get Address form here")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_call_location))).showInfoWindow();
            map.moveCamera(CameraUpdateFactory.newLatLng(location));
            // A tap on the info window opens a geo URI built from the marker position, for example
            // geo:12.5,-3.25, in the Google Maps app package.
            map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    // Opens the marker position in the Google Maps app
                    Uri gmmIntentUri = Uri.parse("geo:" + marker.getPosition().latitude + "," + marker.getPosition().longitude);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);
                }
            });

        }


    }


    /**
     * countryCode is the region code that parseAndTrack derives from the raw number. Without a
     * network the only effect is a message, and the placeholder stays visible.
     */
    private void lookupNumber(String phoneNumber, String countryCode) {

        if (AppHelper.isNetworkAvailable(this)) {


            progressBar.setVisibility(View.VISIBLE);

            // Saved here so that onNext inserts the response under the same number that was
            // queried.
            this.phoneNumber = phoneNumber;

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
     * A single observer kept in a field and reused for each lookup. Its callbacks touch the views,
     * so onSubscribe keeps the Disposable for onDestroy to cancel.
     */
    private Observer<ResponseBody> subscriber = new Observer<ResponseBody>() {
        @Override
        public void onSubscribe(Disposable d) {
            disposable = d;
        }

        @Override
        public void onError(Throwable e) {
            // onError and onComplete never both run for one stream, so after an error the map
            // panel stays hidden and only a message is left.
            llTrack.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            AppHelper.showMessage(TrackNumberLogActivity.this, "" + e.getMessage());
        }

        @Override
        public void onNext(ResponseBody value) {

            try {

                // string() reads the whole body once; the result is logged and then parsed.
                String str = value.string();
                Logger.log(str);
                // Builds a JSONObject only to reject text that is not a JSON object; the
                // JSONException lands in the catch below, before Gson sees the text.
                new JSONObject(str);
                Gson gson = new Gson();
                TrackNumberResponse trackNumberResponse = gson.fromJson(str, TrackNumberResponse.class);


                // Only the first entry of results is used, and only when hasError is false and the
                // list is non-empty; otherwise the server's message is shown.
                if (!trackNumberResponse.hasError && trackNumberResponse.results.size() > 0) {

                    llTrack.setVisibility(View.VISIBLE);

                    TrackNumber trackNumberResult = trackNumberResponse.results.get(0);

                    // The result is stored before it is shown, so a later parseAndTrack for this
                    // number finds it through hasPhoneNumber and needs no network.
                    application.getDatabaseHelper().insertPhoneNumber(trackNumberResult, phoneNumber);

                    showTrackNumber(trackNumberResult);

                } else {

                    AppHelper.showMessage(TrackNumberLogActivity.this, trackNumberResponse.message);
                }

            } catch (Exception e) {
                // Catches failures from reading, JSON checking, Gson, the database insert and
                // coordinate parsing alike, and shows the exception message.
                AppHelper.showMessage(TrackNumberLogActivity.this, "" + e.getMessage());
            }

        }

        // Reveals the map panel; the result panel itself is made visible by onNext only when a
        // result arrived.
        @Override
        public void onComplete() {
            tvPlaceholder.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            llMap.setVisibility(View.VISIBLE);
        }
    };

    public static void startNewTask(Context context, String rawNumber) {
        Intent starter = new Intent(context, TrackNumberLogActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("phone_number", rawNumber);
        context.startActivity(starter);
    }

    /**
     * formatValidNumber yields null for a number it rejects, and that case gets a message.
     * parseNumber may throw NumberParseException, which onMapReady catches. The region code is
     * computed before the null check, whatever the formatting result.
     */
    private void parseAndTrack(String rawNumber) throws NumberParseException {


        phoneNumber = phoneHelper.formatValidNumber(rawNumber);

        Phonenumber.PhoneNumber phoneNumberParse = phoneHelper.parseNumber(rawNumber);
        String regionCode = phoneHelper.getRegionCode(phoneNumberParse);

        if (phoneNumber != null) {


            // A number already in the database is shown from storage with no request, and both
            // panels are revealed at once.
            if (!application.getDatabaseHelper().hasPhoneNumber(phoneNumber)) {

                lookupNumber(phoneNumber, regionCode);

            } else {


                tvPlaceholder.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                llTrack.setVisibility(View.VISIBLE);
                llMap.setVisibility(View.VISIBLE);


                TrackNumber trackNumberResult = application.getDatabaseHelper().getTrackNumber(phoneNumber);

                showTrackNumber(trackNumberResult);


            }

        } else {

            AppHelper.showMessage(this, "Invalid number format :)");
        }

    }

    @Override
    protected void onDestroy() {
        // Disposing stops the subscriber from updating views after the activity is gone.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @OnClick(R.id.ivBack)
    void back() {
        // showInterstitialAdIfReady belongs to BaseActivity and runs before finish.
        showInterstitialAdIfReady();
        finish();
    }

    @Override
    public void onBackPressed() {
        showInterstitialAdIfReady();
        super.onBackPressed();
    }

    /**
     * Created lazily, once per activity, by getFacebookInterstitial.
     */
    private InterstitialAd facebookInterstitialAd;
    private String rawNumber;

    private InterstitialAd getFacebookInterstitial() {

        if (facebookInterstitialAd == null) {

            facebookInterstitialAd = new InterstitialAd(TrackNumberLogActivity.this,
                    getString(R.string.facebook_interatial_contact_id));

            return facebookInterstitialAd;
        }
        return facebookInterstitialAd;
    }

    /**
     * Registers a listener and starts loading. The ad is shown as soon as it loads, not on a later
     * trigger, and a load error is only logged.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and the bind must come before any bound
        // view is touched.
        setContentView(R.layout.activity_track_log_number);
        showRateDialog();


        rawNumber = getIntent().getStringExtra("phone_number");


        ButterKnife.bind(this);
        // INVISIBLE keeps the result panel's space in the layout until a result makes it visible.
        llTrack.setVisibility(View.INVISIBLE);

        phoneHelper = PhoneNumberHelper.getInstance();
        phoneHelper.init(getApplicationContext());

        FragmentManager fm = getFragmentManager();
        mapFragment = (MapFragment) fm.findFragmentById(R.id.map1);
        // onMapReady receives the map later, and that callback starts the number lookup.
        mapFragment.getMapAsync(this);

        loadInterstitialAd();

    }


    /**
     * This is where the lookup starts. map must be assigned before parseAndTrack. A parse error is
     * logged and shown as an invalid number; the placeholder stays visible.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        try {
            parseAndTrack(rawNumber);
        } catch (NumberParseException e) {
            e.printStackTrace();
            AppHelper.showMessage(this, "Invalid number format :)");
        }

    }

}
