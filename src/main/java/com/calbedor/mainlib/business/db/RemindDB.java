package com.calbedor.mainlib.business.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbedor.framework.core.PluginContext;

import java.util.HashMap;
import java.util.Map;

/**
 * What the user answered to the app's reminders (e.g. "don't remind me again" on an update alert),
 * by reminder sign and kind, in a small SQLite database.
 */
public class RemindDB extends SQLiteOpenHelper {

    private static final String DB_NAME = "remind.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "remind";

    private static RemindDB sInstance;

    public static synchronized RemindDB getInstance() {
        if (sInstance == null) {
            sInstance = new RemindDB(PluginContext.getInstance().getContext());
        }
        return sInstance;
    }

    private RemindDB(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (sign TEXT NOT NULL, action TEXT, type INTEGER NOT NULL, "
                + "PRIMARY KEY (sign, type))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores the answer for the reminder, replacing an earlier one.
     */
    public synchronized void add(String sign, String action, int type) {
        ContentValues values = new ContentValues();
        values.put("sign", sign);
        values.put("action", action);
        values.put("type", type);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void del(String sign, int type) {
        getWritableDatabase().delete(TABLE, "sign = ? AND type = ?", new String[]{sign, String.valueOf(type)});
    }

    /**
     * The answers of the given kind, by reminder sign.
     */
    public synchronized Map<String, String> selectAll(int type) {
        Map<String, String> answers = new HashMap<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"sign", "action"}, "type = ?",
                new String[]{String.valueOf(type)}, null, null, null)) {
            while (cursor.moveToNext()) {
                answers.put(cursor.getString(0), cursor.getString(1));
            }
        }
        return answers;
    }
}
