/*
 * Screen listing call-log entries. onCreate binds the shared list layout, starts the rate prompt
 * and banner ad, sets up the phone-number helper and a RecyclerView over callLogs, then reads the
 * call log on a background thread and appends the result when it arrives. Tapping a row parses
 * that entry's number and opens one of two tracking screens depending on its region. callLogs is
 * both the list passed to the adapter and the list onItemClick indexes, so rows and positions must
 * stay in step.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.peldalix.callerid.global.numbertracer.blocker.adapter.CallLogAdapter;
import com.peldalix.callerid.global.numbertracer.blocker.model.NumberDetails;
import com.peldalix.callerid.global.numbertracer.blocker.helper.PhoneNumberHelper;
import com.peldalix.callerid.global.numbertracer.blocker.util.CallAndContactReader;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.Phonenumber;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class CallLogActivity extends BaseActivity implements CallLogAdapter.OnItemClickListener {

    @BindView(R.id.rvCallLog)
    RecyclerView rvCallLog;
    /**
     * Hides BaseActivity's tvTitle. Both fields are bound to R.id.tvTitle, the base one as
     * optional and this one as required.
     */
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.adView)
    AdView mAdView;

    private CallLogAdapter adapter;
    private ArrayList<NumberDetails> callLogs;
    private PhoneNumberHelper phoneNumberHelper;

    /**
     * Starts the screen from any activity with a plain intent carrying no extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CallLogActivity.class));
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position comes from the adapter and must lie between zero and callLogs.size() - 1.
        NumberDetails item = callLogs.get(position);
        // Starts as an empty string, so a failed parse still reaches the equals check. For
        // example, an unparseable title leaves region at "" and opens TrackNumberLogActivity; only
        // a region of exactly "PK" opens TrackNumberNewLogActivity.
        String region = "";
        try {
            Phonenumber.PhoneNumber mobileNumber = phoneNumberHelper.parseNumber(item.title);
            region = phoneNumberHelper.getRegionCode(mobileNumber);
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        if (region.equals("PK")) {
            TrackNumberNewLogActivity.start(this, item.title);
        } else {
            TrackNumberLogActivity.start(this, item.title);
        }

    }

    @OnClick(R.id.ivBack)
    void onBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because BaseActivity's override binds views here; rvCallLog, tvTitle
        // and mAdView are null before it.
        setContentView(R.layout.activity_recycler_view);
        showRateDialog();
        // Needs mAdView, which the setContentView call above has just bound.
        loadBannerAd();
        phoneNumberHelper = PhoneNumberHelper.getInstance();
        // The helper gets the application context before any row can be tapped, since onItemClick
        // parses numbers with it.
        phoneNumberHelper.init(getApplicationContext());
        tvTitle.setText(getString(R.string.call_log));
        callLogs = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvCallLog.setLayoutManager(layoutManager);
        // Tells the RecyclerView that content changes do not change its own size.
        rvCallLog.setHasFixedSize(true);
        adapter = new CallLogAdapter(callLogs);
        adapter.setOnItemClickListener(this);
        final DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rvCallLog.addItemDecoration(divider);
        rvCallLog.setAdapter(adapter);
        // getCallLogEntries runs on the io scheduler when the chain is subscribed, and the result
        // is delivered on the main thread. onError is empty, so a failure leaves the list empty.
        // The subscription is not kept, so nothing cancels it when the activity finishes.
        Observable.fromCallable(new Callable<ArrayList<NumberDetails>>() {
                    @Override
                    public ArrayList<NumberDetails> call() {
                        return CallAndContactReader.getCallLogEntries(CallLogActivity.this);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<NumberDetails>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ArrayList<NumberDetails> result) {
                        // Runs on the main thread because of observeOn, so the list change and the
                        // redraw happen together on the UI thread.
                        callLogs.addAll(result);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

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
