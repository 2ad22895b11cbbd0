/*
 * Robolectric tests for DashboardActivity's tiles. They check which tiles the stored country
 * shows, the screen or intent each tile fires, the permission-gated tiles, the back-press dialog
 * and the overlay-permission dialog. start() writes the country code before building the activity
 * because the dashboard reads it while it is created. tap() clicks a tile, advances the looper and
 * takes the next started intent. Taking that intent removes it from the queue, so one activity can
 * be tapped many times and each tap sees only its own intent.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.peldalix.callerid.global.numbertracer.blocker.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The preference must be written before buildActivity, because the tile visibility is decided
     * during setup.
     */
    private DashboardActivity start(String countryCode) {
        PreferenceStore.putString(app, "country_code", countryCode);
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /** Clicks the tile and returns the intent it fires (delayed ones included), or null. */
    private Intent tap(DashboardActivity activity, int id) {
        // TermsPolicyActivityTest.click idles the looper after the click. Without that, a later
        // click on the same activity could be dropped.
        TermsPolicyActivityTest.click(activity.findViewById(id));
        // The extra 300 ms covers tiles that start their screen after a short delay rather than at
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shadowOf(app).getNextStartedActivity();
    }

    private String opened(DashboardActivity activity, int id) {
        // Returns the class name of the started screen, read through TestHost.startedName.
        return TestHost.startedName(tap(activity, id));
    }

    @Test
    public void pakistanShowsTheCnicTileOtherCountriesTheGreetingTile() {
        DashboardActivity pk = start("PK");
        assertEquals(View.VISIBLE, pk.tvCnic.getVisibility());
        assertEquals(View.GONE, pk.tvGreeting1.getVisibility());

        // A second activity is built with GB in the same test and must show the reverse visibility
        // of the PK one.
        DashboardActivity gb = start("GB");
        assertEquals(View.GONE, gb.tvCnic.getVisibility());
        assertEquals(View.VISIBLE, gb.tvGreeting1.getVisibility());
    }

    @Test
    public void tilesOpenTheirScreens() {
        DashboardActivity activity = start("PK");

        assertEquals(TrackNumberActivity.class.getName(), opened(activity, R.id.tvTrackNumber));
        assertEquals(TrackCnicNumberActivity.class.getName(), opened(activity, R.id.tvCnic));
        assertEquals(TrackNumberMapActivity.class.getName(), opened(activity, R.id.tvLocation));
        assertEquals(IsoActivity.class.getName(), opened(activity, R.id.tvIso));
        Intent policy = tap(activity, R.id.tvPrivacyPolicy);
        assertEquals(DocumentViewerActivity.class.getName(), TestHost.startedName(policy));
        // The privacy tile passes its link under the "id" extra, the same key the viewer reads.
        assertEquals("https://apps.example/sample_privacy_policy", policy.getStringExtra("id"));
    }

    @Test
    public void callLogAndContactsAskForTheirPermissionAndOpenOnceGranted() {
        DashboardActivity activity = start("PK");
        int[] tiles = {R.id.tvCallLog, R.id.tvContact};
        String[] permissions = {Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS};
        String[] screens = {CallLogActivity.class.getName(), ContactActivity.class.getName()};
        // tiles, permissions and screens are paired by index.
        for (int i = 0; i < tiles.length; i++) {
            // Without the permission, the tap starts the framework's permission-request intent
            // instead of the screen. Its extra must name exactly that one permission.
            Intent request = tap(activity, tiles[i]);
            assertArrayEquals(new String[]{permissions[i]},
                    request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
            assertNull(shadowOf(app).getNextStartedActivity());

            TermsPolicyActivityTest.answer(activity, request, PackageManager.PERMISSION_GRANTED);
            // Granting alone opens nothing. Only the second tap below starts the screen.
            assertNull(shadowOf(app).getNextStartedActivity());
            assertEquals(screens[i], opened(activity, tiles[i]));
        }
    }

    @Test
    public void shareRateAndStoreTilesFireTheirIntents() {
        DashboardActivity activity = start("GB");
        String store = "market://details?id=";
        // Each row pairs a tile id with the data URI its ACTION_VIEW intent must carry. The ids
        // are boxed as Integer by the Object array and unboxed in the loop.
        Object[][] tiles = {
                {R.id.tvStatus, store + "com.example.status.quotes.messagestatus.video.forwhatsapp"},
                {R.id.viewRate, store + app.getPackageName()},
                {R.id.btnRate, store + app.getPackageName()},
                {R.id.tvMoreApp, "market://search?q=pub:Example Studio"},
                {R.id.tvTopRecomandation, "market://search?q=pub:Sample"},
                {R.id.tvAddress, store + "com.example.gps.route.navigation"},
                {R.id.tvSpeedMeter, store + "com.example.gps.speedometer.odometer.tripmeter.hud"},
                {R.id.tvGreeting, store + "com.sample.messenger"},
                {R.id.tvGif, store + "com.example.gif.status.messenger"},
                {R.id.tvGreeting1, store + "com.example.wishes.dailystatus.greetings.newyears.eid.diwali.christmas.anniversary"}};
        for (Object[] tile : tiles) {
            Intent intent = tap(activity, (Integer) tile[0]);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(tile[1], intent.getDataString());
        }
        // All three share controls must wrap an ACTION_SEND in a chooser whose text ends with this
        // app's store id.
        for (int share : new int[]{R.id.tvShare, R.id.viewShare, R.id.btnShare}) {
            Intent chooser = tap(activity, share);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + app.getPackageName()));
        }
    }

    @Test
    public void rateWithoutAMarketAppDoesNotCrash() {
        DashboardActivity activity = start("GB");
        // With checkActivities(true), Robolectric makes startActivity throw
        // ActivityNotFoundException when nothing resolves the intent. The test needs these tiles
        // to catch that, record no started activity and keep the dashboard open.
        shadowOf(app).checkActivities(true);
        for (int rate : new int[]{R.id.viewRate, R.id.btnRate, R.id.tvStatus}) {
            assertNull(tap(activity, rate));
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backShowsTheOurAppsDialogWhoseExitFinishesTheDashboard() {
        DashboardActivity activity = start("PK");

        activity.onBackPressed();
        // The dialog is read from activity.dialog after each back press, not from a saved
        // reference.
        Dialog apps = activity.dialog;
        assertTrue(apps.isShowing());
        // tvNO only dismisses the dialog; the dashboard stays open.
        apps.findViewById(R.id.tvNO).performClick();
        assertFalse(apps.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The speedometer row opens its store page and leaves the dashboard running.
        activity.dialog.findViewById(R.id.rlSpeedoMeter).performClick();
        assertEquals("market://details?id=com.example.gps.speedometer.odometer.tripmeter.hud",
                shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // Only tvExit both closes the dialog and finishes the dashboard.
        activity.dialog.findViewById(R.id.tvExit).performClick();
        assertFalse(activity.dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void overlayDialogShowsWhileDrawingOverAppsIsNotAllowed() {
        // Turning off overlay permission before start makes the dashboard show the overlay dialog
        // during creation.
        ShadowSettings.setCanDrawOverlays(false);
        DashboardActivity activity = start("PK");
        Dialog overlay = activity.dialog;
        assertTrue(overlay.isShowing());
        assertNull(overlay.findViewById(R.id.rlSpeedoMeter)); // not the our-apps dialog

        // tvExit in this dialog opens the overlay settings page for this package, not an exit.
        overlay.findViewById(R.id.tvExit).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        ShadowSettings.setCanDrawOverlays(true);
        // Permission is turned back on first, then the settings result is delivered. The dialog
        // closes only on that result.
        shadowOf(activity).receiveResult(settings, android.app.Activity.RESULT_OK, null);
        assertFalse(overlay.isShowing());

        // With overlay permission granted, a fresh dashboard creates no dialog at all.
        assertNull(start("PK").dialog);
    }
}
