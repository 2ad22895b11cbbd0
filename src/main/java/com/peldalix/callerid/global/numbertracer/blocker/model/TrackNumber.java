/*
 * Plain data holder for one lookup result, carrying owner, carrier, region and location fields.
 * All fields except the three option flags are text.
 */
package com.peldalix.callerid.global.numbertracer.blocker.model;

/**
 * One looked-up number. optionOne marks owner details, optionTwo carrier details.
 */
public class TrackNumber {
    public String nationalId;
    public String name;
    public String phoneNumber;
    public String address;
    public String city;
    public String area;
    public String date;
    public boolean optionOne;
    public boolean optionTwo;
    public boolean optionThree;
    public String carrierName;
    public String countryCodeText;
    public String countryCode;
    public String numberType;
    public String regionName;
    public String images;
    /**
     * The coordinates are strings; any caller that needs numbers must parse them.
     */
    public String latitude;
    public String longitude;
}
