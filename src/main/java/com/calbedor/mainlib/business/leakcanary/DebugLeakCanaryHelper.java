/*
 * In debug builds (LogUtil.isDebug), installs LeakCanary once and lets callers pause and resume
 * leak analysis at runtime. init installs a RefWatcher unless a preference turns it off.
 * stopLeackCanary and startLeackCanary then use reflection to replace the installed watcher's
 * private debuggerControl with a stub that reports a debugger as attached or not, which RefWatcher
 * checks before analysing a retained object. An optional LeackCanaryConfig picks the service that
 * receives the results.
 */
package com.calbedor.mainlib.business.leakcanary;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.mainlib.common.util.LogUtil;
import com.squareup.leakcanary.AbstractAnalysisResultService;
import com.squareup.leakcanary.AndroidExcludedRefs;
import com.squareup.leakcanary.AndroidRefWatcherBuilder;
import com.squareup.leakcanary.DebuggerControl;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import java.lang.reflect.Field;

public class DebugLeakCanaryHelper {
    private static final String TAG = "DebugLeakCanaryHelper";

    /**
     * Set after the debug branch even when the preference disabled LeakCanary or installing threw,
     * so init acts at most once per process; it stays false in non-debug builds.
     */
    private static boolean flag_init_leakcanary = false;
    public static void init(Context context){
        if(LogUtil.isDebug){
            try{
                SharedPreferences sp = context.getSharedPreferences("autospeed", Context.MODE_PRIVATE);
                // The "leakcanary_inject" flag defaults to true, so LeakCanary is installed unless
                // false was stored.
                boolean islc = sp.getBoolean("leakcanary_inject", true);
                if(islc && !flag_init_leakcanary){
                    AndroidRefWatcherBuilder builder = LeakCanary.refWatcher(context);
                    // The config is read only here, so setLeackCanaryConfig must be called before
                    // the first init to take effect; otherwise DebugLeakUploadService receives the
                    // results.
                    if(leackCanaryConfig != null && leackCanaryConfig.getListenerServiceClass() != null) {
                        builder.listenerServiceClass(leackCanaryConfig.getListenerServiceClass());
                    }else{
                        builder.listenerServiceClass(DebugLeakUploadService.class);
                    }
                    builder.excludedRefs(AndroidExcludedRefs.createAppDefaults().build())
                            .buildAndInstall();
                    LogUtil.d(TAG,"初始化，启用LeakCanary");
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            flag_init_leakcanary = true;
        }
    }

    public static void stopLeackCanary(){
        // Does nothing until init has set the flag; the watcher stays installed and only reports a
        // debugger as attached.
        if(flag_init_leakcanary) {
            try {
                Field field_debuggerControl = RefWatcher.class.getDeclaredField("debuggerControl");
                field_debuggerControl.setAccessible(true);
                final DebuggerControl debuggerControl = new DebuggerControl() {
                    @Override
                    public boolean isDebuggerAttached() {
                        return true;
                    }
                };
                field_debuggerControl.set(LeakCanaryInternals.installedRefWatcher, debuggerControl);
                LogUtil.d(TAG, "停止LeakCanary");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void startLeackCanary(Context context){
        // Calls init first if needed, then always installs the stub that reports no debugger; any
        // reflection failure is caught and printed.
        if(!flag_init_leakcanary){
            init(context);
        }
        try{
            Field field_debuggerControl = RefWatcher.class.getDeclaredField("debuggerControl");
            field_debuggerControl.setAccessible(true);
            final DebuggerControl debuggerControl = new DebuggerControl() {
                @Override
                public boolean isDebuggerAttached() {
                    return false;
                }
            };
            field_debuggerControl.set(LeakCanaryInternals.installedRefWatcher, debuggerControl);
            LogUtil.d(TAG,"启用LeakCanary");
        }catch(Exception e ){
            e.printStackTrace();
        }
    }

    static private LeackCanaryConfig leackCanaryConfig;
    public interface LeackCanaryConfig {
        Class<? extends AbstractAnalysisResultService> getListenerServiceClass();
    }

    public static LeackCanaryConfig getLeackCanaryConfig() {
        return leackCanaryConfig;
    }

    public static void setLeackCanaryConfig(LeackCanaryConfig leackCanaryConfig) {
        DebugLeakCanaryHelper.leackCanaryConfig = leackCanaryConfig;
    }
}
