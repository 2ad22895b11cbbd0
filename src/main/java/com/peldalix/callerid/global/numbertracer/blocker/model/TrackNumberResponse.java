/*
 * Reply to a lookup request: error flag, message and the matched numbers.
 */
package com.peldalix.callerid.global.numbertracer.blocker.model;

import java.util.ArrayList;

public class TrackNumberResponse {
    public boolean hasError;
    public String message;
    public ArrayList<TrackNumber> results;
}
