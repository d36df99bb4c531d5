// Stand-in for the DatabaseHelper the app takes from the TimePickerDialog package (jzxiang, not
// served by any registry): the SQLite database holding the chat table ChatActivity writes and reads.
package com.jzxiang.pickerview.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "chat.db";
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists chat (_id integer primary key autoincrement,"
                + " time text, type text, content text, p_phone text, d_phone text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists chat");
        onCreate(db);
    }
}
