/*
 * Tests TermsPolicyActivity. Its links open the document viewer. "Get started" checks the two
 * permissions, then the network. When online, it stores acceptance under is_p_p, starts
 * OnContactAnalysisService and opens the dashboard after 3 s. click() and answer() are also used
 * by the dashboard and viewer tests. answer() plays the part of the system's permission dialog by
 * granting the chosen permissions and delivering the result.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.peldalix.callerid.global.numbertracer.blocker.service.OnContactAnalysisService;
import com.peldalix.callerid.global.numbertracer.blocker.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TermsPolicyActivityTest {
    /**
     * The order matters: request intents are compared with assertArrayEquals, and answer() matches
     * results to permissions by index.
     */
    private static final String[] PERMISSIONS =
            {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS};
    private final Application app = RuntimeEnvironment.getApplication();

    /** Clicks and runs the main looper, which also re-enables ButterKnife's debounced clicks. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TermsPolicyActivity start() {
        return Robolectric.buildActivity(TermsPolicyActivity.class).setup().get();
    }

    /**
     * Acceptance is read with a default of false, so an unwritten key counts as not accepted.
     */
    private boolean accepted() {
        return PreferenceStore.getBoolean(app, "is_p_p", false);
    }

    @Test
    public void linksOpenTheDocumentViewerWithTheirTitlesAndUrls() {
        TermsPolicyActivity activity = start();

        click(activity.findViewById(R.id.tvReadMore));
        Intent eula = shadowOf(app).getNextStartedActivity();
        click(activity.findViewById(R.id.tvPrivacyPolicy));
        Intent privacy = shadowOf(app).getNextStartedActivity();

        assertEquals(DocumentViewerActivity.class.getName(), eula.getComponent().getClassName());
        assertEquals("End user licence agreement", eula.getStringExtra("title"));
        assertEquals("https://app-legal.example/eula", eula.getStringExtra("id"));
        assertEquals(DocumentViewerActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("Privacy policy", privacy.getStringExtra("title"));
        assertEquals("https://app-legal.example/privacy_policy", privacy.getStringExtra("id"));
    }

    @Test
    public void getStartedOnlineStoresAcceptanceStartsAnalysisAndOpensDashboardAfter3s() {
        // Granting both permissions up front means no request intent is started, so the next
        // started activity is the dashboard.
        shadowOf(app).grantPermissions(PERMISSIONS);
        TermsPolicyActivity activity = start();

        click(activity.findViewById(R.id.btnGetting));

        assertTrue(accepted());
        // The progress bar stays visible while the delayed move to the dashboard is pending.
        assertEquals(View.VISIBLE, activity.progress_bar.getVisibility());
        assertEquals(OnContactAnalysisService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // At 2900 ms nothing has started yet. peekNextStartedActivity leaves the queue as it is,
        // and 100 ms more reaches the 3 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(DashboardActivity.class.getName(), TestHost.startedName(shadowOf(app).getNextStartedActivity()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void getStartedOfflineOnlyShowsTheConnectionMessage() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        TermsPolicyActivity activity = start();

        click(activity.findViewById(R.id.btnGetting));
        // Four seconds passes the 3 s delay, proving that nothing was scheduled in the background
        // either.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(app.getString(R.string.internet_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(accepted());
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /**
     * Answers the framework's permission request the way the system does: the permissions get
     * their state and the answer arrives as the activity result that calls onRequestPermissionsResult.
     */
    static void answer(Activity activity, Intent request, int... results) {
        // The framework's permission-request intent carries the permission names under this key,
        // and its answer carries them back with the results.
        String names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
        String[] permissions = request.getStringArrayExtra(names);
        // results must have at least one entry per permission, matched by index. Denied
        // permissions are left as they are.
        for (int i = 0; i < permissions.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions[i]);
            }
        }
        Intent data = new Intent().putExtra(names, permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Delivers the answer as the request's activity result, which ends up in
        // onRequestPermissionsResult.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }

    @Test
    public void withoutPermissionsItAsksAndOnlyAFullGrantStartsTheAnalysis() {
        TermsPolicyActivity activity = start();

        click(activity.findViewById(R.id.btnGetting));
        // The activity asks with request code 9000.
        assertEquals(9000, shadowOf(activity).getLastRequestedPermission().requestCode);
        Intent request = shadowOf(app).getNextStartedActivity();
        assertArrayEquals(PERMISSIONS, request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        // Phone state granted, contacts denied: the user stays here.
        answer(activity, request, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertFalse(accepted());
        assertNull(shadowOf(app).getNextStartedService());

        // The second tap asks only for contacts, because phone state was granted in the first
        // round.
        click(activity.findViewById(R.id.btnGetting));
        request = shadowOf(app).getNextStartedActivity();
        assertArrayEquals(new String[]{PERMISSIONS[1]},
                request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        answer(activity, request, PackageManager.PERMISSION_GRANTED);

        // Only after both permissions are held does acceptance get stored and the service start.
        assertTrue(accepted());
        assertEquals(OnContactAnalysisService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
