package com.miravex.autohome.debug;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The debug floating button (shown while the "service_floating_view_show" setting is on). Tapping
 * it opens or closes its pop: the PV event panel ({@link PVEventMonitor}) when the PV monitor
 * setting is on.
 */
public class ServiceFloating extends Service {

    private static volatile boolean sPopShowing;

    private WindowManager mWindowManager;
    private TextView mButton;

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean popIsShowing() {
        return sPopShowing;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (!SharedPreferencesHelper.getServiceFloatingCanShow()) {
            stopSelf();
            return;
        }
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mButton = new TextView(this);
        mButton.setText("DEBUG");
        mButton.setTextColor(Color.WHITE);
        mButton.setBackgroundColor(0xCC3A7BD5);
        mButton.setPadding(20, 20, 20, 20);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePop();
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        mWindowManager.addView(mButton, params);
    }

    private void togglePop() {
        if (sPopShowing) {
            sPopShowing = false;
            PVEventMonitor.instance().dismissPVEventIdWindow(mWindowManager);
        } else {
            sPopShowing = true;
            if (SharedPreferencesHelper.getPvEventIdFlag()) {
                PVEventMonitor.instance().showPVEventIdWindow(this, mWindowManager);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (sPopShowing) {
            sPopShowing = false;
            PVEventMonitor.instance().dismissPVEventIdWindow(mWindowManager);
        }
        if (mButton != null) {
            mWindowManager.removeView(mButton);
            mButton = null;
        }
        super.onDestroy();
    }
}
