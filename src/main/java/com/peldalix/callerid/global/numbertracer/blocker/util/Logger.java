/*
 * Sends every message to the error log under one fixed short tag.
 */
package com.peldalix.callerid.global.numbertracer.blocker.util;

import android.util.Log;

public class Logger {

    public static void log(String text) {
        Log.e("mm", text);
    }
}
