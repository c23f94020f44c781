package com.calbedor.mainlib.business.reactnative.base.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbedor.mainlib.business.reactnative.base.storage.dataprovider.AHRNDataConfig;
import com.calbedor.mainlib.business.reactnative.base.storage.dataprovider.AHRNDataProviderConfig;
import com.calbedor.mainlib.utils.JsonUtils;

/**
 * RN 数据预取配置的存储: 每个页面 url 一行; 安装一个模块的配置时先删去该模块原有的行.
 */
public class RNConfigDAO extends SQLiteOpenHelper {
    private static final String DB_NAME = "rn_config.db";
    private static final String TABLE = "dataprovider";

    private static volatile RNConfigDAO sInstance;

    private RNConfigDAO(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static RNConfigDAO getInstance(Context context) {
        if (sInstance == null) {
            synchronized (RNConfigDAO.class) {
                if (sInstance == null) {
                    sInstance = new RNConfigDAO(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, module TEXT, version TEXT, config TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void saveConfigData(AHRNDataConfig dataConfig) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE, "module = ?", new String[]{dataConfig.getModule()});
            if (dataConfig.getConfigs() != null) {
                for (AHRNDataProviderConfig config : dataConfig.getConfigs()) {
                    if (config == null || config.url == null) {
                        continue;
                    }
                    config.module = dataConfig.getModule();
                    config.version = dataConfig.getVersion();
                    ContentValues values = new ContentValues();
                    values.put("url", config.url);
                    values.put("module", config.module);
                    values.put("version", config.version);
                    values.put("config", JsonUtils.object2Json(config));
                    db.replace(TABLE, null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized AHRNDataProviderConfig queryConfig(String url) {
        if (url == null) {
            return null;
        }
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"config"}, "url = ?",
                new String[]{url}, null, null, null)) {
            return cursor.moveToFirst() ? JsonUtils.json2Object(cursor.getString(0), AHRNDataProviderConfig.class) : null;
        }
    }
}
