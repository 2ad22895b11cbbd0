/*
 * Builds the one Retrofit instance whose ApiService the screens use, and publishes that service
 * through a static field. Calls come back as RxJava 2 Observables, which the callers subscribe to.
 */
package com.peldalix.callerid.global.numbertracer.blocker.api;

import android.content.Context;

import com.peldalix.callerid.global.numbertracer.blocker.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds the lookup API client on the base URL of the string resource api_base_url. No converter
 * is added: every endpoint answers a raw ResponseBody that the screens parse themselves.
 */
public class ApiClient {
    /**
     * Read statically by the screens; set by the constructor, which the application runs once.
     */
    public static ApiService apiService;

    /**
     * Each construction replaces the static service. Until the first construction, apiService is
     * null, so no screen may read it earlier.
     */
    public ApiClient(Context context) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Retrofit rejects a base URL that does not end in '/'. The relative paths in ApiService
        // are resolved against it.
        apiService = retrofit.create(ApiService.class);
    }
}
