package com.calbedor.imlib.database.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * @ 我的消息表: 会话与其中提到我的本地消息 id.
 */
public class MentionedMessageTable {
    public static final String TABLE_NAME = "mentioned_message";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + TABLE_NAME + " ("
                + "id integer primary key autoincrement, conversationType integer, targetId text, "
                + "messageId long, isRead integer)");
    }
}
