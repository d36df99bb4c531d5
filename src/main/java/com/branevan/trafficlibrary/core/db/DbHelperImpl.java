/*
 * Stores search history in one SQLite table, opened on first use through the application instance.
 * insertHistoryData removes any row with the same text, inserts, and trims in one transaction,
 * then reads the table back. Trim and read both order by date, then _id, descending, so they agree
 * on which rows are newest. getDb needs BaseApplication.onCreate to have run, since it takes the
 * context from BaseApplication.getInstance.
 */
package com.branevan.trafficlibrary.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.branevan.trafficlibrary.app.BaseApplication;
import com.branevan.trafficlibrary.core.dao.HistoryBean;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Keeps the search history in an SQLite table; only the newest MAX_HISTORY entries are kept.
 */
public class DbHelperImpl implements DbHelper {

    private static final String DB_NAME = "traffic_history.db";
    private static final String TABLE = "history";
    private static final int MAX_HISTORY = 10;

    private SQLiteOpenHelper mOpenHelper;

    @Inject
    public DbHelperImpl() {
    }

    // Opened on first use, so injecting this helper touches no file.
    private synchronized SQLiteDatabase getDb() {
        if (mOpenHelper == null) {
            mOpenHelper = new OpenHelper(BaseApplication.getInstance());
        }
        // SQLiteOpenHelper caches the opened database, so calling this on every operation reopens
        // nothing.
        return mOpenHelper.getWritableDatabase();
    }

    @Override
    public List<HistoryBean> insertHistoryData(HistoryBean historyBean) {
        // Null or empty text stores nothing but still returns the current history, so callers
        // always get a list.
        if (historyBean == null || historyBean.getData() == null || historyBean.getData().isEmpty()) {
            return queryHistoryData();
        }
        SQLiteDatabase db = getDb();
        db.beginTransaction();
        try {
            // Removing rows with the same text first moves a repeated search to the top instead of
            // listing it twice.
            db.delete(TABLE, "data = ?", new String[]{historyBean.getData()});
            ContentValues values = new ContentValues();
            values.put("data", historyBean.getData());
            values.put("date", historyBean.getDate());
            // insert returns -1 when the row could not be added, and that value then becomes the
            // bean's id.
            historyBean.setId(db.insert(TABLE, null, values));
            // Keeps the ten newest rows: with 10 stored and an 11th inserted, the subquery picks
            // the 10 newest by date, then _id, so only the oldest row is deleted; _id breaks ties
            // between equal dates.
            db.execSQL("DELETE FROM " + TABLE + " WHERE _id NOT IN (SELECT _id FROM " + TABLE
                    + " ORDER BY date DESC, _id DESC LIMIT ?)", new Object[]{MAX_HISTORY});
            db.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful, as when a step throws, endTransaction rolls back
            // all three steps, so the old entry is never removed without its replacement.
            db.endTransaction();
        }
        return queryHistoryData();
    }

    @Override
    public void deleteAllHistoryData() {
        getDb().delete(TABLE, null, null);
    }

    @Override
    public List<HistoryBean> queryHistoryData() {
        List<HistoryBean> list = new ArrayList<>();
        Cursor cursor = getDb().query(TABLE, new String[]{"_id", "data", "date"}, null, null,
                null, null, "date DESC, _id DESC");
        try {
            while (cursor.moveToNext()) {
                // Indices follow the projection order: 0 is _id, 1 data, 2 date.
                HistoryBean bean = new HistoryBean(cursor.getString(1), cursor.getLong(2));
                bean.setId(cursor.getLong(0));
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            // Schema version 1; onUpgrade does nothing, so a higher number here would leave the
            // existing table as it is.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL, date INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
