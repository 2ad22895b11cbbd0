/*
 * Declares the lookup API's five requests as Retrofit methods. Each returns an Observable that
 * sends its request only when subscribed, and emits the raw body once.
 */
package com.peldalix.callerid.global.numbertracer.blocker.api;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Lookup API endpoints. Every endpoint answers JSON that the screens read as a raw body.
 */
public interface ApiService {
    /**
     * device_id and token travel in a form-encoded POST body, not in the query string.
     */
    @FormUrlEncoded
    @POST("register")
    Observable<ResponseBody> register(@Field("device_id") String deviceId, @Field("token") String token);

    @GET("countries")
    Observable<ResponseBody> getCountries();

    @GET("cnic")
    Observable<ResponseBody> getTrackNumbers(@Query("cnic") String cnic);

    /**
     * Both values go in the query string, giving a request such as
     * track?country_code=..&number=...
     */
    @GET("track")
    Observable<ResponseBody> trackNumber(@Query("country_code") String countryCode, @Query("number") String number);

    @GET("caller")
    Observable<ResponseBody> findCaller(@Query("number") String number);
}
