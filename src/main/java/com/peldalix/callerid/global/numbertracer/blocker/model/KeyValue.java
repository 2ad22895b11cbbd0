/*
 * Country pair shown by CountryAdapter and listed in CountryCodeResponse.
 */
package com.peldalix.callerid.global.numbertracer.blocker.model;

/**
 * key is the country name, value its ISO code.
 */
public class KeyValue {
    public String key;
    public String value;
}
