package com.calbedor.ahcrashanalysis;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The crash library's upload process (":ahcrash", as the manifest declares
 * it): starting this service starts that process, whose application start sends the crashes the
 * last run kept. The service itself has nothing to hold and ends once started.
 */
public class AHCrashService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, AHCrashService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
