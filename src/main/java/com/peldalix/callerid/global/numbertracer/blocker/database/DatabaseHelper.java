/*
 * Stores phone-number lookups and national ID strings in a local SQLite database with two tables.
 * Each phone row keeps the whole TrackNumber serialized by Gson as JSON. It also copies the
 * national ID, three option flags and a blocked flag into their own columns so they can be matched
 * in WHERE clauses. Insert and update write by phone number; readers rebuild TrackNumber objects
 * from the JSON, and the has and is checks count matching rows. Each read method closes the
 * database after its cursor, so the next call reopens it through getReadableDatabase or
 * getWritableDatabase.
 */
package com.peldalix.callerid.global.numbertracer.blocker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.peldalix.callerid.global.numbertracer.blocker.model.TrackNumber;
import com.peldalix.callerid.global.numbertracer.blocker.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number runs onUpgrade, which drops both tables, so every stored row is lost.
     */
    private static final int database_VERSION = 3;
    private static String statusIdColumn = "status_id";
    private static String phoneColumn = "phone";
    private static String cnicColumn = "cnic";
    private static String isTrueColumn = "is_true";
    private static String phoneTable = "phone_tb";
    private static String cnicTable = "cnic_tb";
    private static String dataColumn = "data";
    private static String notTrueColumn = "not_true";
    private static String isFakeColumn = "is_fake";
    private static String isBlockedColumn = "is_blocked";

    // Database Name
    private static final String database_NAME = "trueCallerPeldalix";

    /**
     * The phone column has no unique constraint, so one number can hold several rows; readers by
     * phone use only the first row or count any match. The three option flags are TEXT columns
     * that receive 1 or 0, and is_blocked starts at 0.
     */
    private static final String createPhoneTableSql =
            "CREATE TABLE " + phoneTable
                    + "(id INTEGER PRIMARY KEY,"
                    + dataColumn + " TEXT"
                    + ",created_at DATETIME"
                    + "," + cnicColumn + " TEXT"
                    + "," + isTrueColumn + " TEXT"
                    + "," + isFakeColumn + " TEXT"
                    + "," + notTrueColumn + " TEXT"
                    + "," + isBlockedColumn + " INTEGER DEFAULT 0"
                    + "," + phoneColumn + " TEXT"
                    + ")";
    private static final String createCnicTableSql =
            "CREATE TABLE " + cnicTable
                    + "(id INTEGER PRIMARY KEY"
                    + ",created_at DATETIME"
                    + "," + cnicColumn + " TEXT"
                    + ")";


    public DatabaseHelper(Context context) {
        super(context, database_NAME, null, database_VERSION);
    }

    /**
     * Sets is_blocked on every row with this phone number and returns how many rows changed; with
     * no matching row it returns 0 and adds nothing.
     */
    public long updateBlockedStatus(int status, String phoneNumber) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(isBlockedColumn, status);
        String where = phoneColumn + "=?";
        Logger.log(where);
        long row = db.update(phoneTable, values,
                where, new String[]{String.valueOf(phoneNumber)});
        Logger.log("updateCheckinStatusOnline=>row update=>" + row);

        return row;
    }


    /**
     * Does not look for an existing row, so calling it twice for one number leaves two rows.
     * Booleans become 1 or 0, e.g. optionOne true and optionTwo false store is_true 1 and is_fake
     * 0. Returns the new row id, or -1 when the insert fails.
     */
    public long insertPhoneNumber(TrackNumber user, String phoneNumber) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        Gson gson = new Gson();
        String data = gson.toJson(user);
        values.put(dataColumn, data);
        values.put(phoneColumn, phoneNumber);
        values.put(cnicColumn, user.nationalId);
        values.put(isTrueColumn, user.optionOne ? 1 : 0);
        values.put(isFakeColumn, user.optionTwo ? 1 : 0);
        values.put(notTrueColumn, user.optionThree ? 1 : 0);
        values.put("created_at", getTimestamp());
        long row = db.insert(phoneTable, null, values);
        Logger.log("inserted=>" + row);
        return row;
    }

    /**
     * Adds a row even if the same ID is already stored; hasCnic reports whether one exists.
     * Returns the new row id, or -1 on failure.
     */
    public long insertCnic(String cnic) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(cnicColumn, cnic);
        values.put("created_at", getTimestamp());
        long row = db.insert(cnicTable, null, values);
        Logger.log("inserted=>" + row);
        return row;
    }

    /**
     * Close database
     */
    public void closeDatabase() {
        // getReadableDatabase hands back the helper's cached connection, opening it if needed, and
        // that connection is then closed so the next getter opens a fresh one.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }

    /**
     * Rewrites the JSON, ID, flags and created_at of every row with this number, leaving
     * is_blocked as it was because it is not in the values. Returns the count of changed rows, 0
     * when the number is not stored.
     */
    public long updatePhoneNumber(TrackNumber user, String phoneNumber) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        Gson gson = new Gson();
        String data = gson.toJson(user);
        values.put(dataColumn, data);
        values.put(phoneColumn, phoneNumber);
        values.put(cnicColumn, user.nationalId);
        values.put(isTrueColumn, user.optionOne ? 1 : 0);
        values.put(isFakeColumn, user.optionTwo ? 1 : 0);
        values.put(notTrueColumn, user.optionThree ? 1 : 0);
        values.put("created_at", getTimestamp());
        String where = phoneColumn + "=?";
        long row = db.update(phoneTable, values, where, new String[]{String.valueOf(phoneNumber)});
        Logger.log("inserted=>" + row);
        return row;
    }


    /**
     * With no matching row this returns a new empty TrackNumber rather than null; otherwise it
     * rebuilds the object from the first row's JSON only, so the separate flag columns are not
     * read.
     */
    public TrackNumber getTrackNumber(String phoneNumber) {
        SQLiteDatabase db = this.getReadableDatabase();
        TrackNumber trackNumber = new TrackNumber();

        String selectQuery = "SELECT * FROM " + phoneTable + " where " + phoneColumn + "=?";
        Log.e("DatabaseHelper", selectQuery);
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(phoneNumber)});

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();

            Gson gson = new Gson();
            String data = c.getString(c.getColumnIndex(dataColumn));
            trackNumber = gson.fromJson(data, TrackNumber.class);

        }

        c.close();
        closeDatabase();
        return trackNumber;
    }

    /**
     * Local device time to the second, taken fresh on each insert or update.
     */
    public String getTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * Collects every phone row whose cnic column equals the ID, in cursor order, each rebuilt from
     * its JSON; returns an empty list when none match.
     */
    public ArrayList<TrackNumber> getTrackNumbersByCnic(String cnicId) {
        SQLiteDatabase db = this.getReadableDatabase();
        TrackNumber trackNumber;
        ArrayList<TrackNumber> items = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + phoneTable + " where " + cnicColumn + "=?";
        Log.e("DatabaseHelper", selectQuery);
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(cnicId)});


        if (c != null && c.moveToFirst()) {
            do {

                trackNumber = new TrackNumber();
                Gson gson = new Gson();
                String data = c.getString(c.getColumnIndex(dataColumn));
                trackNumber = gson.fromJson(data, TrackNumber.class);
                items.add(trackNumber);
            } while (c.moveToNext());
        }
        c.close();
        closeDatabase();
        return items;

    }

    /**
     * True when at least one row has this number; counting rows rather than reading them avoids
     * any JSON parsing.
     */
    public boolean hasPhoneNumber(String phoneNumber) {
        boolean flag = true;

        String selectQuery = "SELECT * FROM " + phoneTable + " where " + phoneColumn + "=?";
        Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(phoneNumber)});


        int count = cursor.getCount();
        cursor.close();
        closeDatabase();
        flag = count > 0;
        return flag;
    }

    /**
     * Matches only is_blocked equal to 1, so a row updated with any other status, such as 0 or 2,
     * reads as not blocked.
     */
    public boolean isPhoneBlocked(String phoneNumber) {
        boolean flag = true;

        String selectQuery = "SELECT * FROM " + phoneTable + " where " + phoneColumn + "=?"
                + " and " + isBlockedColumn + "=1";
        Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(phoneNumber)});


        int count = cursor.getCount();
        cursor.close();
        closeDatabase();
        flag = count > 0;
        return flag;
    }

    /**
     * True when any row for the number has is_true set; insert and update write 1 only when
     * optionOne is true.
     */
    public boolean isPhoneTrue(String phoneNumber) {
        boolean flag = true;

        String selectQuery = "SELECT * FROM " + phoneTable + " where " + phoneColumn + "=?"
                + " and " + isTrueColumn + "=1";
        Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(phoneNumber)});


        int count = cursor.getCount();
        cursor.close();
        closeDatabase();
        flag = count > 0;
        return flag;
    }

    /**
     * Same check against is_fake, which mirrors optionTwo.
     */
    public boolean isPhoneFake(String phoneNumber) {
        boolean flag = true;

        String selectQuery = "SELECT * FROM " + phoneTable + " where " + phoneColumn + "=?"
                + " and " + isFakeColumn + "=1";
        Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(phoneNumber)});


        int count = cursor.getCount();
        cursor.close();
        closeDatabase();
        flag = count > 0;
        return flag;
    }

    /**
     * Same check against not_true, which mirrors optionThree.
     */
    public boolean isPhoneNotTrue(String phoneNumber) {
        boolean flag = true;

        String selectQuery = "SELECT * FROM " + phoneTable + " where " + phoneColumn + "=?"
                + " and " + notTrueColumn + "=1";
        Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(phoneNumber)});


        int count = cursor.getCount();
        cursor.close();
        closeDatabase();
        flag = count > 0;
        return flag;
    }

    /**
     * Looks only in the national ID table filled by insertCnic, not in the cnic column of phone
     * rows.
     */
    public boolean hasCnic(String cnicId) {
        boolean flag = true;

        String selectQuery = "SELECT * FROM " + cnicTable + " where " + cnicColumn + "=?";
        Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(cnicId)});


        int count = cursor.getCount();
        cursor.close();
        closeDatabase();
        flag = count > 0;
        return flag;
    }

    /**
     * Called by the platform only when the database file does not exist yet.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createPhoneTableSql);
        db.execSQL(createCnicTableSql);
    }

    /**
     * Ignores the two version numbers: any upgrade discards all rows and rebuilds the current
     * schema through onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed

        db.execSQL("DROP TABLE IF EXISTS " + phoneTable);
        db.execSQL("DROP TABLE IF EXISTS " + cnicTable);

        // Create tables again
        onCreate(db);
    }

}
