package com.calbedor.abtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.calbedor.abtest.entity.TestItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A/B testing: the versions (groups) this device is in, per test variable. {@link #init} loads the
 * assignments stored by the last run; {@link #requestConfig} fetches fresh ones from the A/B
 * server through the configured network client and stores them for later runs and for the other
 * processes.
 */
public class AHABTesting {

    private static final String TAG = "AHABTesting";

    /** The A/B server's assignment list. */
    public static final String URL_TEST_VERSIONS = "https://ab.api-host.example/abapi/testversions";

    static final String SP_NAME = "ahabtesting_versions";

    /** Error code reported when the assignments could not be fetched. */
    static final int CODE_REQUEST_FAILED = 140121;

    /**
     * Lets a tool override the version handed out for a variable (e.g. a debug panel forcing a
     * group). It gets the assigned version (null when none) and returns the one to use.
     */
    public interface OnInterruptListener {
        String onInterrupt(String variable, String version);
    }

    private static final AHABTesting INSTANCE = new AHABTesting();

    private ABTestConfig mConfig;
    private final Map<String, String> mVersions = new HashMap<>();
    private final List<ABLoadDataObserver> mObservers = new ArrayList<>();
    /** 0 not loaded yet, 1 loaded, -1 last request failed. */
    private int mLoadState;
    private OnInterruptListener mInterruptListener;

    public static AHABTesting get() {
        return INSTANCE;
    }

    public synchronized void init(ABTestConfig config) {
        mConfig = config;
        mLoadState = 0;
        ABLogReporter.getInstance().setFactory(config.getLogReporterFactory());
        loadStored(Context.MODE_PRIVATE);
    }

    public synchronized void setOnInterruptListener(OnInterruptListener listener) {
        mInterruptListener = listener;
    }

    /**
     * Observers hear of the next load; one registered after a load has finished hears of it at once.
     */
    public void registLoadObserver(ABLoadDataObserver observer) {
        int state;
        synchronized (this) {
            mObservers.add(observer);
            state = mLoadState;
        }
        if (state == 1) {
            observer.onSuccess();
        } else if (state == -1) {
            observer.onFailed();
        }
    }

    /**
     * Fetches the assignments of this device. Does nothing before {@link #init}.
     */
    public void requestConfig() {
        final ABTestConfig config;
        synchronized (this) {
            config = mConfig;
        }
        if (config == null || config.getNetworkClient() == null) {
            Log.w(TAG, "requestConfig before init");
            return;
        }
        Map<String, String> params = config.getParamsGetter() != null
                ? config.getParamsGetter().getParams() : new HashMap<String, String>();
        if (config.getAppKey() != null && !params.containsKey("appkey")) {
            params.put("appkey", config.getAppKey());
        }
        config.getNetworkClient().getABTestApi(URL_TEST_VERSIONS, params, new ApiListener() {
            @Override
            public void success(List<TestItem> items) {
                onLoaded(items);
            }

            @Override
            public void failure() {
                onLoadFailed();
            }
        });
    }

    /**
     * The version this device is in for the variable, null when it takes no part in the test.
     */
    public String getTestVersionWithVariable(String variable) {
        String version;
        OnInterruptListener listener;
        synchronized (this) {
            version = mVersions.get(variable);
            listener = mInterruptListener;
        }
        return listener != null ? listener.onInterrupt(variable, version) : version;
    }

    /**
     * Like {@link #getTestVersionWithVariable}, but first re-reads the stored assignments on the
     * calling thread, so it also sees what another process of the app fetched.
     */
    public String getTestVersionWithVariableSync(String variable) {
        synchronized (this) {
            if (mConfig != null) {
                loadStored(Context.MODE_MULTI_PROCESS);
            }
        }
        return getTestVersionWithVariable(variable);
    }

    private void onLoaded(List<TestItem> items) {
        List<ABLoadDataObserver> observers;
        synchronized (this) {
            // The servant answers a refused request (error return code) with an empty list: the
            // assignments held so far stay.
            if (items != null && !items.isEmpty()) {
                mVersions.clear();
                SharedPreferences.Editor editor = prefs(Context.MODE_PRIVATE).edit().clear();
                for (TestItem item : items) {
                    if (item.getVariable() != null && item.getVariable().length() > 0) {
                        mVersions.put(item.getVariable(), item.getVersion());
                        editor.putString(item.getVariable(), item.getVersion());
                    }
                }
                editor.apply();
            }
            mLoadState = 1;
            observers = new ArrayList<>(mObservers);
        }
        if (mConfig.isDebug()) {
            Log.d(TAG, "loaded " + mVersions);
        }
        for (ABLoadDataObserver observer : observers) {
            observer.onSuccess();
        }
    }

    private void onLoadFailed() {
        List<ABLoadDataObserver> observers;
        synchronized (this) {
            mLoadState = -1;
            observers = new ArrayList<>(mObservers);
        }
        ABLogReporter.getInstance().reportAHSystemLog(CODE_REQUEST_FAILED, "request " + URL_TEST_VERSIONS + " failed");
        for (ABLoadDataObserver observer : observers) {
            observer.onFailed();
        }
    }

    @SuppressWarnings("deprecation")
    private SharedPreferences prefs(int mode) {
        return mConfig.getContext().getSharedPreferences(SP_NAME, mode);
    }

    private void loadStored(int mode) {
        Map<String, ?> stored = prefs(mode).getAll();
        mVersions.clear();
        for (Map.Entry<String, ?> entry : stored.entrySet()) {
            if (entry.getValue() instanceof String) {
                mVersions.put(entry.getKey(), (String) entry.getValue());
            }
        }
    }
}
