package com.calbedor.mainlib.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.bean.LimitInfo;
import com.calbedor.mainlib.bean.NotificatiionToolEntity;
import com.calbedor.mainlib.bean.OutReachNews;
import com.calbedor.mainlib.bean.SeriesInfo;

/**
 * The notification-bar tool: one ongoing notification showing, as the server picks, the city's
 * traffic limit, a news item or a featured car series; tapping it opens the item's page.
 */
public class HuaweiNotificationTools {

    public static final String CHANNEL_ID = "notification_tool";
    public static final int NOTIFICATION_ID = 0x4e54;

    public static final int SHOW_LIMIT = 1;
    public static final int SHOW_NEWS = 2;
    public static final int SHOW_SERIES = 3;

    private static final HuaweiNotificationTools INSTANCE = new HuaweiNotificationTools();

    public static HuaweiNotificationTools getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the content the server sent; content with nothing to show removes the notification.
     */
    public void setDynamicNotify(NotificatiionToolEntity entity) {
        Context context = PluginContext.getInstance().getContext();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        String[] content = content(entity);
        if (content == null) {
            nm.cancel(NOTIFICATION_ID);
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "通知栏工具",
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                : android.R.drawable.ic_dialog_info)
                .setContentTitle(content[0])
                .setContentText(content[1])
                .setOngoing(true);
        if (!TextUtils.isEmpty(content[2])) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content[2]))
                    .setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Title, text and page scheme of what to show, null when there is nothing.
     */
    private static String[] content(NotificatiionToolEntity entity) {
        if (entity == null) {
            return null;
        }
        switch (entity.getShowType()) {
            case SHOW_LIMIT:
                LimitInfo limit = entity.getLimitInfo();
                return limit == null ? null : new String[]{limit.getCityName() + " " + limit.getLimit(),
                        limit.getLimitContent(), limit.getSchema()};
            case SHOW_NEWS:
                OutReachNews news = entity.getOutReachNews();
                return news == null ? null : new String[]{news.getSeriesName(), news.getContent(), news.getSchema()};
            case SHOW_SERIES:
                SeriesInfo series = entity.getSeriesInfo();
                return series == null ? null : new String[]{series.getName(), series.getMinprice(), series.getSchema()};
            default:
                return null;
        }
    }
}
