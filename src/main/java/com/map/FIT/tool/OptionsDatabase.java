/*
 * Keeps app settings as key/value text rows in a SQLite table named options, seeded with
 * ad_per_download 2 and current_downloads 0. getOption reads one value and returns "" when the key
 * is absent. setOption overwrites an existing value. Together they hold the ad threshold and the
 * download counter.
 */
package com.map.FIT.tool;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OptionsDatabase extends SQLiteOpenHelper {
    public OptionsDatabase(Context context) {
        super(context, "test", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //init some options

        String query = "CREATE TABLE `options` (\n" +
                "\t`option_key`\tTEXT UNIQUE ,\n" +
                "\t`option_value`\tTEXT\n" +
                ");";

        db.execSQL(query);
        // Seed rows are written only when the table is first created. onUpgrade does nothing, so
        // raising the version number keeps the old rows and adds no new keys.
        db.execSQL("INSERT INTO `options` (`option_key`, `option_value`) VALUES ('ad_per_download','2')");
        db.execSQL("INSERT INTO `options` (`option_key`, `option_value`) VALUES ('current_downloads', '0'); ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns "" when the key has no row. The cursor and the database are closed after every read.
     */
    public String getOption(String key) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "SELECT * from  options where option_key=? LIMIT 1;";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(key)});
        cursor.moveToFirst();

        String result = "";
        if (!cursor.isAfterLast()) {
            result = cursor.getString(cursor.getColumnIndex("option_value"));
        }
        cursor.close();
        database.close();
        return result;
    }

    public boolean setOption(String key, String value) {
        SQLiteDatabase database = this.getWritableDatabase();
        //update option info
        String query = " UPDATE `options` SET `option_value` = ? WHERE `option_key` = ?;";

        boolean success = true;

        try {

            // An UPDATE for a key with no row changes nothing yet still returns true, because only
            // an exception sets success to false.
            database.execSQL(query, new Object[]{String.valueOf(value), String.valueOf(key)});
        } catch (Exception ee) {
            success = false;
        }
        return success;
    }
}
