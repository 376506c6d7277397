/*
 * Caches movie detail JSON per id and current language in the movie table, and playback positions
 * per video in play_pos. Each method first reopens any handle it needs that has been closed, then
 * works through the handles inherited from BaseDbControl. save and savePr look for an existing row
 * and hand off to update or updatePr when one exists, so a repeated save for the same key updates
 * instead of inserting. clearExpiredItems trims old movie rows, and fixException adds add_time
 * columns to older tables.
 */
package com.dorvidor.sinzartv.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvidor.bean.SavePlayPosData;
import com.dorvidor.language.LangManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieDbControl extends BaseDbControl {


    private static final String TABLE_NAME_MOVIE = "movie";
    private static final String TABLE_NAME_PLAY_POSITION = "play_pos";

    /**
     * 保存电影详情，已存在则更新
     *
     * @param id 视频的id
     * @param jsonObject 电影详情
     */
    public void save(int id, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        if (!writableDb.isOpen()) {
            writableDb = MySQLiteHelper.getInstance().getWritableDatabase();
        }
        if (!readableDb.isOpen()) {
            readableDb = MySQLiteHelper.getInstance().getReadableDatabase();
        }
        String[] columns = new String[]{"id", "data"};
        String selection = "id=? and lang=?";
        // Language is part of the key, so one id can hold a row per language, and get sees only
        // the row for LangManager's current lang.
        String[] selectionArgs = new String[]{String.valueOf(id), LangManager.getInstance().lang};
        Cursor cursor = readableDb.query(TABLE_NAME_MOVIE, columns, selection, selectionArgs, null, null, null);
        if (cursor.moveToFirst()) {
            update(id, jsonObject);
            cursor.close();
            return;
        }
        cursor.close();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("lang", LangManager.getInstance().lang);
        contentValues.put("data", jsonObject.toString());
        // add_time is stamped only on insert and update leaves it alone, so clearExpiredItems ages
        // a row from its first save, not its last change.
        contentValues.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        writableDb.insert(TABLE_NAME_MOVIE, null, contentValues);
    }

    public void update(int id, JSONObject update) {
        if (!writableDb.isOpen()) {
            writableDb = MySQLiteHelper.getInstance().getWritableDatabase();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("data", update.toString());
        String whereClause = "id=? and lang=?";
        String[] whereArgs = new String[]{String.valueOf(id), LangManager.getInstance().lang};
        // Rewrites data in every row matching id and lang. When none match, nothing is written and
        // no error is raised.
        writableDb.update(TABLE_NAME_MOVIE, contentValues, whereClause, whereArgs);
    }

    public JSONObject get(int id) {
        if (!readableDb.isOpen()) {
            readableDb = MySQLiteHelper.getInstance().getReadableDatabase();
        }
        String[] columns = new String[]{"id", "lang", "data"};
        String selection = "id=? and lang=?";
        String[] selectionArgs = new String[]{String.valueOf(id), LangManager.getInstance().lang};
        Cursor cursor = readableDb.query(TABLE_NAME_MOVIE, columns, selection, selectionArgs, null, null, null);
        if (cursor.moveToFirst()) {
            int dataIndex = cursor.getColumnIndex("data");
            String data = cursor.getString(dataIndex);
            try {
                // Returns null instead of throwing when the stored text is not valid JSON. The
                // finally block closes the cursor in both cases.
                return new JSONObject(data);
            } catch (JSONException e) {
                return null;
            } finally {
                cursor.close();
            }
        }
        // The cursor is closed on this path when no row matched.
        cursor.close();
        return null;
    }

    public void clearExpiredItems(int hours) {
        if (!writableDb.isOpen()) {
            writableDb = mySqliteHelper.getWritableDatabase();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        // The calendar moves by the given hours from now, so an argument of -120 puts the cutoff
        // five days back.
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        String fiveDaysBefore = sdf.format(calendar.getTime());

        // date() drops the time of day, so every row added on the cutoff day or earlier is removed
        // whatever its hour. Rows with no add_time are removed as well.
        String whereClause = "date(add_time)<=date(?) or add_time is null";
        String[] whereArgs = new String[]{fiveDaysBefore};

        writableDb.delete(TABLE_NAME_MOVIE, whereClause, whereArgs);
    }

    public void fixException() {
        // Each ALTER fails with an SQLite error when the column already exists, and the catch
        // swallows it. If the movie ALTER fails, the user ALTER is skipped, because both share one
        // try.
        try {
            if (!writableDb.isOpen()) {
                writableDb = mySqliteHelper.getWritableDatabase();
            }
            //添加add_time字段
            writableDb.execSQL("ALTER TABLE movie ADD COLUMN add_time text");
            writableDb.execSQL("ALTER TABLE user ADD COLUMN add_time text");
        } catch (Exception ignored) {
        }

    }

    public void savePr(SavePlayPosData prData) {
        if (prData == null) {
            return;
        }
        if (!writableDb.isOpen()) {
            writableDb = MySQLiteHelper.getInstance().getWritableDatabase();
        }
        if (!readableDb.isOpen()) {
            readableDb = MySQLiteHelper.getInstance().getWritableDatabase();
        }
        String[] columns = new String[]{"sec"};
        // Only the video id is the key here, so saving another set_index for the same video
        // overwrites its single row instead of adding a second.
        String selection = "id=?";
        String[] selectionArgs = new String[]{String.valueOf(prData.getVideoId())};
        Cursor cursor = readableDb.query(TABLE_NAME_PLAY_POSITION, columns, selection, selectionArgs, null, null, null);
        if (cursor.moveToFirst()) {
            updatePr(prData);
            cursor.close();
            return;
        }
        cursor.close();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", prData.getVideoId());
        contentValues.put("sec", prData.getSec());
        contentValues.put("pr", prData.getProgress());
        contentValues.put("set_index", prData.getSetIndex());
        writableDb.insert(TABLE_NAME_PLAY_POSITION, null, contentValues);
    }

    public void updatePr(SavePlayPosData prData) {
        if (!writableDb.isOpen()) {
            writableDb = MySQLiteHelper.getInstance().getWritableDatabase();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("sec", prData.getSec());
        contentValues.put("pr", prData.getProgress());
        contentValues.put("set_index", prData.getSetIndex());
        String whereClause = "id=?";
        String[] whereArgs = new String[]{String.valueOf(prData.getVideoId())};
        writableDb.update(TABLE_NAME_PLAY_POSITION, contentValues, whereClause, whereArgs);
    }

    public SavePlayPosData getPrData(int id, int setIndex) {
        if (!readableDb.isOpen()) {
            readableDb = MySQLiteHelper.getInstance().getReadableDatabase();
        }
        String[] columns = new String[]{"id", "sec", "pr", "set_index"};
        // Both id and set_index must match. If the stored row for this video belongs to another
        // set, the result is null.
        String selection = "id=? and set_index=?";
        String[] selectionArgs = new String[]{String.valueOf(id), String.valueOf(setIndex)};
        Cursor cursor = readableDb.query(TABLE_NAME_PLAY_POSITION, columns, selection, selectionArgs, null, null, null);
        if (cursor.moveToFirst()) {
            try {
                int prIndex = cursor.getColumnIndex("pr");
                double pr = cursor.getDouble(prIndex);
                int secIndex = cursor.getColumnIndex("sec");
                int sec = cursor.getInt(secIndex);
                SavePlayPosData savePlayPosData = new SavePlayPosData();
                savePlayPosData.setSec(sec);
                // setIndex and id come from the arguments, which the query has already matched
                // against the row.
                savePlayPosData.setSetIndex(setIndex);
                savePlayPosData.setVideoId(id);
                savePlayPosData.setProgress(pr);
                return savePlayPosData;
            } catch (Exception ignored) {

            } finally {
                cursor.close();
            }
        }
        cursor.close();
        return null;
    }

    public void removePrData() {
        if (!writableDb.isOpen()) {
            writableDb = MySQLiteHelper.getInstance().getWritableDatabase();
        }
        // A null where clause deletes every saved position for all videos.
        writableDb.delete(TABLE_NAME_PLAY_POSITION, null, null);
    }
}
