/*
 * Keeps one SQLite database per user, in a file named like 5_im.db, behind a single static helper
 * shared by the process. openDatabase must run first to pick the user; getDatabase then hands out
 * a handle, or null; closeDatabase drops the helper. On first open SQLite calls onCreate, which
 * builds the tables and then replays every schema upgrade.
 */
package com.calbedor.imlib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import com.calbedor.imlib.database.table.ConversationTable;
import com.calbedor.imlib.database.table.GroupMessageTable;
import com.calbedor.imlib.database.table.MentionedMessageTable;
import com.calbedor.imlib.database.table.PeriodicalMessageTable;
import com.calbedor.imlib.database.table.SingleMessageTable;
import com.calbedor.imlib.util.IMLog;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = DatabaseHelper.class.getSimpleName();
    private static SQLiteDatabase mDatabase;

    public static final String DATABASE_NAME = "im.db";

    public static final int FIRST_DATABASE_VERSION = 1;
    public static final int DATABASE_VERSION = 2;

    private static DatabaseHelper mInstance;
    private static int mUserId;

    public DatabaseHelper(@Nullable Context context, int userId) {
        this(context, userId + "_" + DATABASE_NAME, null, DATABASE_VERSION);
    }

    public DatabaseHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        IMLog.i(TAG, "onCreate");
        ConversationTable.onCreate(db);
        SingleMessageTable.onCreate(db);
        GroupMessageTable.onCreate(db);
        MentionedMessageTable.onCreate(db);
        PeriodicalMessageTable.onCreate(db);
        // Runs the steps from version 1 so a fresh database matches an upgraded one. The table
        // create statements must therefore stay at the version 1 schema, since ALTER TABLE ADD
        // COLUMN fails on a column that already exists.
        onUpgrade(db, FIRST_DATABASE_VERSION, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        IMLog.i(TAG, "onUpgrade  oldVersion=" + oldVersion + "  newVersion=" + newVersion);
        // Applies one step per version in order: from 1 to 2 the loop runs once, calling
        // upgradeToVersion2 and stopping when oldVersion reaches 2.
        while (oldVersion < newVersion) {
            // 按次序单个版本升级
            switch (oldVersion) {
                case 1:
                    upgradeToVersion2(db);
                    break;
                case 2:
                    upgradeToVersion3(db);
                    break;
                default:
                    break;
            }
            oldVersion++;
        }
    }

    private void upgradeToVersion2(SQLiteDatabase db) {
        IMLog.i(TAG, "upgradeToVersion2");
        if (db != null) {
            db.execSQL("alter table conversation add column conversationTitle text");
            db.execSQL("alter table conversation add column portraitUrl text");
            db.execSQL("alter table conversation add column receivedStatus integer");
            db.execSQL("alter table conversation add column sentStatus integer");
            db.execSQL("alter table conversation add column senderUserId text");
            db.execSQL("alter table conversation add column senderUserName text");
            db.execSQL("alter table conversation add column lastMessageId long");
            db.execSQL("alter table conversation add column mentionedCount integer");
        }
    }

    private void upgradeToVersion3(SQLiteDatabase db) {
        IMLog.i(TAG, "upgradeToVersion3");
    }


    public synchronized static void openDatabase(Context context, int userId) {
        IMLog.i(TAG, "DatabaseOperation openDatabase");
        if (context == null) {
            IMLog.e(TAG, "database open fail，context is null。");
            return;
        }
        // mUserId starts at 0, so the first call with another id just records it. Switching from
        // user 5 to 7 closes the helper for 5_im.db first; repeating the same id keeps the open
        // helper.
        if (mUserId != userId) {
            mUserId = userId;
            if (mInstance != null) {//用户切换，先关闭之前打开的
                mInstance.close();
                mInstance = null;
            }
        }
        if (mInstance == null) {//未打开，或者已经被关闭
            IMLog.i(TAG, "DatabaseOperation new mInstance");
            mInstance = new DatabaseHelper(context, userId);
        }

    }

    /**
     * mUserId is kept, so getUserId still returns the last user and a later openDatabase with that
     * id builds a fresh helper.
     */
    public synchronized static void closeDatabase() {
        IMLog.i(TAG, "DatabaseOperation closeDatabase");
        if (mInstance != null) {
            mInstance.close();
        }
        mInstance = null;
    }

    private static synchronized DatabaseHelper getInstance() {
        return mInstance;
    }

    /**
     * Creating the helper does not open the file; the first call here does, triggering onCreate or
     * onUpgrade. Any exception from opening is printed and becomes a null return, so callers must
     * check for null. All static methods lock the class, so this cannot interleave with open or
     * close.
     */
    public synchronized static SQLiteDatabase getDatabase(boolean isWrite) {
        SQLiteDatabase mDatabase = null;
        try {
            if (getInstance() != null) {
                mDatabase = isWrite ? getInstance().getWritableDatabase() : getInstance().getReadableDatabase();
            } else {
                IMLog.e(TAG, "数据库未开启，请先调用open方法开启数据库。");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDatabase;
    }

    public synchronized static int getUserId() {
        return mUserId;
    }
}
