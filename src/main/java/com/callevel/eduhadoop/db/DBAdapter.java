/*
 * Keeps keyword history in a SQLite table, with one list per integer type. getHisList returns the
 * keywords of one type, newest first, ordered by the autoincrement id. addHis first deletes any
 * row with the same type and keyword and then inserts a new one, so the list holds no duplicates
 * and re-adding a keyword moves it to the top. delHis empties one type, and the nested helper
 * creates the table and drops all history on a version change.
 */
package com.callevel.eduhadoop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.callevel.eduhadoop.constant.Constant;

import java.util.ArrayList;

/**
 * 搜索历史记录，type 区分不同的搜索
 */
public class DBAdapter {
    /**
     * Table name shared by the queries here and by the helper's create and drop statements.
     */
    private static final String TABLE_HIS = "his";
    private DBHelper helper;

    public DBAdapter(Context context) {
        helper = new DBHelper(context);
    }

    public ArrayList<String> getHisList(int type) {
        ArrayList<String> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Orders by _id descending; AUTOINCREMENT keeps ids rising even after deletes, so newer
        // inserts sort first. No rows yields an empty list, not null.
        Cursor cursor = db.query(TABLE_HIS, new String[]{"keyword"}, "type = ?",
                new String[]{String.valueOf(type)}, null, null, "_id desc");
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }

    public void addHis(int type, String key) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // For example, with rows (1,"java") id 3 and (1,"math") id 5, adding "java" deletes id 3
        // and inserts a row with a higher id, so getHisList(1) returns "java", "math".
        db.delete(TABLE_HIS, "type = ? and keyword = ?", new String[]{String.valueOf(type), key});
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("keyword", key);
        db.insert(TABLE_HIS, null, values);
    }

    public void delHis(int type) {
        helper.getWritableDatabase().delete(TABLE_HIS, "type = ?", new String[]{String.valueOf(type)});
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            super(context, Constant.DATABASE_NAME, null, Constant.DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table if not exists " + TABLE_HIS
                    + " (_id integer primary key autoincrement, type integer, keyword text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade discards all saved history instead of migrating it, then recreates the
            // empty table.
            db.execSQL("drop table if exists " + TABLE_HIS);
            onCreate(db);
        }
    }
}
