/*
 * Checks CallLogActivity against a fake call-log provider. Rows are fed in oldest first, and the
 * provider reverses them only when asked for newest first; the tests then read the bound rows and
 * tap them. open stores the default country, installs the provider, builds the activity, waits
 * until the adapter holds every row, and lays out the list so that a holder exists for each
 * position. tap and text are shared with ContactActivityTest.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peldalix.callerid.global.numbertracer.blocker.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallLogActivityTest {

    /** The device's call log: rows {number, cached name, duration, type, date}, sorted as asked. */
    public static class CallLogProvider extends ContentProvider {
        /**
         * Oldest first; open replaces them before each activity is built.
         */
        static Object[][] rows = {};
        /**
         * Thread of the last query, so a test can prove the read ran off the main thread.
         */
        static Thread reader;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            reader = Thread.currentThread();
            MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls.NUMBER,
                    CallLog.Calls.CACHED_NAME, CallLog.Calls.DURATION, CallLog.Calls.TYPE, CallLog.Calls.DATE});
            // Only the exact sort "date DESC" reverses the rows; any other sort keeps the given
            // order. The first test's order assertions therefore fail unless the activity asks for
            // newest first.
            boolean newestFirst = (CallLog.Calls.DATE + " DESC").equals(sort);
            for (int i = 0; i < rows.length; i++) {
                cursor.addRow(rows[newestFirst ? rows.length - 1 - i : i]);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static CallLogActivity open(String country, Object[]... rows) {
        PreferenceStore.putString(RuntimeEnvironment.getApplication(), "country_code", country);
        CallLogProvider.rows = rows;
        // Registered under "call_log", the authority used by CallLog.Calls URIs, so the activity's
        // query reaches this provider.
        Robolectric.setupContentProvider(CallLogProvider.class, "call_log");
        CallLogActivity activity = Robolectric.buildActivity(CallLogActivity.class).setup().get();
        // The load is asynchronous, so the count is polled until it equals the number of fed rows;
        // the assertion fails if it never gets there.
        assertTrue(TestHost.idleUntil(() -> activity.rvCallLog.getAdapter().getItemCount() == rows.length));
        // Without a measured and laid-out list no view holders exist, and
        // findViewHolderForAdapterPosition would return null.
        activity.rvCallLog.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.rvCallLog.layout(0, 0, 1080, 1920);
        return activity;
    }

    /** Taps row i and returns the screen it opened. */
    static Intent tap(RecyclerView list, int i) {
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        // Robolectric records the started activity instead of launching it, and this removes and
        // returns the next recorded intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String text(RecyclerView list, int i, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsCallsNewestFirstAndRoutesPkNumbersToNewLog() {
        // Trace: Bob's call (date 1000) is older than Ali's (2000), so newest first puts Ali at
        // position 0. Type "1" shows "Incoming", type "2" shows "Outgoing", and duration "65"
        // shows "65 sec".
        CallLogActivity activity = open("PK",
                new Object[]{"+442079460123", "Bob", "30", "2", 1000L},
                new Object[]{"03001234567", "Ali", "65", "1", 2000L});
        RecyclerView list = activity.rvCallLog;
        // The call log is read off the main thread.
        assertNotEquals(Looper.getMainLooper().getThread(), CallLogProvider.reader);

        assertEquals("03001234567", text(list, 0, R.id.tvNumber));
        assertEquals("Ali", text(list, 0, R.id.tvName));
        assertEquals("65 sec", text(list, 0, R.id.tvDuration));
        assertEquals("Incoming", text(list, 0, R.id.tvType));
        assertEquals("+442079460123", text(list, 1, R.id.tvNumber));
        assertEquals("Outgoing", text(list, 1, R.id.tvType));

        // With "PK" stored, "03001234567" resolves to PK and opens the new log. The "+44" number
        // keeps its own region and opens the old one. Each intent carries its number unchanged as
        // the phone_number extra.
        Intent pk = tap(list, 0);
        assertEquals(TrackNumberNewLogActivity.class.getName(), pk.getComponent().getClassName());
        assertEquals("03001234567", pk.getStringExtra("phone_number"));
        Intent uk = tap(list, 1);
        assertEquals(TrackNumberLogActivity.class.getName(), uk.getComponent().getClassName());
        assertEquals("+442079460123", uk.getStringExtra("phone_number"));
    }

    @Test
    public void numbersWithoutPlusAreReadInStoredRegionAndUnparsableOnesGoToLog() {
        // Newest first gives position 0 "+923001234567", position 1 "03001234567" and position 2
        // "-1".
        CallLogActivity activity = open("GB",
                new Object[]{"-1", null, "0", "3", 1000L},
                new Object[]{"03001234567", null, "5", "1", 2000L},
                new Object[]{"+923001234567", null, "5", "1", 3000L});
        RecyclerView list = activity.rvCallLog;

        assertEquals("Missed", text(list, 2, R.id.tvType));
        // The '+' number is PK whatever region is stored.
        assertEquals(TrackNumberNewLogActivity.class.getName(), tap(list, 0).getComponent().getClassName());
        // Without a '+', the same digits are read as GB because GB is stored, so they do not reach
        // the PK screen.
        assertEquals(TrackNumberLogActivity.class.getName(), tap(list, 1).getComponent().getClassName());
        // "-1" does not parse, so it keeps the empty region and falls to the old log.
        assertEquals(TrackNumberLogActivity.class.getName(), tap(list, 2).getComponent().getClassName());
    }
}
