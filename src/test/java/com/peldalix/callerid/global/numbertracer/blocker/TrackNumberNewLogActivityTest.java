/*
 * Robolectric tests for the screen that looks up the number passed in the phone_number extra, with
 * the country set to PK. A known caller fills the owner panel llTrueTrack after one request. An
 * unknown caller costs a second request for the general country and carrier data in llTrack.
 * Reopening in another spelling of the same number is answered from the database with no new
 * request. Request counts are compared with a value read at the start of each test.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.content.Intent;
import android.view.View;

import com.peldalix.callerid.global.numbertracer.blocker.app.MyApplication;
import com.peldalix.callerid.global.numbertracer.blocker.model.TrackNumber;
import com.peldalix.callerid.global.numbertracer.blocker.util.PreferenceStore;

import lookupserver.LookupServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrackNumberNewLogActivityTest {
    private LookupServer server;

    @Before
    public void setUp() {
        server = TestHost.server();
        PreferenceStore.putString(RuntimeEnvironment.getApplication(), "country_code", "PK");
    }

    private static TrackNumberNewLogActivity open(String number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackNumberNewLogActivity.class)
                .putExtra("phone_number", number);
        // setup() runs onCreate, which starts the lookup, so callers only need to idle or assert.
        return Robolectric.buildActivity(TrackNumberNewLogActivity.class, intent).setup().get();
    }

    private static void settle() {
        long end = System.currentTimeMillis() + 500;
        TestHost.idleUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void knownCallerShowsOwnerPanelAndReopensItFromDatabase() {
        int before = server.requestCount();
        TrackNumberNewLogActivity first = open("03001234567");
        assertTrue(TestHost.idleUntil(() -> first.llTrueTrack.getVisibility() == View.VISIBLE));
        assertEquals("Ayesha Tariq", first.tvName1.getText().toString());
        // The local 03001234567 is shown in its +92 form.
        assertEquals("+923001234567", first.tvNumber1.getText().toString());
        assertEquals(View.GONE, first.llTrack.getVisibility());
        assertEquals(before + 1, server.requestCount());

        // Spaced local form, checked without idling: the stored record is found at once, so the
        // spaces and the leading 0 must map to the same key.
        TrackNumberNewLogActivity again = open("0300 1234567");
        assertEquals(View.VISIBLE, again.llTrueTrack.getVisibility());
        assertEquals("Ayesha Tariq", again.tvName1.getText().toString());
        settle();
        assertEquals(before + 1, server.requestCount());
    }

    @Test
    public void savedNumberWithoutCallerKeepsItsCarrierPanelVisible() {
        TrackNumber saved = new TrackNumber();
        saved.carrierName = "Zong";
        // Saved under the +92 form, then opened with the local form, so the lookup converts it
        // before reading the database.
        MyApplication.getInstance().getDatabaseHelper().insertPhoneNumber(saved, "+923129999999");
        TrackNumberNewLogActivity activity = open("03129999999");
        // tvPlaceholder going GONE marks that a result has been shown.
        assertTrue(TestHost.idleUntil(() -> activity.tvPlaceholder.getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, activity.llTrack.getVisibility());
        assertEquals(View.GONE, activity.llTrueTrack.getVisibility());
        assertEquals("Zong", activity.tvCarrierName.getText().toString());
    }

    @Test
    public void unknownCallerFallsBackToCountryInfoAndReopensItFromDatabase() {
        int before = server.requestCount();
        TrackNumberNewLogActivity first = open("03129999999");
        assertTrue(TestHost.idleUntil(() -> first.llTrueTrack.getVisibility() == View.GONE));
        // Owner lookup and then the general lookup, so two requests.
        assertEquals(before + 2, server.requestCount());
        assertEquals(View.VISIBLE, first.llTrack.getVisibility());
        assertEquals("Zong", first.tvCarrierName.getText().toString());
        assertEquals("Pakistan", first.tvCountryName.getText().toString());
        assertEquals("+923129999999", first.tvNumber.getText().toString());

        TrackNumberNewLogActivity again = open("+923129999999");
        assertEquals(View.VISIBLE, again.llTrack.getVisibility());
        assertEquals(View.GONE, again.llTrueTrack.getVisibility());
        assertEquals("Zong", again.tvCarrierName.getText().toString());
        settle();
        // The reopen with the +92 form added no request, so the first result was stored under that
        // key.
        assertEquals(before + 2, server.requestCount());
    }
}
