/*
 * Call-log row for CallLogAdapter; count holds the call type code.
 */
package com.peldalix.callerid.global.numbertracer.blocker.model;

public class NumberDetails {
    public String title;
    public String subtitle;
    public String detail;
    public int count;
}
