package com.calbedor.mainlib.business.reactnative.module;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.calbedor.mainlib.business.reactnative.base.core.AHBaseJavaModule;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * SQLite数据库: JS 在自己命名的库里执行 SQL, 值按 ? 参数绑定; 查询回行数组 (JSON), 其余语句回 true.
 */
public class AHRNDatabaseModule extends AHBaseJavaModule {

    public AHRNDatabaseModule(ReactApplicationContext reactContext, ReactInstanceManager instanceManager) {
        super(reactContext, instanceManager);
    }

    @Override
    public String getName() {
        return "AHRNDatabaseModule";
    }

    @ReactMethod
    public void executeSql(String dbName, String sql, ReadableArray args, Promise promise) {
        if (TextUtils.isEmpty(dbName) || TextUtils.isEmpty(sql)) {
            promise.reject("-1", "库名或SQL为空");
            return;
        }
        ArrayList<Object> values = args == null ? new ArrayList<>() : args.toArrayList();
        SQLiteDatabase db = null;
        try {
            db = getReactApplicationContext().openOrCreateDatabase("rn_" + dbName + ".db", 0, null);
            String verb = sql.trim().split("\\s+")[0].toUpperCase();
            if ("SELECT".equals(verb) || "PRAGMA".equals(verb)) {
                String[] bind = new String[values.size()];
                for (int i = 0; i < bind.length; i++) {
                    bind[i] = values.get(i) == null ? null : RNResult.text(values.get(i));
                }
                promise.resolve(query(db, sql, bind));
            } else {
                db.execSQL(sql, values.toArray());
                promise.resolve(true);
            }
        } catch (Exception e) {
            promise.reject("-1", e.getMessage());
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    private static String query(SQLiteDatabase db, String sql, String[] bind) throws Exception {
        JSONArray rows = new JSONArray();
        Cursor cursor = db.rawQuery(sql, bind);
        try {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            row.put(cursor.getColumnName(i), cursor.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            row.put(cursor.getColumnName(i), cursor.getDouble(i));
                            break;
                        case Cursor.FIELD_TYPE_NULL:
                            row.put(cursor.getColumnName(i), JSONObject.NULL);
                            break;
                        default:
                            row.put(cursor.getColumnName(i), cursor.getString(i));
                    }
                }
                rows.put(row);
            }
        } finally {
            cursor.close();
        }
        return rows.toString();
    }
}
