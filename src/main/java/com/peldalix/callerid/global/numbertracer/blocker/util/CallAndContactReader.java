/*
 * Reads the device call log and contacts through content providers and maps them to simple model
 * lists. Call-log rows become NumberDetails, newest first. For contacts, each contact that reports
 * a phone number gets a second query for its phone rows. Its first number is parsed and checked
 * with the shared PhoneNumberHelper, and only valid numbers are kept, either reformatted or as
 * entered depending on the method. The helper is fetched and initialized with the caller's context
 * at the start of each contact read.
 */
package com.peldalix.callerid.global.numbertracer.blocker.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import com.peldalix.callerid.global.numbertracer.blocker.helper.PhoneNumberHelper;
import com.peldalix.callerid.global.numbertracer.blocker.model.CountryInfo;
import com.peldalix.callerid.global.numbertracer.blocker.model.NumberDetails;

import java.util.ArrayList;

public class CallAndContactReader {
    /**
     * Set by each contact reader before its loop; the call-log methods do not use it.
     */
    private static PhoneNumberHelper phoneNumberHelper;

    /**
     * Passing null projection, selection and arguments returns every column of every call, sorted
     * by DATE descending so the newest call comes first. The caller owns the cursor and must close
     * it.
     */
    public static Cursor queryCallLog(ContentResolver contentResolver) {

        Uri callUri = Uri.parse("content://call_log/calls");

        Cursor cursor = contentResolver.query(callUri, null,
                null, null, CallLog.Calls.DATE + " DESC");
        return (cursor);
    }

    /**
     * Maps each call row in newest-first order: title is the number, subtitle the cached contact
     * name, which is null when none was cached, detail the duration in seconds as text, and count
     * the numeric call type.
     */
    public static ArrayList<NumberDetails> getCallLogEntries(Context ctx) {
        ArrayList<NumberDetails> items = new ArrayList<>();
        Cursor cursor = queryCallLog(ctx.getContentResolver());
        while (cursor.moveToNext()) {
            NumberDetails item = new NumberDetails();
            String phNum = cursor.getString(cursor
                    .getColumnIndex(CallLog.Calls.NUMBER));
            String callerName = cursor
                    .getString(cursor
                            .getColumnIndex(CallLog.Calls.CACHED_NAME));
            String callDuration = cursor.getString(cursor
                    .getColumnIndex(CallLog.Calls.DURATION));
            String callType = cursor.getString(cursor
                    .getColumnIndex(CallLog.Calls.TYPE));
            // The provider stores TYPE as an integer, e.g. 1 for an incoming call, 2 outgoing and
            // 3 missed, matching the CallLog.Calls type constants.
            int callTypeCode = Integer.parseInt(callType);
            item.subtitle = callerName;
            item.title = phNum;
            item.detail = callDuration;
            item.count = callTypeCode;
            items.add(item);
        }
        cursor.close();
        return items;
    }

    /**
     * Returns every column for all contacts in the provider's default order; the caller closes the
     * cursor.
     */
    public static Cursor queryContacts(ContentResolver contentResolver) {

        Uri contacts = ContactsContract.Contacts.CONTENT_URI;

        Cursor cursorObject = contentResolver.query(contacts, null, null,
                null, null);
        return (cursorObject);
    }

