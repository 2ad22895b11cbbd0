// Stand-in for the country picker library (com.mukesh.countrypicker, not served): countries from java.util.Locale and libphonenumber-android, one placeholder flag.
package com.mukesh.countrypicker;

public interface CountryPickerListener {
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
