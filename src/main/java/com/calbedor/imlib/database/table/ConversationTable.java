package com.calbedor.imlib.database.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * 会话表: 一个会话类型加目标 id 一行 (版本2的列由 DatabaseHelper 升级添加).
 */
public class ConversationTable {
    public static final String TABLE_NAME = "conversation";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + TABLE_NAME + " ("
                + "id integer primary key autoincrement, conversationType integer, targetId text, "
                + "objectName text, latestContent text, sentTime long, receivedTime long, unreadCount integer, "
                + "isTop integer, notificationStatus integer, draft text, unique (conversationType, targetId))");
    }
}
