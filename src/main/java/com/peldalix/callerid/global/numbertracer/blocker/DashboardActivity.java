/*
 * Runs the home screen. Each tap records which entry was chosen, may request a runtime permission,
 * and opens the matching feature screen, often behind an interstitial ad. currentActionViewId
 * links the click handlers to openSelectedScreen, so the Google interstitial's close listener can
 * open the screen picked before the ad appeared. onResume and onActivityResult keep asking for
 * draw-over-apps permission on Android 6 and later until it is granted, and the stored country
 * code picks which entry is visible. Other taps open store pages, the share sheet or the privacy
 * policy.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.ReviewListener;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.peldalix.callerid.global.numbertracer.blocker.util.AppHelper;
import com.peldalix.callerid.global.numbertracer.blocker.util.Logger;
import com.peldalix.callerid.global.numbertracer.blocker.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import rebus.permissionutils.PermissionEnum;

public class DashboardActivity extends BaseActivity implements NegativeReviewListener, ReviewListener, rebus.permissionutils.FullCallback {

	@BindView(R.id.tvCnic)
	TextView tvCnic;

	@BindView(R.id.tvGreeting1)
	TextView tvGreeting1;

	@BindView(R.id.adView)
	AdView mAdView;

	/**
	 * Filled in loadNativeAd; its listener reads this field, not the ad passed to the callback.
	 */
	private NativeAd nativeAd;
	private LinearLayout adContainer;

	private com.facebook.ads.InterstitialAd facebookInterstitialAd;
	private InterstitialAd googleInterstitialAd;
	/**
	 * View id of the last chosen entry. openSelectedScreen switches on it, possibly later, when an
	 * interstitial closes.
	 */
	private int currentActionViewId;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets any Context start this screen, not only an Activity.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, DashboardActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * Shown by the permission library before it asks again. The dialog can't be dismissed without
	 * pressing a button, so the callback always receives true or false.
	 */
	private void showPermissionRationale(final rebus.permissionutils.AskAgainCallback.UserResponse callback) {
		new AlertDialog.Builder(this).setTitle("Permission needed")
					.setMessage("This app really need to use this permission, you wont to authorize it?")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							callback.result(true);
							logEvent("OK");
						}
					})
					.setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							callback.result(false);
							logEvent("NOT NOW");
						}
					})
					.setCancelable(false)
					.show();
	}

	@Override
	public void onNegativeReview(int stars) {

	}

	@Override
	public void result(ArrayList<PermissionEnum> permissionsGranted, ArrayList<PermissionEnum> permissionsDenied, ArrayList<PermissionEnum> permissionsDeniedForever, ArrayList<PermissionEnum> permissionsAsked) {

	}

	private void loadGoogleInterstitial() {
		// Only attaches the listener; the first load request is made in onCreate, before this
		// runs.
		this.googleInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdFailedToLoad(int i) {
				// Each failed load triggers a fresh load request at once.
				googleInterstitialAd.loadAd(new AdRequest.Builder().build());
			}

			@Override
			public void onAdLoaded() {

			}

			@Override
			public void onAdClosed() {
				// Opens the screen chosen before the ad, then loads the next ad so a later tap can
				// show one.
				openSelectedScreen();
				googleInterstitialAd.loadAd(new AdRequest.Builder().build());
			}

			@Override
			public void onAdLeftApplication() {

			}
		});
	}

	private void showFacebookInterstitial() {
		// The listener is set anew on each call, and the ad is shown as soon as it loads; callers
		// open their screen without waiting for it.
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

	@OnClick
	public void onShare() {
		AppHelper.shareApp(this);
	}

	@OnClick
	public void rateUs() {
		logEvent("messagestatus");
		AppHelper.openPlayStore(this,
				"com.example.status.quotes.messagestatus.video.forwhatsapp");
	}

	public void requestPermission(PermissionEnum permission) {
		// askAgain makes the library show the rationale dialog when it needs to. Results arrive
		// later, through onRequestPermissionsResult.
		rebus.permissionutils.PermissionManager.Builder()
				.permission(permission)
				.askAgain(true)
				.askAgainCallback(new rebus.permissionutils.AskAgainCallback() {
					@Override
					public void showRequestPermission(UserResponse callback) {
						showPermissionRationale(callback);
					}
				})
				.callback(new rebus.permissionutils.FullCallback() {

					@Override
					public void result(ArrayList<PermissionEnum> permissionsGranted, ArrayList<PermissionEnum> permissionsDenied, ArrayList<PermissionEnum> permissionsDeniedForever, ArrayList<PermissionEnum> permissionsAsked) {
						// Only a READ_PHONE_STATE grant has an effect: it records the flag and, on
						// Android 6 and later, prompts for overlay permission if it is not yet
						// allowed. Other grants, such as call log or contacts, are ignored here.
						for (PermissionEnum granted : permissionsGranted) {
							if (granted == PermissionEnum.READ_PHONE_STATE) {
								PreferenceStore.putBoolean(DashboardActivity.this, "is_phone_state", true);
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									if (!Settings.canDrawOverlays(DashboardActivity.this)) {
										showOverlayPermissionDialog();
									}
								}
							}
						}
					}
				})
				.ask(this);
	}

	@Override
	public void onReview(int stars) {

	}

	@OnClick
	public void callLog(View v) {
		logEvent("callLog");
		requestPermission(PermissionEnum.READ_CALL_LOG);
		// The check runs right after the request is issued, so the screen opens only when the
		// permission was already held; a grant given in the dialog takes effect on the next tap.
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
			setCurrentActionView(v);
			showGoogleInterstitialOrOpen();
		}
	}

	public void setCurrentActionView(View v) {
		this.currentActionViewId = v.getId();
	}

	@OnClick
	public void trackNumber(View v) {
		// The screen opens straight away, and the Facebook interstitial appears whenever it
		// finishes loading.
		showFacebookInterstitial();
		setCurrentActionView(v);
		openSelectedScreen();
	}

	@OnClick
	public void trackNumberMap(View v) {
		showFacebookInterstitial();
		setCurrentActionView(v);
		openSelectedScreen();
	}

	@OnClick
	public void trackCnicNumber(View v) {
		setCurrentActionView(v);
		showGoogleInterstitialOrOpen();
	}

	/**
	 * Example: after a tap on tvCnic, currentActionViewId holds R.id.tvCnic and this starts
	 * TrackCnicNumberActivity. An id not listed here opens nothing.
	 */
	public void openSelectedScreen() {
		switch (this.currentActionViewId) {
			case R.id.tvTrackNumber:
				TrackNumberActivity.launch(this);
				break;
			case R.id.tvCnic:
				TrackCnicNumberActivity.start(this);
				break;
			case R.id.tvLocation:
				TrackNumberMapActivity.start(this);
				break;
			case R.id.tvCallLog:
				CallLogActivity.start(this);
				break;
		}
	}

	public void showGoogleInterstitialOrOpen() {
		// If an ad is ready, the screen opens only when the ad closes, through the listener set in
		// loadGoogleInterstitial. Otherwise a load is requested for a later tap and the screen
		// opens now.
		if (this.googleInterstitialAd.isLoaded()) {
			this.googleInterstitialAd.show();
		} else {
			this.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
			openSelectedScreen();
		}
	}

	@OnClick
	public void contactLog() {
		logEvent("contact");
		requestPermission(PermissionEnum.READ_CONTACTS);
		// Same ordering as callLog, but ContactActivity is started directly instead of going
		// through openSelectedScreen.
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			showFacebookInterstitial();
			ContactActivity.start(this);
		}
	}

	@OnClick
	public void onRate(View v) {
		logEvent("onRatenew");
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// As in moreapp, without an app for market links the tap does nothing.
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
		}
	}

	@OnClick
	public void onRateView(View v) {
		logEvent("onRatenew");
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// As in moreapp, without an app for market links the tap does nothing.
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
		}
	}

	@OnClick
	public void onBtnShare(View v) {
		logEvent("onSharenew");
		AppHelper.shareApp(this);
	}

	@OnClick
	public void onShare(View v) {
		AppHelper.shareApp(this);
	}

	@OnClick
	public void moreapp() {
		logEvent("MoreApp");
		// The store search starts 200 ms later; without an app for market links, nothing opens.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Studio"));
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}
			}
		}, 200L);
		logEvent("More Apps");
	}

	@OnClick
	public void address() {
		logEvent("address");
		AppHelper.openPlayStore(this, "com.example.gps.route.navigation");
	}

	@OnClick
	public void speedMeter() {
		logEvent("speedMeter");
		AppHelper.openPlayStore(this, "com.example.gps.speedometer.odometer.tripmeter.hud");
	}

	@OnClick
	public void greeting() {
		logEvent("Eidcard");
		AppHelper.openPlayStore(this, "com.sample.messenger");
	}

	@OnClick
	public void gif() {
		logEvent("gif");
		AppHelper.openPlayStore(this, "com.example.gif.status.messenger");
	}

	@OnClick
	public void onGreeting1(View v) {
		logEvent("greetting");
		AppHelper.openPlayStore(this, "com.example.wishes.dailystatus.greetings.newyears.eid.diwali.christmas.anniversary");
	}

	@OnClick
	public void onPrivacyPolicy() {
		DocumentViewerActivity.start(this,"Privacy Policy", "https://apps.example/sample_privacy_policy");
	}

	@OnClick
	public void topRecommendation() {
		logEvent("tvTopRecomandation");
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample"));
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}
			}
		}, 200L);
		logEvent("More Apps");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Forwarding the result is what makes the library run the callbacks set up in
		// requestPermission.
		rebus.permissionutils.PermissionManager.handleResult(this, requestCode, permissions, grantResults);

	}

	@OnClick
	public void iso() {
		logEvent("address");
		showInterstitialAdIfReady();
		IsoActivity.start(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On return from another screen, such as overlay settings, the shared dialog is dismissed
		// once overlay permission is held.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (Settings.canDrawOverlays(DashboardActivity.this) && dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back shows this dialog instead of closing the screen here.
		showOurAppsDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_dashboard);

		// Created and given its first load before loadGoogleInterstitial attaches the listener;
		// showGoogleInterstitialOrOpen relies on this instance existing.
		googleInterstitialAd = new InterstitialAd(this);
		googleInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		googleInterstitialAd.loadAd(new AdRequest.Builder().build());

		showRateDialog();

		loadNativeAd();
		loadGoogleInterstitial();
		loadBannerAd();

		// "country_code" is stored by a successful registration in SplashActivity or by
		// CountryActivity. "PK" shows the CNIC entry, and any other code, or none after a failed
		// registration, shows the greeting entry.
		if ("PK".equals(PreferenceStore.getString(this, "country_code"))) {
			tvCnic.setVisibility(View.VISIBLE);
		} else {
			tvGreeting1.setVisibility(View.VISIBLE);
		}
	}

	private void loadNativeAd() {

		this.nativeAd = new NativeAd(this, getString(R.string.facebook_native_dashboard_id2));
		this.nativeAd.setAdListener(new com.facebook.ads.AdListener() {
			@Override
			public void onAdLoaded(Ad ad) {
				// Detaches views from an earlier registration before this load's views are
				// registered.
				if (nativeAd != null) {
					nativeAd.unregisterView();
				}
				adContainer = findViewById(R.id.native_ad_container1);
				LinearLayout inflate = (LinearLayout) LayoutInflater.from(DashboardActivity.this).inflate(R.layout.layout_native_facebook, adContainer, false);
				// Each load adds another inflated layout to the container.
				adContainer.addView(inflate);

				ImageView nativeAdIcon = inflate.findViewById(R.id.native_ad_icon);
				TextView nativeAdTitle = inflate.findViewById(R.id.native_ad_title);
				MediaView nativeAdMedia = inflate.findViewById(R.id.native_ad_media);
				TextView nativeAdSocialContext = inflate.findViewById(R.id.native_ad_social_context);
				TextView nativeAdBody = inflate.findViewById(R.id.native_ad_body);
				Button nativeAdCallToAction = inflate.findViewById(R.id.native_ad_call_to_action);

				nativeAdTitle.setText(nativeAd.getAdTitle());
				nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
				nativeAdBody.setText(nativeAd.getAdBody());
				nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

				NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

				nativeAdMedia.setNativeAd(nativeAd);

				LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);

				AdChoicesView adChoicesView = new AdChoicesView(DashboardActivity.this, nativeAd, true);
				adChoicesContainer.addView(adChoicesView);


				// Only the title and the call-to-action button become ad click targets inside
				// adContainer.
				List<View> clickableViews = new ArrayList<>();
				clickableViews.add(nativeAdTitle);
				clickableViews.add(nativeAdCallToAction);

				nativeAd.registerViewForInteraction(adContainer, clickableViews);
			}

			@Override
			public void onError(Ad ad, AdError adError) {
			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});
		this.nativeAd.loadAd();
	}

	private com.facebook.ads.InterstitialAd getFacebookInterstitial() {
		// Created lazily on first use and reused by every later call, so the listener set in
		// showFacebookInterstitial replaces the previous one.
		if (this.facebookInterstitialAd == null) {
			this.facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.facebook_dashboard_interstitial_id));
		}
		return this.facebookInterstitialAd;
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The isShowing check stops each resume from stacking another dialog while one is
			// already up.
			if (!Settings.canDrawOverlays(DashboardActivity.this) && (dialog == null || !dialog.isShowing())) {
				showOverlayPermissionDialog();
			}
		}
	}

	public void loadBannerAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		// The banner view is made visible only after an ad loads; failures leave it as it is.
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
