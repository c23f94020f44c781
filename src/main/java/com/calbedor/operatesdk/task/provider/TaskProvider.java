/*
 * Exposes task reporting to other apps through a content provider whose getType call carries the
 * work. A URI matching the uploadtask path under the operationspeed authority goes to a new
 * TaskDisposer, and that disposer's JSON string is returned in place of a MIME type. Query,
 * insert, delete and update do nothing.
 */
package com.calbedor.operatesdk.task.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class TaskProvider extends ContentProvider  {

    private static final String AUTHORITY = "operationspeed";
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITY, "uploadtask", 1);
    }




    /**
     * @param uri 通过此uri获取需要对此uri的操作
     * @return json 方便处理，所以返回String类型
     */
    @Override

    public String getType(Uri uri) {
        // Null and unmatched URIs get the same plain-text error rather than JSON.
        if (uri == null) {
            return "操作失败,请检查传入uri是否合法";
        }
        int match = uriMatcher.match(uri);
        switch (match) {
            case 1:
                // Blocks the calling thread for up to 20 seconds while the disposer waits for the
                // server.
                return new TaskDisposer().execute(uri);
            default:
                return "操作失败,请检查传入uri是否合法";
        }
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
