package com.calbedor.uianalysis;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the app's pages: tells listeners when the app goes to the background or comes back
 * (first started / last stopped activity), and which activity and fragment are current, and names
 * the plugin the current page belongs to.
 */
public class AHUIAnalysis {

    private static final String TAG = "AHUIAnalysis";
    private static final AHUIAnalysis INSTANCE = new AHUIAnalysis();

    public interface AppForeBackSwitchListener {
        void onAppSwitchToForeground();

        void onAppSwitchToBackground();
    }

    public interface ChangeCurrPageContainer {
        void onChangeCurrActivity(Activity currActivity);

        void onChangeCurrFragment(Fragment currFragment);
    }

    private final List<AppForeBackSwitchListener> mForeBackListeners = new CopyOnWriteArrayList<>();
    private final List<ChangeCurrPageContainer> mPageListeners = new CopyOnWriteArrayList<>();
    private Application mApplication;
    private int mStartedCount;
    private boolean mChangingConfig;
    private Activity mCurrActivity;
    private Fragment mCurrFragment;
    private IPluginParser mPluginParser;
    private boolean mDebugLog;

    private final FragmentManager.FragmentLifecycleCallbacks mFragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentResumed(FragmentManager fm, Fragment f) {
            onFragmentResume(f);
        }
    };

    public static AHUIAnalysis getInstance() {
        return INSTANCE;
    }

    public void setDebugLogEnabled(boolean enabled) {
        mDebugLog = enabled;
    }

    public synchronized void init(Application application) {
        if (mApplication == application) {
            return;
        }
        mApplication = application;
        mStartedCount = 0;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof FragmentActivity) {
                    ((FragmentActivity) activity).getSupportFragmentManager()
                            .registerFragmentLifecycleCallbacks(mFragmentCallbacks, true);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (mStartedCount++ == 0 && !mChangingConfig) {
                    log("foreground");
                    for (AppForeBackSwitchListener listener : mForeBackListeners) {
                        listener.onAppSwitchToForeground();
                    }
                }
                mChangingConfig = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mCurrActivity = activity;
                if (mCurrFragment != null && mCurrFragment.getActivity() != activity) {
                    // The fragment belongs to another page.
                    mCurrFragment = null;
                }
                log("activity " + activity);
                for (ChangeCurrPageContainer listener : mPageListeners) {
                    listener.onChangeCurrActivity(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mChangingConfig = activity.isChangingConfigurations();
                if (mStartedCount > 0 && --mStartedCount == 0 && !mChangingConfig) {
                    log("background");
                    for (AppForeBackSwitchListener listener : mForeBackListeners) {
                        listener.onAppSwitchToBackground();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (mCurrActivity == activity) {
                    mCurrActivity = null;
                    mCurrFragment = null;
                }
            }
        });
    }

    /**
     * A fragment came to the front (from the fragment callbacks, or reported by hand).
     */
    void onFragmentResume(Fragment fragment) {
        if (fragment == null || fragment == mCurrFragment) {
            return;
        }
        mCurrFragment = fragment;
        log("fragment " + fragment);
        for (ChangeCurrPageContainer listener : mPageListeners) {
            listener.onChangeCurrFragment(fragment);
        }
    }

    public void addAppForeBackSwitchListener(AppForeBackSwitchListener listener) {
        if (listener != null && !mForeBackListeners.contains(listener)) {
            mForeBackListeners.add(listener);
        }
    }

    public void remAppForeBackSwitchListener(AppForeBackSwitchListener listener) {
        mForeBackListeners.remove(listener);
    }

    public void addAppChangePageContainerListener(ChangeCurrPageContainer listener) {
        if (listener != null && !mPageListeners.contains(listener)) {
            mPageListeners.add(listener);
        }
    }

    public void remAppChangePageContainerListener(ChangeCurrPageContainer listener) {
        mPageListeners.remove(listener);
    }

    public void setPluginParser(IPluginParser parser) {
        mPluginParser = parser;
    }

    /**
     * The package of the plugin the current page (fragment, else activity) comes from; "" for the
     * host's own pages or when unknown.
     */
    public String getCurrPluginPackageName() {
        IPluginParser parser = mPluginParser;
        Object page = mCurrFragment != null ? mCurrFragment : mCurrActivity;
        if (parser == null || page == null) {
            return "";
        }
        String name = parser.getPluginPackageName(page.getClass().getName());
        return name == null ? "" : name;
    }

    private void log(String msg) {
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }
}
