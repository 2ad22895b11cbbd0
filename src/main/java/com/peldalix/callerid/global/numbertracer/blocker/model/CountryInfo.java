/*
 * Contact row for ContactAdapter, which shows only the name and the number.
 */
package com.peldalix.callerid.global.numbertracer.blocker.model;

public class CountryInfo {
    public String name;
    public String number;
    public String code;
}
