/*
 * Robolectric tests for the map search screen. setUp waits until the activity's private map field
 * is set, because search() clears that map before each query. That way a marker count of 1 comes
 * from the current search only. One test checks a plain UK lookup. The other stores an owner-only
 * record, completes it with one request, and then serves the repeat from the database.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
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
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrackNumberMapActivityTest {
    private LookupServer server;
    private TrackNumberMapActivity activity;

    @Before
    public void setUp() {
        server = TestHost.server();
        PreferenceStore.putString(RuntimeEnvironment.getApplication(), "country_code", "PK");
        activity = Robolectric.buildActivity(TrackNumberMapActivity.class).setup().get();
        // The map is assigned after setup() returns, so it is null until the looper has run.
        assertTrue(TestHost.idleUntil(() -> map() != null));
    }

    private GoogleMap map() {
        return ReflectionHelpers.getField(activity, "map");
    }

    private void search(String text) {
        // Clearing first keeps markers from an earlier search out of assertMarkerAt's count.
        map().clear();
        activity.edtSearch.setText(text);
        activity.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static void assertMarkerAt(GoogleMap map, double latitude, double longitude) {
        // Exactly one marker. Its position must match within 1e-9 degrees.
        assertEquals(1, map.getMarkers().size());
        LatLng position = map.getMarkers().get(0).getPosition();
        assertEquals(latitude, position.latitude, 1e-9);
        assertEquals(longitude, position.longitude, 1e-9);
    }

    @Test
    public void typedNumberShowsDetailsAndMarker() {
        search("+442079460123");
        assertTrue(TestHost.idleUntil(() -> activity.llMap.getVisibility() == View.VISIBLE));
        assertEquals("United Kingdom", activity.tvCountryName.getText().toString());
        assertEquals("+44", activity.tvCountryCode.getText().toString());
        assertEquals("+442079460123", activity.tvNumber.getText().toString());
        assertMarkerAt(map(), 51.5074, -0.1278);
    }

    @Test
    public void ownerOnlyRecordIsCompletedOnceThenServedFromDatabase() {
        DatabaseHelper db = MyApplication.getInstance().getDatabaseHelper();
        TrackNumber owner = new TrackNumber();
        owner.name = "Ayesha Tariq";
        owner.phoneNumber = "+923001234567";
        owner.optionOne = true;
        // Stored under the +92 form, while the search below types the local 0300 form. The lookup
        // finds it only because the number is converted to that form.
        db.insertPhoneNumber(owner, owner.phoneNumber);

        int before = server.requestCount();
        search("03001234567");
        // Checked before the looper runs: the field is disabled as soon as the request starts.
        assertFalse(activity.edtSearch.isEnabled());
        assertTrue(TestHost.idleUntil(() -> activity.edtSearch.isEnabled()));
        assertEquals(before + 1, server.requestCount());
        // After the one completing request, the record counts as fake. The owner's name is shown
        // in tvNumber, and the carrier and position come from the server.
        assertTrue(db.isPhoneFake("+923001234567"));
        assertEquals("Ayesha Tariq", activity.tvNumber.getText().toString());
        assertEquals("Mobilink", activity.tvCarrierName.getText().toString());
        assertMarkerAt(map(), 31.5204, 74.3587);

        // The carrier is blanked so the repeat must fill it again. It is checked without idling,
        // so the answer comes from the database on the calling thread.
        activity.tvCarrierName.setText("");
        search("03001234567");
        assertTrue(activity.edtSearch.isEnabled());
        assertEquals("Mobilink", activity.tvCarrierName.getText().toString());
        assertMarkerAt(map(), 31.5204, 74.3587);
        long end = System.currentTimeMillis() + 500;
        TestHost.idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(before + 1, server.requestCount());
    }
}
