/*
 * Screen listing contacts with their numbers. It uses the same layout, setup, rate prompt and
 * banner as the call-log screen. The contact read is posted 300 ms after onCreate through a
 * Handler; that task reads contacts on the io scheduler and appends them to contacts on the main
 * thread. A tapped row's number is parsed for its region, which chooses between the two tracking
 * screens. The class also implements the rewarded-video listener interface, and every callback of
 * that interface does nothing.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.peldalix.callerid.global.numbertracer.blocker.adapter.ContactAdapter;
import com.peldalix.callerid.global.numbertracer.blocker.model.CountryInfo;
import com.peldalix.callerid.global.numbertracer.blocker.helper.PhoneNumberHelper;
import com.peldalix.callerid.global.numbertracer.blocker.util.CallAndContactReader;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.Phonenumber;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class ContactActivity extends BaseActivity implements RewardedVideoAdListener, ContactAdapter.OnItemClickListener {

    @BindView(R.id.rvCallLog)
    RecyclerView rvCallLog;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.adView)
    AdView mAdView;
    private ContactAdapter adapter;
    /**
     * Holds one entry per contact row. It is passed to the adapter, and onItemClick reads its
     * number field by position.
     */
    private ArrayList<CountryInfo> contacts;
    private PhoneNumberHelper phoneNumberHelper;

    /**
     * Starts the screen with no extras; everything shown is loaded by the screen itself.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ContactActivity.class));
    }

    @Override
    public void onItemClick(View view, int position) {
        CountryInfo item = contacts.get(position);
        String region = "";
        try {
            // Parses the contact's number field. A NumberParseException is printed and leaves
            // region at "", which leads to TrackNumberLogActivity.
            Phonenumber.PhoneNumber mobileNumber = phoneNumberHelper.parseNumber(item.number);
            region = phoneNumberHelper.getRegionCode(mobileNumber);
        } catch (NumberParseException e) {
            e.printStackTrace();
        }

        // Only the exact region code "PK" goes to TrackNumberNewLogActivity; any other code, or an
        // empty region, goes to TrackNumberLogActivity.
        if (region.equals("PK")) {
            TrackNumberNewLogActivity.start(this, item.number);
        } else {
            TrackNumberLogActivity.start(this, item.number);
        }

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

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

    @OnClick(R.id.ivBack)
    void onBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the views through BaseActivity's override; tvTitle, rvCallLog and mAdView are used
        // only after this line.
        setContentView(R.layout.activity_recycler_view);
        showRateDialog();
        phoneNumberHelper = PhoneNumberHelper.getInstance();
        // Initialised with the application context before the first tap can reach parseNumber.
        phoneNumberHelper.init(getApplicationContext());
        tvTitle.setText(getString(R.string.contact));
        // Here the banner loads after the title is set, and it also depends only on the binding
        // above.
        loadBannerAd();
        contacts = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvCallLog.setLayoutManager(layoutManager);
        rvCallLog.setHasFixedSize(true);
        adapter = new ContactAdapter(contacts);
        adapter.setOnItemClickListener(this);
        final DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rvCallLog.addItemDecoration(divider);
        rvCallLog.setAdapter(adapter);
        // new Handler() is tied to the main looper, so the task runs on the UI thread after 300 ms
        // and only then moves the read to the io scheduler. loadContactsTask is a field
        // initialiser, so it already holds its Runnable when onCreate posts it.
        new Handler().postDelayed(loadContactsTask, 300);
    }

    /**
     * Each run builds and subscribes a fresh chain, so posting it twice would append the contacts
     * twice.
     */
    private Runnable loadContactsTask = new Runnable() {
        @Override
        public void run() {
            // getContactsWithRawNumbers runs on the io scheduler when the chain is subscribed. If it
            // fails, onError prints the error and the list stays empty.
            Observable.fromCallable(new Callable<ArrayList<CountryInfo>>() {
                        @Override
                        public ArrayList<CountryInfo> call() throws NumberParseException {
                            // fromCallable passes anything thrown here, including a
                            // NumberParseException, to onError instead of onNext.
                            return CallAndContactReader.getContactsWithRawNumbers(ContactActivity.this);
                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ArrayList<CountryInfo>>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(ArrayList<CountryInfo> result) {
                            // Appends on the main thread, then a full notifyDataSetChanged redraws
                            // every row.
                            contacts.addAll(result);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    };

    /**
     * Visibility changes only in onAdLoaded(). Otherwise the banner keeps the layout's visibility.
     */
    public void loadBannerAd() {


        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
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
