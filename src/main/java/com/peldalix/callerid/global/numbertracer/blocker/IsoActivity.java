/*
 * Shows the ISO code, dial code and flag of a country, starting from the country code saved in
 * preferences and letting the user pick another from a list. onCreate first runs findViews, which
 * looks up the views and builds the picker, and then setupCountryPicker, which wires the picker
 * and fills in the saved country, so these two must run in that order. A Facebook native ad and an
 * AdMob banner load alongside, and each becomes visible only once its own load succeeds.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.peldalix.callerid.global.numbertracer.blocker.util.Logger;
import com.peldalix.callerid.global.numbertracer.blocker.util.PreferenceStore;
import com.mukesh.countrypicker.Country;
import com.mukesh.countrypicker.CountryPicker;
import com.mukesh.countrypicker.CountryPickerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IsoActivity extends BaseActivity {

    @BindView(R.id.adView)
    AdView mAdView;
    private TextView selectedCountryNameView, selectedCountryIsoView, selectedCountryDialCodeView;
    private ImageView selectedCountryFlagView;
    private Button countryPickerButton;
    private CountryPicker countryPicker;
    private NativeAd nativeAd;


    public static void start(Activity context) {
        context.startActivity(new Intent(context, IsoActivity.class));
    }

    /**
     * The listener copies the picked country's name, code, dial code and flag resource into the
     * four views and closes the picker, replacing whatever initCommon showed.
     */
    private void setupCountryPicker() {
        countryPicker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                selectedCountryNameView.setText(name);
                selectedCountryIsoView.setText(code);
                selectedCountryDialCodeView.setText(dialCode);
                selectedCountryFlagView.setImageResource(flagDrawableResID);
                countryPicker.dismiss();
            }
        });

        countryPickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The string is the fragment tag for the picker dialog in the support fragment
                // manager.
                countryPicker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
            }
        });


        initCommon();
    }

    /**
     * Shows the stored country until the user picks another one.
     */
    private void initCommon() {
        String code = PreferenceStore.getString(this, "country_code");
        // The comparison ignores case, so a stored code in either case matches. If no country
        // matches, the views keep their layout text. The loop has no break, so with several
        // matches the last one wins. The flag set here is always the placeholder drawable, not the
        // country's own flag.
        for (Country country : Country.getAllCountries()) {
            if (country.getCode().equalsIgnoreCase(code)) {
                selectedCountryNameView.setText(country.getName());
                selectedCountryIsoView.setText(country.getCode());
                selectedCountryDialCodeView.setText(country.getDialCode());
                selectedCountryFlagView.setImageResource(R.drawable.flag_placeholder);
            }
        }
    }

    private void findViews() {
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.iso_code));
        selectedCountryNameView = findViewById(R.id.selected_country_name_text_view);
        selectedCountryIsoView = findViewById(R.id.selected_country_iso_text_view);
        selectedCountryDialCodeView = findViewById(R.id.selected_country_dial_code_text_view);
        countryPickerButton = findViewById(R.id.country_picker_button);
        selectedCountryFlagView = findViewById(R.id.selected_country_flag_image_view);
        countryPicker = CountryPicker.newInstance("Select Country");
        List<Country> countries = Country.getAllCountries();
        // get(0) is read before the reverse, so the log shows the dial code of the first country
        // in the original order; an empty list would throw here.
        Logger.log("countrydialcode=" + countries.get(0).getDialCode());
        // Reverses the list in place and hands it to the picker, which therefore lists countries
        // in the opposite order to getAllCountries.
        Collections.reverse(countries);
        countryPicker.setCountriesList(countries);
        loadNativeAd();
    }


    private void loadNativeAd() {
        final LinearLayout nativeAdContainer = findViewById(R.id.nativeAdContainer);
        final LinearLayout nativeAdUnit = findViewById(R.id.native_ad_unit);
        final ImageView nativeAdIcon = findViewById(R.id.native_ad_icon);
        final TextView nativeAdTitle = findViewById(R.id.native_ad_title);
        final LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        final MediaView nativeAdMedia = findViewById(R.id.native_ad_media);
        final TextView nativeAdSocialContext = findViewById(R.id.native_ad_social_context);
        final TextView nativeAdBody = findViewById(R.id.native_ad_body);
        final Button nativeAdCallToAction = findViewById(R.id.native_ad_call_to_action);

        // The placement id comes from a string resource. The listener below is attached before
        // loadAd, so the load result reaches it.
        nativeAd = new NativeAd(this, getString(R.string.facebook_native_iso_id));

        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad unit becomes visible and gets filled only on a successful load; onError
                // leaves it as the layout declares it.
                nativeAdUnit.setVisibility(View.VISIBLE);
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                nativeAdMedia.setNativeAd(nativeAd);

                com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(IsoActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // The whole container is registered with the ad, while only the title and the
                // call-to-action button are passed as clickable views.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }
        });

        // Marks this device, named by a string resource, as a Facebook test device before the
        // request is sent.
        AdSettings.addTestDevice(getString(R.string.facebook_device_test_id));
        nativeAd.loadAd();

    }

    /**
     * Runs when ivBack is clicked, through IsoActivity_ViewBinding.
     */
    @OnClick
    public void onBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_iso);
        findViews();
        setupCountryPicker();
        // These inherited calls run only after the views and the picker are in place.
        showInterstitialAdIfReady();
        loadBannerAd();
        showRateDialog();
    }

    /**
     * Create and Configure and Show a Banner Ad
     */
    public void loadBannerAd() {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        // The listener is attached after loadAd is called. mAdView keeps its layout visibility
        // until onAdLoaded makes it visible, and a failed load leaves it unchanged.
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {

            }
        });

    }
}
