package com.calbedor.mainlib.business.reactnative.module.alarm;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.TimeZone;

/**
 * 日历提醒: 把事件 (title, description, startTime/endTime 毫秒, remindMinutes) 写入系统日历并加提醒,
 * 或按标题删除. 没有日历读写权限时先申请, 结果经 {@link #onRequestPermissionsResult} 回来后再做.
 */
public class AHRNCalendarModule extends ReactContextBaseJavaModule {
    public static final int REQUEST_CODE = 0x7C41;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    private static Runnable sPending;
    private static Promise sPendingPromise;

    public AHRNCalendarModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNCalendarModule";
    }

    @ReactMethod
    public void addEvent(final ReadableMap event, final Promise promise) {
        if (event == null || !event.hasKey("title") || !event.hasKey("startTime")) {
            promise.reject("-1", "缺少title或startTime");
            return;
        }
        withPermission(new Runnable() {
            @Override
            public void run() {
                insert(getReactApplicationContext(), event, promise);
            }
        }, promise);
    }

    @ReactMethod
    public void deleteEvent(final String title, final Promise promise) {
        withPermission(new Runnable() {
            @Override
            public void run() {
                int count = getReactApplicationContext().getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                        CalendarContract.Events.TITLE + " = ?", new String[]{title});
                promise.resolve(count);
            }
        }, promise);
    }

    private void withPermission(Runnable action, Promise promise) {
        Context context = getReactApplicationContext();
        boolean granted = true;
        for (String permission : PERMISSIONS) {
            granted &= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            action.run();
            return;
        }
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("-1", "没有日历权限");
            return;
        }
        synchronized (AHRNCalendarModule.class) {
            if (sPendingPromise != null) {
                sPendingPromise.reject("-1", "权限申请被新的请求取代");
            }
            sPending = action;
            sPendingPromise = promise;
        }
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
    }

    /** 由 RN 页面的 Activity 转来的权限结果. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        Runnable action;
        Promise promise;
        synchronized (AHRNCalendarModule.class) {
            action = sPending;
            promise = sPendingPromise;
            sPending = null;
            sPendingPromise = null;
        }
        if (action == null) {
            return;
        }
        boolean granted = grantResults != null && grantResults.length > 0;
        for (int i = 0; grantResults != null && i < grantResults.length; i++) {
            granted &= grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            action.run();
        } else {
            promise.reject("-1", "没有日历权限");
        }
    }

    private static void insert(Context context, ReadableMap event, Promise promise) {
        ContentResolver resolver = context.getContentResolver();
        long calendarId = -1;
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.VISIBLE + " = ?", new String[]{"1"}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                calendarId = cursor.getLong(0);
            }
            cursor.close();
        }
        if (calendarId < 0) {
            promise.reject("-1", "没有可用的日历账户");
            return;
        }
        long start = (long) event.getDouble("startTime");
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, event.getString("title"));
        values.put(CalendarContract.Events.DESCRIPTION, event.hasKey("description") ? event.getString("description") : "");
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.DTEND, event.hasKey("endTime") ? (long) event.getDouble("endTime") : start + 60 * 60 * 1000);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
        if (eventUri == null) {
            promise.reject("-1", "写入日历失败");
            return;
        }
        long eventId = Long.parseLong(eventUri.getLastPathSegment());
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
        reminder.put(CalendarContract.Reminders.MINUTES, event.hasKey("remindMinutes") ? event.getInt("remindMinutes") : 10);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        promise.resolve((double) eventId);
    }
}
