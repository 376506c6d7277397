/*
 * Serves as the base for table-specific database classes. The constructor takes the shared
 * MySQLiteHelper and opens the writable and readable handles that subclasses use.
 * MySQLiteHelper.init must have run first; otherwise getInstance returns null and the constructor
 * throws NullPointerException.
 */
package com.dorvidor.sinzartv.db;

import android.database.sqlite.SQLiteDatabase;

public class BaseDbControl {

    protected MySQLiteHelper mySqliteHelper;
    protected SQLiteDatabase writableDb;
    protected SQLiteDatabase readableDb;

    public BaseDbControl(){
        mySqliteHelper = MySQLiteHelper.getInstance();
        writableDb = mySqliteHelper.getWritableDatabase();
        readableDb = mySqliteHelper.getReadableDatabase();
    }

    public void close(){
        if(writableDb!=null&&writableDb.isOpen()){
            writableDb.close();
        }
        if(readableDb!=null&&readableDb.isOpen()){
            readableDb.close();
        }

        // This closes the shared helper, so its open database goes away for every other control
        // using the same instance.
        if (mySqliteHelper!=null){
            mySqliteHelper.close();
        }
    }
}
