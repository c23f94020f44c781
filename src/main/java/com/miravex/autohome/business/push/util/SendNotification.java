/*
 * Downloads an image in the background and then posts a system notification for one push entity,
 * using that image as the large icon. The caller passes the image URL as the first argument to
 * execute(). doInBackground returns the decoded bitmap, or null on any failure. onPostExecute then
 * runs on the main thread and falls back to a bundled drawable when the bitmap is null. It builds
 * a tap intent that carries the entity to ExternalJumpActivity, creates the "push" channel on
 * Android O and later, and hands the finished notification to NotificationManager.
 */
package com.miravex.autohome.business.push.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.emoj.R;
import com.calbedor.mainlib.common.util.LogUtil;
import com.miravex.autohome.business.push.activity.ExternalJumpActivity;
import com.miravex.autohome.business.push.bean.PushEntity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SendNotification extends AsyncTask<String, Void, Bitmap> {
    /**
     * Both fields are set once in the constructor and read only in onPostExecute, after the
     * download finishes.
     */
    Context mContext;
    PushEntity mPushEntity;
    private static final String TAG = "GexinServiceimpl";
    /**
     * The same id is used to create the channel and to build the notification, so on Android O and
     * later the notification is posted into that channel.
     */
    private static final String CHANNEL_ID = "push";


    public SendNotification(Context context, PushEntity pushEntity) {
        mContext = context;
        mPushEntity = pushEntity;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // A decoded bitmap comes back only on HTTP 200. Any other response code, a malformed URL
        // or an IOException falls through to the null return, and onPostExecute swaps in the
        // fallback icon.
        try {
            URL url = null;
            url = new URL(params[0]);
            LogUtil.e(TAG, "SendNotification >> doInBackground url:" + url);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(6000);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.connect();
            int responseCode = connection.getResponseCode();
            if(responseCode == HttpURLConnection.HTTP_OK){
                InputStream inputStream = connection.getInputStream();
                // The nested finally blocks close the stream even if decoding throws, and the
                // connection is disconnected even if close() itself throws.
                try {
                    return AHBitmapFactory.decodeStream(inputStream);
                } finally {
                    try {
                        inputStream.close();
                    } finally {
                        connection.disconnect();
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap icoBitmap) {
        super.onPostExecute(icoBitmap);
        try {
            // With no entity there is nothing to show, so no notification is posted at all.
            if (mPushEntity == null) {
                LogUtil.e(TAG, "SendNotification >> onPostExecute mPushEntity is null!");
                return;
            } else {
                LogUtil.e(TAG, "SendNotification onPostExecute entity:" + mPushEntity.toString());
            }
            Bitmap bitmap = null;
            if (icoBitmap == null) {
                bitmap = AHBitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.ahlib_icon_collection_p2);
            } else {
                bitmap = icoBitmap;
            }
            String title = mPushEntity.getTitle();
            String appname = mPushEntity.getApp();
            String content = mPushEntity.getContent();
            String finalTitle = "";
            // An empty or null app name is replaced with a fixed default title. The result is used
            // both as the notification title and as the channel name.
            if (TextUtils.isEmpty(appname)) {
                finalTitle = "汽车之家极速版";
            } else {
                finalTitle = appname;
            }

            Intent intent = new Intent(mContext, ExternalJumpActivity.class);
            intent.setAction("com.calbedor.3rd.jump");
            // The whole entity travels as an extra under "entity", so the jump activity gets it
            // back from the intent when the user taps.
            intent.putExtra("entity", mPushEntity);
            // NEW_TASK lets the activity start from a PendingIntent fired outside any existing
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotificationManager notificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            long when = System.currentTimeMillis();
            Context applicationContext = mContext.getApplicationContext();
            // The id is the current time in milliseconds cast to int, which keeps only the low 32
            // bits (for example, 4294967297L becomes 1). It also serves as the PendingIntent
            // request code, so notifications posted at different milliseconds get separate
            // intents. FLAG_UPDATE_CURRENT replaces the extras if the request code repeats.
            int notificationId = (int) when;
            PendingIntent contentIntent = PendingIntent.getActivity(applicationContext,
                    notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists does not add a second channel. The
                // system keeps the existing importance and only updates its name.
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        finalTitle, NotificationManager.IMPORTANCE_DEFAULT));
            }
            Notification notification = getNotification(mContext, bitmap, finalTitle, content,
                    contentIntent, when, true);
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The builder sets the text, the icons, tap-to-dismiss, the timestamp and the tap intent. When
     * isShow is true, the vibration, light and default sound/vibrate fields are then written
     * directly on the built Notification. On Android O and later the channel's own settings take
     * the place of these fields.
     */
    private Notification getNotification(Context context, Bitmap icoLargeBitmap, String title,
                                         String content,
                                         PendingIntent contentIntent, long when, boolean isShow) {
        NotificationCompat.Builder nb = new NotificationCompat.Builder(context, CHANNEL_ID);
        nb.setContentTitle(title);
        nb.setContentText(content);
        nb.setTicker(content);
        nb.setLargeIcon(icoLargeBitmap);
        nb.setSmallIcon(R.drawable.ahlib_icon_collection_p2);
        nb.setAutoCancel(true);
        nb.setWhen(when);
        nb.setContentIntent(contentIntent);
        Notification notification = nb.build();
        if (isShow) {
            // The pattern alternates off and on times in milliseconds: wait 200, vibrate 500, wait
            // 200, vibrate 500.
            long[] pattern = new long[]{200, 500, 200, 500};
            notification.vibrate = pattern;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            // The LED colour is packed as ARGB, so 0xff00ff00 is fully opaque green.
            notification.ledARGB = 0xff00ff00;
            notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        }
        return notification;
    }

}
