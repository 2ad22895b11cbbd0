/*
 * Robolectric tests that drive CountryActivity against the local lookup server from
 * TestHost.server(). They cover the country list, a pick that stores the code and opens the
 * dashboard after a delay, and the offline, error-answer and unreachable-server paths. loaded()
 * runs the main looper until the progress bar is gone, so each test reads the list and toasts only
 * after the request has settled. ApiClient.apiService is a static used by every screen, so the
 * test that swaps it puts back a service on the configured base URL in a finally block.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peldalix.callerid.global.numbertracer.blocker.api.ApiClient;
import com.peldalix.callerid.global.numbertracer.blocker.api.ApiService;
import com.peldalix.callerid.global.numbertracer.blocker.service.OnContactAnalysisService;
import com.peldalix.callerid.global.numbertracer.blocker.util.PreferenceStore;

import lookupserver.LookupServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Locale;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start and resume, so the country request has already been issued when
     * this returns.
     */
    private static CountryActivity start() {
        return Robolectric.buildActivity(CountryActivity.class).setup().get();
    }

    /** Starts the screen and runs the main looper until the spinner is hidden. */
    private static CountryActivity loaded() {
        CountryActivity activity = start();
        // The assertion needs idleUntil to report that the spinner reached GONE. Only after that
        // are the list and the toasts read.
        assertTrue(TestHost.idleUntil(() -> activity.progressBar.getVisibility() == View.GONE));
        return activity;
    }

    /**
     * Builds an ApiService with the RxJava2 call adapter on whatever base URL the test chooses, so
     * the activity's calls go to that host and path.
     */
    private static ApiService serviceOn(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ApiService.class);
    }

    @Test
    public void listsTheServerCountriesAndAPickStoresItAndOpensTheDashboard() {
        TestHost.server();
        CountryActivity activity = loaded();
        RecyclerView list = activity.rvCountry;
        // The expected size comes from Locale.getISOCountries(), so it follows the running JVM's
        // country list rather than a fixed number.
        assertEquals(Locale.getISOCountries().length, list.getAdapter().getItemCount());

        // A RecyclerView creates no child views until it is measured and laid out. A 1080 by 1920
        // layout gives room for the first row, which getChildAt(0) then reads.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View first = list.getChildAt(0);
        assertEquals("Afghanistan", ((TextView) first.findViewById(R.id.tvCountry)).getText().toString());
        first.performClick();

        // The click on the Afghanistan row must store code AF and set the is_country flag before
        // anything else happens.
        assertEquals("AF", PreferenceStore.getString(app, "country_code"));
        assertTrue(PreferenceStore.getBoolean(app, "is_country", false));
        Dialog loading = activity.dialog;
        assertTrue(loading.isShowing());
        assertEquals(OnContactAnalysisService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Advancing the main looper by 3000 ms runs the delayed move to the dashboard. After it,
        // the loading dialog must be closed and the activity finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(DashboardActivity.class.getName(), TestHost.startedName(shadowOf(app).getNextStartedActivity()));
        assertFalse(loading.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsTheConnectionMessageAndAsksNothing() {
        LookupServer server = TestHost.server();
        int before = server.requestCount();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity takes the offline path.
        shadowOf(cm).setActiveNetworkInfo(null);

        CountryActivity activity = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(app.getString(R.string.internet_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.rvCountry.getAdapter().getItemCount());
        // An unchanged request count shows that the offline path sends nothing to the server.
        assertEquals(before, server.requestCount());
    }

    @Test
    public void anErrorAnswerOrAFailedCallShowsItsMessage() throws Exception {
        String base = app.getString(R.string.api_base_url);
        TestHost.server();
        try {
            // The server answers hasError for a path it does not serve: /none/countries.
            ApiClient.apiService = serviceOn(base + "none/");
            CountryActivity activity = loaded();
            assertEquals("Unknown endpoint /none/countries", ShadowToast.getTextOfLatestToast());
            assertEquals(0, activity.rvCountry.getAdapter().getItemCount());

            // Binding port 0 gets a free port, and closing the socket leaves nothing listening
            // there, so the call below fails to connect.
            int closedPort;
            try (ServerSocket socket = new ServerSocket(0)) {
                closedPort = socket.getLocalPort();
            }
            // Clearing the toast from the first half lets the next assertion read only the
            // connection failure.
            ShadowToast.reset();
            ApiClient.apiService = serviceOn("http://127.0.0.1:" + closedPort + "/");
            activity = loaded();
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
            assertEquals(0, activity.rvCountry.getAdapter().getItemCount());
        } finally {
            // Points the shared service back at the configured base URL even when an assertion
            // above failed.
            ApiClient.apiService = serviceOn(base);
        }
    }
}
