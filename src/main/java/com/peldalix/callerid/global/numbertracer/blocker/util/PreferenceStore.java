/*
 * Keeps app settings in one private SharedPreferences file. Strings are encoded on write and
 * decoded on read, while ints and booleans are stored as they are. Every write commits
 * synchronously before returning, so a value read right after is already saved.
 */
package com.peldalix.callerid.global.numbertracer.blocker.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class PreferenceStore {
    /**
     * A missing key gives null, which decodeValue passes through unchanged, so the result is null.
     */
    public static String getString(Context context, String key) {
        SharedPreferences settings = context
                .getSharedPreferences("number_tracker_technoroid", Context.MODE_PRIVATE);
        return decodeValue(settings.getString(key, null));
    }

    // Wraps the value in two random five-digit numbers and shifts every byte down by one
    private static String encodeValue(String value) {
        String encodedString = value;
        try {
            Random random = new Random();
            // Each bound is 10000 to 99999, always five digits, which is what decodeValue relies
            // on when it strips five characters from each end.
            int start = random.nextInt(90000) + 10000;
            int end = random.nextInt(90000) + 10000;
            // E.g. value ab with bounds 12345 and 67890 gives 12345ab67890, then each byte minus
            // one gives 01234`a5678/. A null value joins as the text null.
            encodedString = String.valueOf(start) + value + String.valueOf(end);
            byte[] utf8Bytes = encodedString.getBytes("UTF-8");
            byte[] shiftedBytes = new byte[utf8Bytes.length];
            for (int i = 0; i < utf8Bytes.length; i++) {
                shiftedBytes[i] = (byte) (utf8Bytes[i] - 1);
            }
            encodedString = new String(shiftedBytes, "UTF-8");
        } catch (Exception e) {

        }
        return encodedString;
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences settings = context
                .getSharedPreferences("number_tracker_technoroid", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        Logger.log("" + value);
        // commit writes to disk before returning and reports success, which is not checked here.
        editor.commit();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences settings = context
                .getSharedPreferences("number_tracker_technoroid", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, encodeValue(value));
        editor.commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences settings = context
                .getSharedPreferences("number_tracker_technoroid", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static int getInt(Context context, String key,
                              int defaultValue) {
        SharedPreferences settings = context
                .getSharedPreferences("number_tracker_technoroid", Context.MODE_PRIVATE);
        return settings.getInt(key, defaultValue);
    }

    // Reverses encodeValue; returns the input unchanged if it cannot be decoded
    private static String decodeValue(String value) {
        String decodeString = value;
        try {
            byte[] utf8Bytes = decodeString.getBytes("UTF-8");
            byte[] shiftedBytes = new byte[utf8Bytes.length];
            for (int i = 0; i < utf8Bytes.length; i++) {
                shiftedBytes[i] = (byte) (utf8Bytes[i] + 1);
            }
            String shiftedString = new String(shiftedBytes, "UTF-8");
            // Adding one to each byte restores the joined string, and the substring drops the two
            // five-digit numbers; a string shorter than ten characters throws and is returned
            // unchanged.
            decodeString = shiftedString.substring(5, shiftedString.length() - 5);
        } catch (Exception e) {

        }
        return decodeString;
    }

    public static boolean getBoolean(Context context, String key,
                                      boolean defaultValue) {
        SharedPreferences settings = context
                .getSharedPreferences("number_tracker_technoroid", Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }
}
