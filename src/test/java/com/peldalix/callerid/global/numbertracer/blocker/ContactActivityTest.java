/*
 * Checks ContactActivity against a fake contacts provider that answers two kinds of query: the
 * contact list, and the phone numbers of one contact id. The test expects the list to load off the
 * main thread after a delay, to keep only contacts whose number is valid in the stored region, and
 * to route taps by region as the call log does. It reuses the tap and text helpers of
 * CallLogActivityTest.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peldalix.callerid.global.numbertracer.blocker.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    /** The device's contacts: id, name, number (null: the contact has none). */
    public static class ContactsProvider extends ContentProvider {
        /**
         * Only Ali and Dee should be listed. Bob has no number, and Carl's "12345" and Eve's "*"
         * are expected to fail validation.
         */
        static final String[][] ROWS = {
                {"1", "Ali", "0300 1234567"},
                {"2", "Bob", null},
                {"3", "Carl", "12345"},
                {"4", "Dee", "+44 20 7946 0123"},
                {"5", "Eve", "*"}};
        /**
         * Thread of the last query, read to prove loading ran off the main thread.
         */
        static Thread reader;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            reader = Thread.currentThread();
            // Any URI other than the phone table is answered as the contact table.
            boolean phones = uri.equals(Phone.CONTENT_URI);
            MatrixCursor cursor = new MatrixCursor(phones ? new String[]{Phone.NUMBER}
                    : new String[]{Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER});
            for (String[] row : ROWS) {
                if (!phones) {
                    // HAS_PHONE_NUMBER follows the number column: 0 for Bob and 1 for everyone
                    // else.
                    cursor.addRow(new Object[]{row[0], row[1], row[2] == null ? 0 : 1});
                } else if (row[2] != null && (Phone.CONTACT_ID + " = ?").equals(selection) && row[0].equals(args[0])) {
                    cursor.addRow(new Object[]{row[2]});
                }
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void listsContactsWithValidNumbersOffTheMainThreadAfterDelayAndRoutesByRegion() {
        PreferenceStore.putString(RuntimeEnvironment.getApplication(), "country_code", "PK");
        // Installed under the contacts authority, so both Contacts and Phone URIs reach it.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        RecyclerView list = activity.rvCallLog;

        // After 250 ms of main-looper time the list is still empty, so loading must wait longer
        // than that before it shows anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(0, list.getAdapter().getItemCount());
        // The loop is then idled until exactly two contacts appear, or the assertion fails.
        assertTrue(TestHost.idleUntil(() -> list.getAdapter().getItemCount() == 2));
        assertNotEquals(Looper.getMainLooper().getThread(), ContactsProvider.reader);
        // Layout is needed before holders can be looked up by position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals("Ali", CallLogActivityTest.text(list, 0, R.id.tvName));
        // Numbers are shown as stored, with spaces kept rather than normalized.
        assertEquals("0300 1234567", CallLogActivityTest.text(list, 0, R.id.tvNumber));
        assertEquals("Dee", CallLogActivityTest.text(list, 1, R.id.tvName));
        assertEquals("+44 20 7946 0123", CallLogActivityTest.text(list, 1, R.id.tvNumber));

        // Ali's national number, read in PK, opens the new log; Dee's "+44" number opens the old
        // one. Each intent carries the displayed text unchanged.
        Intent pk = CallLogActivityTest.tap(list, 0);
        assertEquals(TrackNumberNewLogActivity.class.getName(), pk.getComponent().getClassName());
        assertEquals("0300 1234567", pk.getStringExtra("phone_number"));
        Intent uk = CallLogActivityTest.tap(list, 1);
        assertEquals(TrackNumberLogActivity.class.getName(), uk.getComponent().getClassName());
        assertEquals("+44 20 7946 0123", uk.getStringExtra("phone_number"));
    }
}
