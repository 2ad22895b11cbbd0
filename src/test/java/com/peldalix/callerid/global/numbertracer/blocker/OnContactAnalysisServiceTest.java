/*
 * Tests OnContactAnalysisService. While it runs, a ringing call opens a lookup screen chosen by
 * the number's region, with the number as an extra. Once destroyed, no screen opens.
 * isServiceRunning is checked against the ActivityManager's list of running services. ring() sets
 * the shadow call state and reads the next started activity at once, so the listener must react
 * within setCallState.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.peldalix.callerid.global.numbertracer.blocker.service.OnContactAnalysisService;
import com.peldalix.callerid.global.numbertracer.blocker.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnContactAnalysisServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the activity the ringing call started, or null when none was started.
     */
    private Intent ring(ShadowTelephonyManager phone, String number) {
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void incomingCallOpensLookupByRegionUntilStopped() {
        PreferenceStore.putString(app, "country_code", "PK");
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // create and startCommand(0, 1) run the service's lifecycle so it is listening before the
        // first ring. 0 is the flags and 1 the start id.
        ServiceController<OnContactAnalysisService> service = Robolectric.buildService(
                OnContactAnalysisService.class, new Intent(app, OnContactAnalysisService.class)).create().startCommand(0, 1);

        // With PK stored, a local PK number opens TrackNumberNewLogActivity, while the GB number
        // below opens TrackNumberLogActivity.
        Intent pk = ring(phone, "03001234567");
        assertEquals(TrackNumberNewLogActivity.class.getName(), pk.getComponent().getClassName());
        assertEquals("03001234567", pk.getStringExtra("phone_number"));
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service rather
        // than an activity context.
        assertTrue((pk.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent uk = ring(phone, "+442079460123");
        assertEquals(TrackNumberLogActivity.class.getName(), uk.getComponent().getClassName());
        assertEquals("+442079460123", uk.getStringExtra("phone_number"));
        assertTrue((uk.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // A ring with an empty number opens nothing.
        assertNull(ring(phone, ""));

        // After destroy the same kind of ring opens nothing, so the listener must be removed when
        // the service is torn down.
        service.destroy();
        assertNull(ring(phone, "+923001234567"));
    }

    @Test
    public void isServiceRunningReadsTheSystemList() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        assertFalse(OnContactAnalysisService.isServiceRunning(OnContactAnalysisService.class, app));

        ActivityManager.RunningServiceInfo other = new ActivityManager.RunningServiceInfo();
        other.service = new ComponentName(app, "some.other.Service");
        ActivityManager.RunningServiceInfo ours = new ActivityManager.RunningServiceInfo();
        ours.service = new ComponentName(app, OnContactAnalysisService.class);
        // A list holding only another component's service must still answer false. The match is on
        // this service's class, not on the list being non-empty.
        shadowOf(am).setServices(Collections.singletonList(other));
        assertFalse(OnContactAnalysisService.isServiceRunning(OnContactAnalysisService.class, app));
        ArrayList<ActivityManager.RunningServiceInfo> both = new ArrayList<>();
        both.add(other);
        both.add(ours);
        shadowOf(am).setServices(both);
        assertTrue(OnContactAnalysisService.isServiceRunning(OnContactAnalysisService.class, app));
    }
}
