/*
 * Reply to the countries request: error flag, message and country list.
 */
package com.peldalix.callerid.global.numbertracer.blocker.model;

import java.util.ArrayList;

public class CountryCodeResponse {
    public boolean hasError;
    public String message;
    public ArrayList<KeyValue> results;
}
