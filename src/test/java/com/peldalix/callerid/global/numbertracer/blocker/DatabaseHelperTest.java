/*
 * Tests DatabaseHelper from MyApplication against rows written by store(). They check the lookup
 * by number, the two option flags, blocking kept across an update, and CNIC lookups that return
 * only numbers sharing a registered CNIC.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import com.peldalix.callerid.global.numbertracer.blocker.app.MyApplication;
import com.peldalix.callerid.global.numbertracer.blocker.database.DatabaseHelper;
import com.peldalix.callerid.global.numbertracer.blocker.model.TrackNumber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final DatabaseHelper db = MyApplication.getInstance().getDatabaseHelper();

    /**
     * Fills a TrackNumber with a name built from the number and inserts it under that number. The
     * owner and carrier arguments go to optionOne and optionTwo, which the asserts read back
     * through isPhoneTrue and isPhoneFake.
     */
    private TrackNumber store(String number, String cnic, boolean owner, boolean carrier) {
        TrackNumber track = new TrackNumber();
        track.phoneNumber = number;
        track.nationalId = cnic;
        track.name = "Name of " + number;
        track.optionOne = owner;
        track.optionTwo = carrier;
        db.insertPhoneNumber(track, number);
        return track;
    }

    @Test
    public void flagQueriesFollowTheStoredOptionsAndAnUpdateKeepsTheBlock() {
        TrackNumber owner = store("+923001234567", null, true, false);
        store("+442079460123", null, false, true);

        assertTrue(db.hasPhoneNumber("+923001234567"));
        assertFalse(db.hasPhoneNumber("+923129999999"));
        // optionOne maps to isPhoneTrue and optionTwo to isPhoneFake. A number never stored
        // answers false to both.
        assertTrue(db.isPhoneTrue("+923001234567"));
        assertFalse(db.isPhoneFake("+923001234567"));
        assertFalse(db.isPhoneTrue("+442079460123"));
        assertTrue(db.isPhoneFake("+442079460123"));
        assertFalse(db.isPhoneTrue("+923129999999") || db.isPhoneFake("+923129999999"));

        // The block is set before the update. updatePhoneNumber must report one changed row and
        // leave the block in place, while setting both flags and the new carrier name.
        db.updateBlockedStatus(1, "+923001234567");
        owner.optionTwo = true;
        owner.carrierName = "Mobilink";
        assertEquals(1, db.updatePhoneNumber(owner, "+923001234567"));
        assertTrue(db.isPhoneBlocked("+923001234567"));
        assertTrue(db.isPhoneFake("+923001234567") && db.isPhoneTrue("+923001234567"));
        assertEquals("Mobilink", db.getTrackNumber("+923001234567").carrierName);
        assertFalse(db.isPhoneBlocked("+442079460123"));
    }

    @Test
    public void cnicQueriesFindOnlyTheirOwnEntries() {
        // Two numbers share one CNIC and a third has another. Only the first CNIC is registered
        // through insertCnic, so hasCnic stays false for the second even though a row carries it.
        store("+923001234567", "3520112345671", false, true);
        store("+923018765432", "3520112345671", false, true);
        store("+923214567890", "4210198765433", false, true);
        db.insertCnic("3520112345671");

        assertTrue(db.hasCnic("3520112345671"));
        assertFalse(db.hasCnic("4210198765433"));
        ArrayList<TrackNumber> numbers = db.getTrackNumbersByCnic("3520112345671");
        assertEquals(2, numbers.size());
        // Results come back in the order the rows were inserted.
        assertEquals("+923001234567", numbers.get(0).phoneNumber);
        assertEquals("+923018765432", numbers.get(1).phoneNumber);
        // An unknown CNIC gives an empty list, not null.
        assertTrue(db.getTrackNumbersByCnic("1111122222333").isEmpty());
    }
}
