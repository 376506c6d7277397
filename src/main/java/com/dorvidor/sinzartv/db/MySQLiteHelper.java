/*
 * Holds one process-wide SQLiteOpenHelper for the file db.db at schema version 5. init creates it
 * once from a Context, and getInstance hands it to the DbControl classes. onCreate builds the
 * movie, user and play_pos tables for a new file, and onUpgrade brings older files up to those
 * tables.
 */
package com.dorvidor.sinzartv.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {

    private static MySQLiteHelper instance;
    private final static String DB_NAME = "db.db";
    private final static int DB_VERSION = 5;

    /**
     * Later calls are ignored, so the first Context passed in is the one kept. getInstance returns
     * null until this has run.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new MySQLiteHelper(context, DB_NAME, null, DB_VERSION);

        }
    }

    public MySQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String movie = "create table movie(id int,lang varchar(20),data text,add_time text)";
        db.execSQL(movie);
        String user = "create table user(data text,add_time text)";
        db.execSQL(user);
        String play_pos = "create table play_pos(id int,sec int,set_index int,pr double)";
        db.execSQL(play_pos);

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Branches test newVersion for equality instead of chaining steps, so with DB_VERSION at 5
        // only the last branch runs. A file at version 3 gets add_time on movie and user plus a
        // new play_pos table. At version 4 it gets only play_pos. Below 3 it gets a user table
        // with add_time, add_time on movie, and play_pos.
        if (newVersion == 3) {
            String user = "create table user(data text)";
            db.execSQL(user);
        }
        if (newVersion == 4) {
            //添加add_time字段
            db.execSQL("ALTER TABLE movie ADD COLUMN add_time text");
            db.execSQL("ALTER TABLE user ADD COLUMN add_time text");
        }
        if (newVersion == 5) {
            if (oldVersion < 3) {
                String user = "create table user(data text,add_time text)";
                db.execSQL(user);
                //添加add_time字段
                db.execSQL("ALTER TABLE movie ADD COLUMN add_time text");
            }
            if (oldVersion == 3) {
                //添加add_time字段
                db.execSQL("ALTER TABLE movie ADD COLUMN add_time text");
                db.execSQL("ALTER TABLE user ADD COLUMN add_time text");
            }
            String play_pos = "create table play_pos(id int,sec int,set_index int,pr double)";
            db.execSQL(play_pos);

        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The base class throws on downgrade, so a file with a version above 5 fails to open.
        super.onDowngrade(db, oldVersion, newVersion);
    }

    public static MySQLiteHelper getInstance() {
        return instance;
    }
}
