package tinker.sample.android.util;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.tencent.tinker.entry.ApplicationLifeCycle;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.util.TinkerLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Drives the hot-fix delegate: keeps the ApplicationLike of the host application, attaches the
 * delegate to the host's base context, installs the logging and reporting of the hot-fix framework
 * and makes the delegate the application the process' LoadedApk hands out.
 */
public class Hotfix {
    private static final String TAG = "Tinker.Hotfix";
    public static final String INTENT_RETURN_CODE = "intent_return_code";

    /**
     * Receives the hot-fix framework's load results.
     */
    public interface Reporter {
        void onReport(int key);

        void onReport(String message);
    }

    private static Reporter sReporter;
    private final ApplicationLike mApplicationLike;

    public Hotfix(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                  long applicationStartElapsedTime, long applicationStartMillisTime,
                  Intent tinkerResultIntent, ApplicationLifeCycle lifeCycle) {
        mApplicationLike = new ApplicationLike(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    public ApplicationLike getApplicationLike() {
        return mApplicationLike;
    }

    public Application getApplication() {
        return mApplicationLike.getApplication();
    }

    public static Reporter getReporter() {
        return sReporter;
    }

    /**
     * Installs the log sink and the reporter, then reports the loader's result: the return code
     * in the result intent, or "no patch" when the loader handed none.
     */
    public void initTinker(Reporter reporter, TinkerLog.TinkerLogImp logImp) {
        TinkerLog.setTinkerLogImp(logImp);
        sReporter = reporter;
        Intent result = mApplicationLike.getTinkerResultIntent();
        if (result == null) {
            TinkerLog.i(TAG, "no patch loaded, flags:%d", mApplicationLike.getTinkerFlags());
            reporter.onReport("tinker loaded no patch");
        } else {
            int code = result.getIntExtra(INTENT_RETURN_CODE, -1);
            TinkerLog.i(TAG, "patch load result:%d", code);
            reporter.onReport(code);
        }
    }

    /**
     * Attaches the delegate to the host's base context: the delegate is an Application itself and
     * runs its attachBaseContext chain on that context.
     */
    public void hookApplicationAttach(Context base, ApplicationLifeCycle lifeCycle) {
        if (!(lifeCycle instanceof ContextWrapper)) {
            return;
        }
        try {
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(lifeCycle, base);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new RuntimeException(cause);
        } catch (Exception e) {
            throw new RuntimeException("attach delegate failed", e);
        }
    }

    /**
     * Makes the delegate the application of the package's LoadedApk, so getApplicationContext()
     * hands it out. A failure leaves the host in place and is only logged.
     */
    public void hookLoadedApk(Context base, Application application) {
        try {
            Object loadedApk = readField(base, "mPackageInfo");
            if (loadedApk != null) {
                Field field = findField(loadedApk.getClass(), "mApplication");
                field.setAccessible(true);
                field.set(loadedApk, application);
            }
        } catch (Exception e) {
            TinkerLog.e(TAG, "hookLoadedApk failed: %s", e.toString());
        }
    }

    private static Object readField(Object target, String name) throws Exception {
        Field field = findField(target.getClass(), name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
