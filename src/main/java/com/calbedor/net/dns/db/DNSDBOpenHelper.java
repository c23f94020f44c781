package com.calbedor.net.dns.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the per-process dns database. The table itself is created by DNSDB#createTable after every
 * open, so there is nothing to create or migrate here.
 */
public class DNSDBOpenHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;

    public DNSDBOpenHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
