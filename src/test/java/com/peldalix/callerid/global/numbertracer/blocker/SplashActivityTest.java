package com.peldalix.callerid.global.numbertracer.blocker;

import android.content.Context;

import com.peldalix.callerid.global.numbertracer.blocker.util.PreferenceStore;

import lookupserver.LookupServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void freshInstallRegistersStoresCountryAndOpensTerms() {
        LookupServer server = TestHost.server();
        server.setCountry("GB");
        try {
            Context context = RuntimeEnvironment.getApplication();
            Robolectric.buildActivity(SplashActivity.class).setup();

            assertTrue(TestHost.started(TermsPolicyActivity.class));
            String deviceId = PreferenceStore.getString2(context, "device_id");
            assertEquals(PreferenceStore.getString2(context, "token"), server.devices().get(deviceId));
            assertEquals("GB", PreferenceStore.getString2(context, "country_code"));
        } finally {
            server.setCountry("PK");
        }
    }

    @Test
    public void acceptedTermsOpenTheDashboard() {
        TestHost.server();
        PreferenceStore.putBoolean(RuntimeEnvironment.getApplication(), "is_p_p", true);
        Robolectric.buildActivity(SplashActivity.class).setup();

        assertTrue(TestHost.started(DashboardActivity.class));
    }
}
