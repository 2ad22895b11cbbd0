/*
 * Robolectric tests for the phone-number search screen with the country set to PK. A known PK
 * owner fills the owner panel llTrueTrack and hides the general panel llTrack. An unknown PK
 * number costs a second request, the general lookup, and other countries go straight to that
 * lookup. A repeat search of a stored number is answered from the database at once, with no
 * request.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.peldalix.callerid.global.numbertracer.blocker.app.MyApplication;
import com.peldalix.callerid.global.numbertracer.blocker.database.DatabaseHelper;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrackNumberActivityTest {
    private LookupServer server;
    private TrackNumberActivity activity;

    @Before
    public void setUp() {
        server = TestHost.server();
        PreferenceStore.putString(RuntimeEnvironment.getApplication(), "country_code", "PK");
        activity = Robolectric.buildActivity(TrackNumberActivity.class).setup().get();
    }

    private void search(String text) {
        activity.edtSearch.setText(text);
        activity.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void knownPkCallerShowsOwnerPanelAndRepeatComesFromDatabase() {
        int before = server.requestCount();
        search("12");
        // "12" must not start a request. settle() gives one half a second to show up in the count.
        settle();
        assertEquals(before, server.requestCount());
        assertEquals(View.INVISIBLE, activity.llTrueTrack.getVisibility());

        search("+923001234567");
        // Waiting on the owner panel alone is enough, because its visibility changes only when the
        // owner answer arrives.
        assertTrue(TestHost.idleUntil(() -> activity.llTrueTrack.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.llTrack.getVisibility());
        assertEquals("Ayesha Tariq", activity.tvName1.getText().toString());
        assertEquals("Lahore", activity.tvCity1.getText().toString());
        DatabaseHelper db = MyApplication.getInstance().getDatabaseHelper();
        assertTrue(db.isPhoneTrue("+923001234567"));

        int afterFirst = server.requestCount();
        // The name is blanked so the repeat search must write it again. It is checked without
        // idling, so it comes from the database on the calling thread.
        activity.tvName1.setText("");
        search("+923001234567");
        assertTrue(activity.edtSearch.isEnabled());
        assertEquals("Ayesha Tariq", activity.tvName1.getText().toString());
        assertEquals(View.VISIBLE, activity.llTrueTrack.getVisibility());
        settle();
        assertEquals(afterFirst, server.requestCount());
    }

    @Test
    public void unknownPkNumberFallsBackAndOtherCountriesGoStraightToGeneralLookup() {
        int before = server.requestCount();
        // Local PK form with no known owner: first the owner lookup, then the general lookup, so
        // two requests. The result is stored as fake under the key as typed.
        search("03129999999");
        assertTrue(TestHost.idleUntil(() -> activity.llTrueTrack.getVisibility() == View.GONE));
        assertEquals(before + 2, server.requestCount());
        assertEquals(View.VISIBLE, activity.llTrack.getVisibility());
        assertEquals("Pakistan", activity.tvCountryName.getText().toString());
        assertEquals("Zong", activity.tvCarrierName.getText().toString());
        assertEquals("MOBILE", activity.tvNumBerType.getText().toString());
        assertEquals("Pakistan", activity.tvRegionName.getText().toString());
        assertTrue(MyApplication.getInstance().getDatabaseHelper().isPhoneFake("03129999999"));

        // Made visible again so the wait on GONE detects this search, not the state left by the
        // one before.
        activity.llTrueTrack.setVisibility(View.VISIBLE);
        // A UK number with the country still PK costs one request only, the general lookup.
        search("+442079460123");
        assertTrue(TestHost.idleUntil(() -> activity.llTrueTrack.getVisibility() == View.GONE));
        assertEquals(before + 3, server.requestCount());
        assertEquals("United Kingdom", activity.tvCountryName.getText().toString());
        assertEquals("London", activity.tvRegionName.getText().toString());
        assertEquals("FIXED_LINE", activity.tvNumBerType.getText().toString());
    }

    /** Saves a record without owner or carrier flags, so a search updates it. */
    private static void saveBare(String key) {
        TrackNumber saved = new TrackNumber();
        saved.carrierName = "Zong";
        saved.date = "2019-05-01";
        // Stored under the key given, which is the form the later search types.
        MyApplication.getInstance().getDatabaseHelper().insertPhoneNumber(saved, key);
    }

    @Test
    public void ownerMergedIntoSavedNumberTakesTheReceivedDateNotTheCity() {
        // The saved record has a date and no city. After the owner merge the city is filled in,
        // but the date is replaced by the received one, which is absent, so it becomes null.
        saveBare("+923001234567");
        search("+923001234567");
        assertTrue(TestHost.idleUntil(() -> activity.llTrueTrack.getVisibility() == View.VISIBLE));
        TrackNumber stored = MyApplication.getInstance().getDatabaseHelper().getTrackNumber("+923001234567");
        assertEquals("Lahore", stored.city);
        assertNull(stored.date);
    }

    @Test
    public void savedNumberWithoutOwnerStaysInGeneralPanel() {
        // A saved record with no owner keeps the general panel, with its saved carrier, and hides
        // the owner panel.
        saveBare("03129999999");
        search("03129999999");
        assertTrue(TestHost.idleUntil(() -> activity.edtSearch.isEnabled()));
        assertEquals(View.VISIBLE, activity.llTrack.getVisibility());
        assertEquals(View.GONE, activity.llTrueTrack.getVisibility());
        assertEquals("Zong", activity.tvCarrierName.getText().toString());
    }

    /** Runs the looper for a short while, so a request started by mistake would be counted. */
    private static void settle() {
        // The end time is fixed once, outside the lambda, so the wait lasts half a second however
        // often the condition is checked.
        long end = System.currentTimeMillis() + 500;
        TestHost.idleUntil(() -> System.currentTimeMillis() > end);
    }
}
