/*
 * Keeps a single JSON string for the user in the user table, which has no key column. save inserts
 * the first row and later calls replace data through update; get reads the first row, and delete
 * empties the table. These methods use the inherited handles as they stand and do not reopen them
 * after close.
 */
package com.dorvidor.sinzartv.db;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public class UserDbControl extends BaseDbControl {

    private static final String TABLE_NAME_USER = "user";


    public void save(String json) {
        if (json == null) {
            return;
        }
        String[] columns = new String[]{"data"};
        String selection = null;
        String[] selectionArgs = null;
        Cursor cursor = readableDb.query(TABLE_NAME_USER, columns, selection, selectionArgs, null, null, null);
        // Any existing row leads to update, which has no where clause and so rewrites data in
        // every row of the table.
        if (cursor.moveToFirst()) {
            update(json);
            cursor.close();
            return;
        }
        cursor.close();
        ContentValues contentValues = new ContentValues();
        contentValues.put("data", json.toString());
        writableDb.insert(TABLE_NAME_USER, null, contentValues);
    }

    public void save(JSONObject jsonObject) {
        // A null jsonObject throws NullPointerException here, before the null check in
        // save(String) is reached.
        this.save(jsonObject.toString());
    }

    public void update(String json) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("data", json.toString());
        String whereClause = null;
        String[] whereArgs = null;
        writableDb.update(TABLE_NAME_USER, contentValues, whereClause, whereArgs);
    }

    public void delete() {
        String whereClause = null;
        String[] whereArgs = null;
        writableDb.delete(TABLE_NAME_USER, whereClause, whereArgs);
    }

    public void update(JSONObject update) {
        this.update(update.toString());
    }

    public String get() {
        String[] columns = new String[]{"data"};
        String selection = null;
        String[] selectionArgs = null;
        Cursor cursor = readableDb.query(TABLE_NAME_USER, columns, selection, selectionArgs, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex("data");
                // Only the first row is read. With no rows the method returns null, and the
                // finally block closes the cursor either way.
                return cursor.getString(dataIndex);
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
