package com.calbedor.ahcrashanalysis;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.calbedor.ahcrashanalysis.tracer.VisitPathQueue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Catches uncaught Java crashes: it collects the crash (id, stack, thread, process, visit path,
 * whether the app's own packages are on the stack), hands it to the Java crash listener and then
 * to the handler that was installed before it. Native crashes have no catcher on this host; their
 * listener is kept for one.
 */
public class AHCrashAnalysis {
    private static final String TAG = "AHCrashAnalysis";
    private static final AHCrashAnalysis INSTANCE = new AHCrashAnalysis();

    private boolean mDebug;
    private List<String> mTraceActivities = Arrays.asList();
    private List<String> mTraceFragments = Arrays.asList();
    private List<String> mPackages = Arrays.asList();
    private ICrashEventListener mJavaListener;
    private ICrashEventListener mNativeListener;
    private IPluginStartupReporter mPluginStartupReporter;
    private Context mContext;

    public static AHCrashAnalysis getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    /** Base classes whose activities go into the visit path. */
    public void setTraceActivities(String... classNames) {
        mTraceActivities = Arrays.asList(classNames);
    }

    /** Base classes whose fragments go into the visit path. */
    public void setTraceFragments(String... classNames) {
        mTraceFragments = Arrays.asList(classNames);
    }

    public List<String> getTraceActivities() {
        return mTraceActivities;
    }

    public List<String> getTraceFragments() {
        return mTraceFragments;
    }

    /** Adds the plugins of the run to each crash record. */
    public void setPluginStartupReporter(IPluginStartupReporter reporter) {
        mPluginStartupReporter = reporter;
    }

    public ICrashEventListener getNativeListener() {
        return mNativeListener;
    }

    public synchronized void init(Context context, List<String> packages, ICrashEventListener javaListener,
                                  ICrashEventListener nativeListener) {
        mContext = context;
        mPackages = packages == null ? Arrays.<String>asList() : packages;
        mJavaListener = javaListener;
        mNativeListener = nativeListener;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof Catcher) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new Catcher(current));
    }

    /** Hands each crash on to the handler it replaced. */
    private class Catcher implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler mPrevious;

        Catcher(Thread.UncaughtExceptionHandler previous) {
            mPrevious = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            handleCrash(thread, throwable);
            if (mPrevious != null) {
                mPrevious.uncaughtException(thread, throwable);
            }
        }
    }

    /**
     * Builds the crash record and hands it to the Java crash listener.
     */
    Map<String, Object> handleCrash(Thread thread, Throwable throwable) {
        Map<String, Object> info = new HashMap<>();
        ICrashEventListener listener = mJavaListener;
        try {
            String stack = Log.getStackTraceString(throwable);
            info.put("id", System.currentTimeMillis() + String.format("%03d", new Random().nextInt(1000)));
            info.put("crash_crashInfo", stack);
            info.put("crash_thread", thread.getName());
            info.put("crash_pid", Process.myPid());
            info.put("crash_package", mContext != null ? mContext.getPackageName() : "");
            info.put("crash_visitPath", VisitPathQueue.getVisitPath());
            info.put("crash_isAppStack", isAppStack(stack));
            IPluginStartupReporter reporter = mPluginStartupReporter;
            if (reporter != null) {
                info.put("crash_pluginStartup", reporter.getPluginStartupInfo());
            }
            if (mDebug) Log.e(TAG, "crash on " + thread.getName(), throwable);
            if (listener != null) {
                listener.onReceivedCrash(throwable, info);
                listener.onHandleCrash(throwable, info);
            }
        } catch (Throwable e) {
            if (listener != null) {
                Map<String, Object> error = new HashMap<>();
                error.put("error", Log.getStackTraceString(e));
                listener.onError(error);
            }
        }
        return info;
    }

    private boolean isAppStack(String stack) {
        for (String pkg : mPackages) {
            if (stack.contains(pkg)) {
                return true;
            }
        }
        return false;
    }
}
