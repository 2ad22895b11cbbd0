/*
 * Tests SplashActivity's choice of the next screen. On a fresh install it registers the device,
 * stores the device id, token and the country the server reports, then opens the terms screen.
 * Once terms are accepted it opens the dashboard. When registration fails it still moves on, with
 * no country stored. Changes made to the lookup server or to ApiClient are undone in finally
 * blocks.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.content.Context;

import com.peldalix.callerid.global.numbertracer.blocker.api.ApiClient;
import com.peldalix.callerid.global.numbertracer.blocker.api.ApiService;
import com.peldalix.callerid.global.numbertracer.blocker.util.PreferenceStore;

import lookupserver.LookupServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void freshInstallRegistersStoresCountryAndOpensTerms() {
        LookupServer server = TestHost.server();
        // The server is told to report GB. finally sets it back to PK for whatever runs next.
        server.setCountry("GB");
        try {
            Context context = RuntimeEnvironment.getApplication();
            Robolectric.buildActivity(SplashActivity.class).setup();

            assertTrue(TestHost.started(TermsPolicyActivity.class));
            String deviceId = PreferenceStore.getString(context, "device_id");
            // The server's devices map, keyed by device id, must hold the same token the app saved
            // in preferences.
            assertEquals(PreferenceStore.getString(context, "token"), server.devices().get(deviceId));
            assertEquals("GB", PreferenceStore.getString(context, "country_code"));
        } finally {
            server.setCountry("PK");
        }
    }

    @Test
    public void acceptedTermsOpenTheDashboard() {
        TestHost.server();
        // is_p_p set to true means the terms were accepted, so the splash skips to the dashboard.
        PreferenceStore.putBoolean(RuntimeEnvironment.getApplication(), "is_p_p", true);
        Robolectric.buildActivity(SplashActivity.class).setup();

        assertTrue(TestHost.started(DashboardActivity.class));
    }

    @Test
    public void aFailedRegistrationStillMovesOnAndTheDashboardOpensWithoutACountry() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore.putBoolean(context, "is_p_p", true);
        int closedPort;
        // A port that was bound and released has no listener, so registration fails to connect.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ApiClient.apiService = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + closedPort + "/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ApiService.class);
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            assertTrue(TestHost.started(DashboardActivity.class));
            // A failed registration stores no country code.
            assertNull(PreferenceStore.getString(context, "country_code"));
            // Setup of the dashboard must finish without a stored country.
            Robolectric.buildActivity(DashboardActivity.class).setup();
        } finally {
            // Constructing ApiClient is relied on here to reset the static apiService replaced
            // above.
            new ApiClient(context);
        }
    }
}
