/*
 * Robolectric test for the screen that looks up the number passed in the phone_number extra. It
 * checks the country, region and number text and the single map marker. Opening the same number
 * again must add no request, because the first lookup was stored.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.peldalix.callerid.global.numbertracer.blocker.util.PreferenceStore;

import lookupserver.LookupServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrackNumberLogActivityTest {

    private static TrackNumberLogActivity open(String number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackNumberLogActivity.class)
                .putExtra("phone_number", number);
        TrackNumberLogActivity activity = Robolectric.buildActivity(TrackNumberLogActivity.class, intent).setup().get();
        // llMap turning visible marks the point where the lookup result has been shown.
        assertTrue(TestHost.idleUntil(() -> activity.llMap.getVisibility() == View.VISIBLE));
        return activity;
    }

    private static void assertDetailsAndMarker(TrackNumberLogActivity activity) {
        assertEquals("United Kingdom", activity.tvCountryName.getText().toString());
        assertEquals("London", activity.tvRegionName.getText().toString());
        assertEquals("+442079460123", activity.tvNumber.getText().toString());
        // The map is read through reflection from the activity's private field named map.
        GoogleMap map = ReflectionHelpers.getField(activity, "map");
        assertEquals(1, map.getMarkers().size());
        LatLng position = map.getMarkers().get(0).getPosition();
        assertEquals(51.5074, position.latitude, 1e-9);
        assertEquals(-0.1278, position.longitude, 1e-9);
    }

    @Test
    public void numberFromIntentShowsDetailsAndMarkerAndSecondOpenComesFromDatabase() {
        LookupServer server = TestHost.server();
        PreferenceStore.putString(RuntimeEnvironment.getApplication(), "country_code", "PK");
        int before = server.requestCount();
        // The spaced form is shown as the compact +442079460123, and the later open in compact
        // form makes no request. So both forms must reach the same stored record.
        assertDetailsAndMarker(open("+44 20 7946 0123"));
        assertEquals(before + 1, server.requestCount());

        assertDetailsAndMarker(open("+442079460123"));
        long end = System.currentTimeMillis() + 500;
        // Half a second of looper and real time, so a late request would still raise the count.
        TestHost.idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(before + 1, server.requestCount());
    }
}
