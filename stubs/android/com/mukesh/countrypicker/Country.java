// Stand-in for the country picker library (com.mukesh.countrypicker, not served): countries from java.util.Locale and libphonenumber-android, one placeholder flag.
package com.mukesh.countrypicker;

import io.michaelrocks.libphonenumber.android.CountryCodeToRegionCodeMap;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Country {
    private final String code;
    private final String name;
    private final String dialCode;

    private Country(String code, String name, String dialCode) {
        this.code = code;
        this.name = name;
        this.dialCode = dialCode;
    }

    /** Every region libphonenumber knows, named by Locale, sorted by name; a new list each call. */
    public static List<Country> getAllCountries() {
        List<Country> countries = new ArrayList<>();
        for (Map.Entry<Integer, List<String>> entry
                : CountryCodeToRegionCodeMap.getCountryCodeToRegionCodeMap().entrySet()) {
            for (String region : entry.getValue()) {
                if ("001".equals(region)) {
                    continue; // non-geographic numbers
                }
                String name = new Locale("", region).getDisplayCountry();
                countries.add(new Country(region, name, "+" + entry.getKey()));
            }
        }
        final Collator collator = Collator.getInstance();
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country x, Country y) {
                return collator.compare(x.name, y.name);
            }
        });
        return countries;
    }

    /** Like "+92". */
    public String getDialCode() {
        return dialCode;
    }

    /** The ISO 3166 code, like "PK". */
    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
