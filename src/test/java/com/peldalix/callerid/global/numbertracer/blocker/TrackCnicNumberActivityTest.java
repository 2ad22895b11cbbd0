/*
 * Robolectric tests for the CNIC search screen. Each test types into edtSearch and fires the
 * keyboard search action, then waits on the looper until edtSearch is enabled again, which marks
 * the end of a lookup. Tests check the number rows added to llTrueTrack, toasts, the database, and
 * how many requests reached the LookupServer. Request counts are compared with a value read at the
 * start of each test, never with zero, so earlier requests don't matter.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.peldalix.callerid.global.numbertracer.blocker.api.ApiClient;
import com.peldalix.callerid.global.numbertracer.blocker.api.ApiService;
import com.peldalix.callerid.global.numbertracer.blocker.app.MyApplication;
import com.peldalix.callerid.global.numbertracer.blocker.database.DatabaseHelper;
import com.peldalix.callerid.global.numbertracer.blocker.util.PreferenceStore;

import io.reactivex.Observable;

import java.lang.reflect.Proxy;

import lookupserver.LookupServer;

import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrackCnicNumberActivityTest {
    private LookupServer server;
    private TrackCnicNumberActivity activity;

    @Before
    public void setUp() {
        server = TestHost.server();
        // Set before the activity is built, so the country is already in place when onCreate runs.
        PreferenceStore.putString(RuntimeEnvironment.getApplication(), "country_code", "PK");
        activity = Robolectric.buildActivity(TrackCnicNumberActivity.class).setup().get();
    }

    private void search(String text) {
        activity.edtSearch.setText(text);
        // Fires the editor action listener the same way the keyboard's search key would.
        activity.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private String rowNumber(int i) {
        // Row i is the i-th child of llTrueTrack, and its number is in tvNumber1.
        return ((TextView) activity.llTrueTrack.getChildAt(i).findViewById(R.id.tvNumber1)).getText().toString();
    }

    @Test
    public void cnicListsItsNumbersStoresThemAndRepeatComesFromDatabase() {
        int before = server.requestCount();
        search("3520112345671");
        assertTrue(TestHost.idleUntil(() -> activity.llTrueTrack.getChildCount() == 2 && activity.edtSearch.isEnabled()));
        // A known 13-digit CNIC costs exactly one request and yields two rows, in the order the
        // server lists them.
        assertEquals(before + 1, server.requestCount());
        assertEquals(View.VISIBLE, activity.llTrueTrack.getVisibility());
        assertEquals("+923001234567", rowNumber(0));
        assertEquals("+923018765432", rowNumber(1));
        DatabaseHelper db = MyApplication.getInstance().getDatabaseHelper();
        assertTrue(db.hasCnic("3520112345671"));
        assertTrue(db.hasPhoneNumber("+923018765432"));

        // The rows are cleared so the repeat search has to add them again. It is checked without
        // idling, so the database answer must arrive on the calling thread.
        activity.llTrueTrack.removeAllViews();
        search("3520112345671");
        assertTrue(activity.edtSearch.isEnabled());
        assertEquals(2, activity.llTrueTrack.getChildCount());
        assertEquals("+923018765432", rowNumber(1));
        long end = System.currentTimeMillis() + 500;
        // Half a second of looper and real time, so a late request would still raise the count
        // checked next.
        TestHost.idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(before + 1, server.requestCount());
    }

    @Test
    public void bodyThatIsNotJsonShowsMessage() {
        // The application replaces this client again for the next test.
        ApiClient.apiService = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                new Class<?>[]{ApiService.class},
                (proxy, method, args) -> Observable.just(ResponseBody.create(null, "Service unavailable")));
        search("3520112345671");
        assertTrue(TestHost.idleUntil(() -> activity.edtSearch.isEnabled()));
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongLengthAndUnknownCnicShowMessages() {
        int before = server.requestCount();
        // Eleven digits are rejected with a toast before any request is sent.
        search("35201123456");
        assertEquals("Invalid number format :)", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.requestCount());

        // This number has the right length but the server knows no record for it, so the panel
        // stays INVISIBLE, not GONE, and nothing is stored.
        search("1111122222333");
        assertTrue(TestHost.idleUntil(() -> activity.edtSearch.isEnabled()
                && "No record found for this CNIC".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, activity.llTrueTrack.getChildCount());
        assertEquals(View.INVISIBLE, activity.llTrueTrack.getVisibility());
        assertTrue(!MyApplication.getInstance().getDatabaseHelper().hasCnic("1111122222333"));
    }
}