    /**
     * Keeps only contacts that have a number the helper reports as valid, and uses only the first
     * phone row of each contact; a number that cannot be parsed counts as not valid. The number is
     * stored in region format.
     */
    public static ArrayList<CountryInfo> getContactsWithFormattedNumbers(Context ctx)
            throws NumberParseException {
        // The helper is initialized with this context before any number is parsed.
        phoneNumberHelper = PhoneNumberHelper.getInstance();
        phoneNumberHelper.init(ctx);
        ContentResolver contentResolver = ctx.getContentResolver();
        Cursor cursorObject = queryContacts(contentResolver);
        ArrayList<CountryInfo> items = new ArrayList<>();

        // A null cursor counts as zero contacts, so the method returns an empty list.
        int contactsCount = (cursorObject != null ? cursorObject.getCount()
                : 0);
        if (contactsCount > 0) {
            while (cursorObject != null && cursorObject.moveToNext()) {
                CountryInfo item = new CountryInfo();
                // The contact ID links this row to its rows in the phone data table queried below.
                String contact_id = cursorObject.getString(cursorObject
                        .getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursorObject
                        .getString(cursorObject
                                .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                item.name = name;
                // HAS_PHONE_NUMBER is 1 when the contact has at least one number; contacts with 0
                // skip the phone query and are never added.
                int hasPhoneNumber = cursorObject.getInt(cursorObject
                        .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                if (hasPhoneNumber > 0) {
                    Cursor phoneNumberCursorObject = contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + " = ?", new String[]{contact_id}, null);

                    // An empty phone cursor leaves the contact out.
                    if (phoneNumberCursorObject.moveToNext()) {
                        String phoneNumber = phoneNumberCursorObject
                                .getString(phoneNumberCursorObject
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                        try {
                            Phonenumber.PhoneNumber number = phoneNumberHelper.parseNumber(phoneNumber);
                            if (phoneNumberHelper.isValidNumber(number)) {

                                item.name = name;
                                // Formatting and the region code both come from the parsed number
                                // rather than the stored text.
                                item.number = phoneNumberHelper.formatWithRegion(
                                        number);
                                item.code = phoneNumberHelper.getRegionCode(number);
                                items.add(item);
                            }
                        } catch (NumberParseException e) {
                            // A number that cannot be parsed is not valid: only this contact is skipped.
                        }

                    }
                    // Closed for each contact, whether or not a number was kept, so at most one
                    // phone cursor is open beside the contacts cursor.
                    phoneNumberCursorObject.close();
                }
            }
        }
        if (cursorObject != null)
            cursorObject.close();
        return items;
    }

    /**
     * Filters exactly like getContactsWithFormattedNumbers, the only difference being that number
     * keeps the text as stored in contacts.
     */
    public static ArrayList<CountryInfo> getContactsWithRawNumbers(Context ctx)
            throws NumberParseException {
        phoneNumberHelper = PhoneNumberHelper.getInstance();
        phoneNumberHelper.init(ctx);
        ContentResolver contentResolver = ctx.getContentResolver();
        Cursor cursorObject = queryContacts(contentResolver);
        ArrayList<CountryInfo> items = new ArrayList<>();

        int contactsCount = (cursorObject != null ? cursorObject.getCount()
                : 0);
        if (contactsCount > 0) {
            while (cursorObject != null && cursorObject.moveToNext()) {
                CountryInfo item = new CountryInfo();
                String contact_id = cursorObject.getString(cursorObject
                        .getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursorObject
                        .getString(cursorObject
                                .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                item.name = name;
                int hasPhoneNumber = cursorObject.getInt(cursorObject
                        .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                if (hasPhoneNumber > 0) {
                    Cursor phoneNumberCursorObject = contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + " = ?", new String[]{contact_id}, null);

                    if (phoneNumberCursorObject.moveToNext()) {
                        String phoneNumber = phoneNumberCursorObject
                                .getString(phoneNumberCursorObject
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                        try {
                            Phonenumber.PhoneNumber number = phoneNumberHelper.parseNumber(phoneNumber);
                            if (phoneNumberHelper.isValidNumber(number)) {

                                item.name = name;
                                // Spacing, dashes and any missing country prefix stay as entered;
                                // only the region code is taken from the parsed form.
                                item.number = phoneNumber;
                                item.code = phoneNumberHelper.getRegionCode(number);
                                items.add(item);
                            }
                        } catch (NumberParseException e) {
                            // A number that cannot be parsed is not valid: only this contact is skipped.
                        }

                    }
                    phoneNumberCursorObject.close();
                }
            }
        }
        // Closes the contacts cursor after the loop; a null cursor is skipped.
        if (cursorObject != null)
            cursorObject.close();
        return items;
    }
}
