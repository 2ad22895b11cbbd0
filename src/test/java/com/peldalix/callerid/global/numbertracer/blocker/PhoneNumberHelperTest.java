/*
 * Tests PhoneNumberHelper, a singleton built on libphonenumber. Numbers without a leading plus are
 * read in the country stored under country_code. Valid numbers format to the plus-and-digits form,
 * invalid ones to null, and normalizing keeps only dialable characters. init(context) runs in each
 * test before any parse.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.content.Context;

import com.peldalix.callerid.global.numbertracer.blocker.helper.PhoneNumberHelper;
import com.peldalix.callerid.global.numbertracer.blocker.util.PreferenceStore;

import io.michaelrocks.libphonenumber.android.NumberParseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One instance is shared by both tests through getInstance().
     */
    private final PhoneNumberHelper helper = PhoneNumberHelper.getInstance();

    @Test
    public void numbersWithoutPlusAreReadInTheStoredCountry() throws NumberParseException {
        helper.init(context);
        // With no stored country, a local number cannot be placed, and parseNumber must throw.
        assertNull(PreferenceStore.getString(context, "country_code"));
        try {
            helper.parseNumber("03001234567");
            fail("a local number needs a stored country");
        } catch (NumberParseException expected) {
        }

        PreferenceStore.putString(context, "country_code", "PK");
        assertEquals("PK", PreferenceStore.getString(context, "country_code"));
        // "0300 1234567" read as PK drops the leading 0 and adds +92, giving +923001234567.
        assertEquals("+923001234567", helper.formatValidNumber("0300 1234567"));
        assertEquals("PK", helper.getRegionCode(helper.parseNumber("03001234567")));

        PreferenceStore.putString(context, "country_code", "GB");
        // Switching to GB makes "020 7946 0123" parse as +442079460123. A number that already
        // starts with +92 ignores the stored GB.
        assertEquals("+442079460123", helper.formatValidNumber("020 7946 0123"));
        assertEquals("+923001234567", helper.formatValidNumber("+92 300 1234567"));
    }

    @Test
    public void invalidNumbersFormatToNullAndNormalizingKeepsDiallableCharacters() throws NumberParseException {
        helper.init(context);
        PreferenceStore.putString(context, "country_code", "PK");
        // Too-short numbers, with or without a country code, give null rather than an exception.
        assertNull(helper.formatValidNumber("+92 123"));
        assertNull(helper.formatValidNumber("0300 12"));
        // Spaces, brackets, dashes and letters are dropped, while digits, plus, star and hash are
        // kept: "*123# call" becomes "*123#".
        assertEquals("+923001234567", helper.normalizeNumber("+92 (300) 123-4567"));
        assertEquals("*123#", helper.normalizeNumber("*123# call"));
    }
}
