package com.calbedor.imlib.database.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * 群聊消息表: 一行一条消息, id 为本地消息 id.
 */
public class GroupMessageTable {
    public static final String TABLE_NAME = "group_message";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + TABLE_NAME + " ("
                + "id integer primary key autoincrement, "
                + "messageUId text, targetId text, senderUserId text, objectName text, content text, "
                + "messageDirection integer, sentStatus integer, receivedStatus integer, sentTime long, "
                + "receivedTime long, source text, marker text, extra text)");
        db.execSQL("create index if not exists " + TABLE_NAME + "_target on " + TABLE_NAME + " (targetId, sentTime)");
    }
}
