/*
 * Static helpers with no shared state; each takes the Context or Activity it needs. getContactName
 * queries the contacts provider through PhoneLookup and so needs permission to read contacts. The
 * store helpers build intents for a market link, or for a web link the user can share.
 */
package com.peldalix.callerid.global.numbertracer.blocker.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

/**
 * Small helpers shared by the screens: connectivity, toasts, contact names and store links.
 */
public class AppHelper {
    /**
     * Web store link prefix; shareApp appends this app's package name to it.
     */
    private static final String STORE_WEB_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * False for null and for text that is blank once trimmed.
     */
    public static boolean isNotEmpty(String text) {
        // Example: "  " gives false, while " 0 " gives true.
        return text != null && text.trim().length() > 0;
    }

    /**
     * The display name of the contact that has this number, or the number itself when no contact
     * matches.
     */
    public static String getContactName(Context context, String number) {
        // The number becomes a path segment of the filter URI, so it is encoded first, which
        // escapes characters such as '+' and '#'.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        String name = number;
        // A null cursor is treated like no match and keeps the number as the name. Only the first
        // row is read, so when several contacts share the number, the provider's order decides
        // which name is used.
        if (cursor != null && cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
        }
        // The cursor is closed whether or not it held a match.
        if (cursor != null) {
            cursor.close();
        }
        return name;
    }

    /**
     * Opens the store page of packageName; without an app for market links it does nothing.
     */
    public static void openPlayStore(Context context, String packageName) {
        try {
            // A market link is answered only by an installed store app; without one, startActivity
            // throws ActivityNotFoundException.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Shares the store link of this app as plain text through the system chooser.
     */
    public static void shareApp(Activity activity) {
        // The label is loaded from the application info, so it is the localized app name.
        String appName = activity.getApplicationInfo()
                .loadLabel(activity.getPackageManager()).toString();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT,
                appName + "\n" + STORE_WEB_URL + activity.getPackageName());
        // The chooser makes the user pick a target each time, even when a default exists for
        // plain-text sends.
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
