/*
 * Keeps one libphonenumber util for the whole process and sends parsing, validation and formatting
 * through it. Callers get the singleton, call init with any Context, and then parse a raw number
 * into a PhoneNumber that the other methods examine or format. parseNumber reads the default
 * region from PreferenceStore on every call, so a change to the stored country takes effect at
 * once.
 */
package com.peldalix.callerid.global.numbertracer.blocker.helper;

import android.content.Context;

import com.peldalix.callerid.global.numbertracer.blocker.util.PreferenceStore;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

/**
 * Process-wide wrapper around libphonenumber. init must run before any other call. Numbers
 * without a leading '+' are read in the region stored as "country_code".
 */
public class PhoneNumberHelper {
    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    private static PhoneNumberHelper instance;

    private PhoneNumberUtil phoneNumberUtil;
    /**
     * Kept so that parseNumber can read the stored country without being passed a Context.
     */
    private Context context;

    private PhoneNumberHelper() {
    }

    public static synchronized PhoneNumberHelper getInstance() {
        if (instance == null) {
            instance = new PhoneNumberHelper();
        }
        return instance;
    }

    /**
     * Creates the util on the first call only; the metadata is loaded from the assets.
     */
    public synchronized void init(Context context) {
        // Reduced to the application context, so an Activity or Service passed in is not held by
        // this singleton.
        this.context = context.getApplicationContext();
        if (phoneNumberUtil == null) {
            phoneNumberUtil = PhoneNumberUtil.createInstance(this.context);
        }
    }

    /**
     * Throws NumberParseException when the text is not a number, or when it has no '+' and no
     * country is stored.
     */
    public Phonenumber.PhoneNumber parseNumber(String number) throws NumberParseException {
        // Example: with "PK" stored, "03001234567" parses as country code 92 and national number
        // 3001234567. "+442079460123" keeps its own country code, whatever is stored.
        return phoneNumberUtil.parse(number, PreferenceStore.getString(context, "country_code"));
    }

    /**
     * The ISO region of the number, or "" when it belongs to no single region.
     */
    public String getRegionCode(Phonenumber.PhoneNumber number) {
        String region = phoneNumberUtil.getRegionCodeForNumber(number);
        // Turning null into "" lets callers call equals on the result without a null check.
        return region != null ? region : "";
    }

    public boolean isValidNumber(Phonenumber.PhoneNumber number) {
        return phoneNumberUtil.isValidNumber(number);
    }

    /**
     * International format, for example "+92 300 1234567".
     */
    public String formatWithRegion(Phonenumber.PhoneNumber number) {
        return phoneNumberUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
    }

    /**
     * E.164 form of a valid number, null for a number that parses but is not valid.
     */
    public String formatValidNumber(String number) throws NumberParseException {
        Phonenumber.PhoneNumber phoneNumber = parseNumber(number);
        // A number that parses but is invalid, such as one too short for its region, gives null
        // here rather than an exception, so callers must handle both outcomes.
        if (!isValidNumber(phoneNumber)) {
            return null;
        }
        return phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
    }

    /**
     * Keeps only the diallable characters (digits, '+', '*', '#').
     */
    public String normalizeNumber(String number) {
        // This is a static call, so it works even before init. "+92 (300) 123-4567" becomes
        // "+923001234567".
        return PhoneNumberUtil.normalizeDiallableCharsOnly(number);
    }
}
