/*
 * Lists countries fetched from the API and, when one is tapped, saves its code, restarts the
 * contact analysis service and moves on to the dashboard. onCreate connects the RecyclerView to an
 * adapter that shares the countries list, then starts the request. loadCountries runs the request
 * on an IO thread and delivers it to countriesObserver on the main thread, which appends the
 * results to that list and refreshes the adapter. onItemClick reads the same list by position, and
 * closeRunnable finishes the screen three seconds later.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.peldalix.callerid.global.numbertracer.blocker.adapter.CountryAdapter;
import com.peldalix.callerid.global.numbertracer.blocker.model.CountryCodeResponse;
import com.peldalix.callerid.global.numbertracer.blocker.model.KeyValue;
import com.peldalix.callerid.global.numbertracer.blocker.service.OnContactAnalysisService;
import com.peldalix.callerid.global.numbertracer.blocker.util.AppHelper;
import com.peldalix.callerid.global.numbertracer.blocker.util.Logger;
import com.peldalix.callerid.global.numbertracer.blocker.util.PreferenceStore;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class CountryActivity extends BaseActivity implements CountryAdapter.OnItemClickListener {

    @BindView(R.id.rvCountry)
    RecyclerView rvCountry;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.adView)
    AdView mAdView;

    private CountryAdapter adapter;

    /**
     * The adapter holds this same list, so it must be created before the adapter and never
     * replaced; additions show up after notifyDataSetChanged.
     */
    ArrayList<KeyValue> countries;

    private Observer<ResponseBody> countriesObserver = new Observer<ResponseBody>() {
        @Override
        public void onSubscribe(Disposable disposable) {

        }

        @Override
        public void onNext(ResponseBody responseBody) {

            try {
                // string() reads the whole body once; the text is logged, then checked as JSON,
                // then mapped by Gson into the response model.
                String result = responseBody.string();
                Logger.log(result);
                // throws if the response is not valid JSON
                new JSONObject(result);

                Gson gson = new Gson();
                CountryCodeResponse countryCodeResponse = gson.fromJson(result, CountryCodeResponse.class);

                // Rows are added only when the body carries no error flag and at least one result;
                // otherwise the server's message is shown and the list is left unchanged.
                if (!countryCodeResponse.hasError && countryCodeResponse.results.size() > 0) {
                    // Results are appended to whatever the list already holds.
                    countries.addAll(countryCodeResponse.results);
                    adapter.notifyDataSetChanged();
                } else {
                    AppHelper.showMessage(CountryActivity.this, countryCodeResponse.message);
                }
            } catch (Exception e) {
                // Any parse or mapping failure ends up here, so the user sees the exception text
                // instead of rows.
                AppHelper.showMessage(CountryActivity.this, "" + e.getMessage());
            }

        }

        @Override
        public void onError(Throwable e) {
            // Errors show their message and hide the progress bar, the same as a normal
            // completion.
            progressBar.setVisibility(View.GONE);
            AppHelper.showMessage(CountryActivity.this, "" + e.getMessage());
        }

        @Override
        public void onComplete() {
            // This still runs after onNext has caught an exception, because the catch there keeps
            // the exception from reaching onError.
            progressBar.setVisibility(View.GONE);
        }
    };

    /**
     * Observing on the main thread is needed because the observer touches the adapter and views.
     * Without a connection, only a message is shown and no request is made.
     */
    private void loadCountries() {
        if (AppHelper.isNetworkAvailable(this)) {
            application.manager.apiService.getCountries()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(countriesObserver);
        } else {
            AppHelper.showMessage(this, getString(R.string.internet_connection));
        }
    }

    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the main thread through the Handler posted in onItemClick, 3000 ms after the
            // tap.
            dialog.dismiss();
            DashboardActivity.start(CountryActivity.this);
            finish();
        }
    };

    @Override
    public void onItemClick(View v, int position) {
        // position indexes the list the adapter displays, so it maps straight to the tapped
        // country; keyValue.value is the code stored for later screens.
        KeyValue keyValue = countries.get(position);

        PreferenceStore.putBoolean(this, "is_country", true);
        PreferenceStore.putString(this, "country_code", keyValue.value);

        showLoadingDialog();
        Intent serviceIntent = new Intent(getApplicationContext(), OnContactAnalysisService.class);
        // A running service is stopped and then started again, so a new instance is created
        // instead of the old one only receiving another start command.
        if (!OnContactAnalysisService.isServiceRunning(OnContactAnalysisService.class, this)) {
            startService(serviceIntent);
        }else{
            stopService(serviceIntent);
            startService(serviceIntent);
        }

        // The loading dialog stays up for 3000 ms before closeRunnable leaves for the dashboard.
        new Handler().postDelayed(closeRunnable, 3000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);
        ButterKnife.bind(this);


        showRateDialog();
        tvTitle.setText(getString(R.string.country));

        // Must exist before the adapter is built and before loadCountries runs, since both use it.
        countries = new ArrayList<>();

        adapter = new CountryAdapter(countries);

        DividerItemDecoration itemDecorator = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rvCountry.addItemDecoration(itemDecorator);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvCountry.setLayoutManager(layoutManager);

        rvCountry.setAdapter(adapter);

        adapter.setOnItemClickListener(this);

        loadCountries();

        loadAd();
    }
    /**
     * The banner is made visible only once an ad has loaded; load failures are ignored.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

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
