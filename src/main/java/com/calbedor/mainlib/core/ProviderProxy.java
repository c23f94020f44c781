/*
 * A ContentProvider that stands in for a target provider class named at construction, creating
 * that target and forwarding each query, insert, update, delete, batch, bulk insert, type and call
 * request to it. The target is built in the constructor when possible, otherwise lazily in
 * getContentProvider by reflection, where it takes over this proxy's context, permissions and
 * provider info. attachInfo records each proxy subclass's authority in a static map, and
 * getContentUri turns that into a cached content URI, so the lookup only works after the framework
 * has attached the provider. When no target can be created, the forwarding methods return null, 0
 * or empty slots instead of failing.
 */
package com.calbedor.mainlib.core;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.framework.core.Globals;
import com.calbedor.mainlib.common.util.JavaCalls;
import com.calbedor.mainlib.common.util.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * ContentProvider代理类
 */
public class ProviderProxy extends ContentProvider {
    /**
     * Target receiving all forwarded calls; null until creation succeeds, and reset to null when
     * lazy creation fails so that a later call tries again.
     */
    ContentProvider mContentProvider;

    /**
     * 存放插件ContentProvider的Uri
     */
    private static HashMap<String, Uri> sContentUri = null;

    /**
     * 存放插件ContentProvider的authority
     */
    private static HashMap<String, String> sAuthority = null;

    /**
     * Fully qualified class name of the target, used both for the constructor's instantiation and
     * for loading through the framework class loader.
     */
    String mTargetProvider;

    /**
     * Context and info kept from attachInfo so that a target created lazily is attached with the
     * same values the proxy received.
     */
    private Context mContext;

    private ProviderInfo mProviderInfo;

    /**
     * Keys are runtime class names as stored by attachInfo, so callers pass the concrete proxy
     * subclass name; an unknown name, or one whose provider has not been attached yet, raises the
     * RuntimeException.
     */
    protected static String getAuthority(String className) {
        if (sAuthority == null || !sAuthority.containsKey(className) || sAuthority.get(className) == null) {
            throw new RuntimeException("The method must call after class instantiated by framework.");
        }
        return sAuthority.get(className);
    }

    public static synchronized Uri getContentUri(String className) {
        if (sContentUri == null) {
            synchronized (ProviderProxy.class) {
                if (sContentUri == null) {
                    sContentUri = new HashMap<String, Uri>();
                }
            }
        }

        if (!sContentUri.containsKey(className)) {
            synchronized (ProviderProxy.class) {
                if (!sContentUri.containsKey(className)) {
                    String authority = getAuthority(className);
                    sContentUri.put(className, Uri.parse("content://" + authority));
                }
            }
        }
        return sContentUri.get(className);
    }

    public ProviderProxy(String target) {
        super();
        mTargetProvider = target;
        try {
            // Any failure here is swallowed and leaves the target null, deferring creation to
            // getContentProvider.
            mContentProvider = (ContentProvider) JavaCalls.getInstanceOrThrow(mTargetProvider);
        } catch (Throwable t) {
            mContentProvider = null;
        }

    }

    protected synchronized ContentProvider getContentProvider() {
        if (mContentProvider != null) {
            return mContentProvider;
        }

        try {
            Class<?> cl = Globals.getClassLoader().loadClass(mTargetProvider);
            if (cl != null) {
                Constructor<?> cst = cl.getConstructor();
                cst.setAccessible(true);
                mContentProvider = (ContentProvider) cst.newInstance();
                // The target was made with a plain constructor, so the proxy copies its own
                // context and its read, write and path permissions into the private
                // ContentProvider fields before attaching it.
                Field field = ContentProvider.class.getDeclaredField("mContext");
                field.setAccessible(true);
                field.set(mContentProvider, getContext());
                field = ContentProvider.class.getDeclaredField("mReadPermission");
                field.setAccessible(true);
                field.set(mContentProvider, getReadPermission());
                field = ContentProvider.class.getDeclaredField("mWritePermission");
                field.setAccessible(true);
                field.set(mContentProvider, getWritePermission());
                field = ContentProvider.class.getDeclaredField("mPathPermissions");
                field.setAccessible(true);
                field.set(mContentProvider, getPathPermissions());
                // mContext and mProviderInfo are only set by attachInfo, so this path relies on
                // the proxy having been attached first.
                mContentProvider.attachInfo(mContext, mProviderInfo);
                mContentProvider.onCreate();
                return mContentProvider;
            }
        } catch (Exception e) {
            mContentProvider = null;
            e.printStackTrace();
        }

        return null;
    }

    public void attachInfo(Context context, ProviderInfo info) {
        if (sAuthority == null) {
            sAuthority = new HashMap<String, String>();
        }
        // The authority is keyed by the runtime class, so each proxy subclass declared with its
        // own authority gets its own entry.
        sAuthority.put(this.getClass().getName(), info.authority);
        mContext = context;
        mProviderInfo = info;
        super.attachInfo(context, info);
        if (mContentProvider != null) {
            mContentProvider.attachInfo(context, info);
        }
    }


    /**
     * A target created in the constructor is started by its own attachInfo (see attachInfo); a
     * lazily created one runs onCreate inside getContentProvider.
     */
    public boolean onCreate() {
        return true;
    }


    /**
     * Forwards to the target and returns null without one; insert, delete, update, bulkInsert and
     * call below follow the same pattern with null or 0.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        ContentProvider p = getContentProvider();
        if (p != null) {
            return p.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        return null;
    }

    public synchronized String getType(Uri uri) {
        ContentProvider p = getContentProvider();
        if (p != null) {
            // Only getType rewrites the incoming URI through getRealUri; the other methods pass it
            // on unchanged.
            return p.getType(getRealUri(uri));
        }
        return null;
    }

    public static Uri getRealUri(Uri uri) {
        LogUtil.i("PluginData", "ProviderProxy#getRealUri old:" + uri.toString());
        StringBuilder uriBuilder = new StringBuilder();
        uriBuilder.append("content://");
        uriBuilder.append(uri.getAuthority());
        String path = uri.getEncodedPath();
        if (!TextUtils.isEmpty(path)) {
            uriBuilder.append(path);
        }
        String query = uri.getEncodedQuery();
        if (!TextUtils.isEmpty(query)) {
            uriBuilder.append("?");
            uriBuilder.append(query);
        }
        String realUriStr = uriBuilder.toString();
        LogUtil.i("PluginData", "ProviderProxy#getRealUri new:" + realUriStr.toString());
        return Uri.parse(realUriStr);
    }

    public Uri insert(Uri uri, ContentValues values) {
        ContentProvider p = getContentProvider();
        if (p != null) {
            return p.insert(uri, values);
        }
        return null;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ContentProvider p = getContentProvider();
        if (p != null) {
            return p.delete(uri, selection, selectionArgs);
        }
        return 0;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentProvider p = getContentProvider();
        if (p != null) {
            return p.update(uri, values, selection, selectionArgs);
        }
        return 0;
    }

    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        ContentProvider p = getContentProvider();
        if (p != null) {
            return p.applyBatch(operations);
        }
        // Without a target the result still has one slot per operation, but each slot is null.
        return new ContentProviderResult[operations.size()];
    }

    public int bulkInsert(Uri uri, ContentValues[] values) {
        ContentProvider p = getContentProvider();
        if (p != null) {
            return p.bulkInsert(uri, values);
        }
        return 0;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        ContentProvider p = getContentProvider();
        if (p != null) {
            return p.call(method, arg, extras);
        }
        return null;
    }
}
