/*
 * Bridges React Native requests for data named by a scheme string to one of three sources, and
 * settles the caller's promise with the resulting string or an error. fetch sorts the scheme into
 * one of three cases. A scheme the provider recognises as an RN URI is fetched directly. A scheme
 * starting with the export scheme plus "://rn_" first has its bundle found or installed, then is
 * fetched the same way. Anything else is read synchronously from the plugin data helper. The first
 * two cases go through handleFetchData, which moves onto the current activity's UI thread before
 * calling the provider and then chooses resolve or reject from the returned text.
 */
package com.calbedor.mainlib.business.reactnative.module;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.business.rnupdate.listener.IRNBundleInstallListener;
import com.calbedor.business.rnupdate.manager.RNBundleUpdateManager;
import com.calbedor.mainlib.business.reactnative.base.storage.dataprovider.AHRNDataProvider;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.helper.PluginDataHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class AHRNDataProviderModule extends ReactContextBaseJavaModule {
    private static final String TAG = AHRNDataProviderModule.class.getSimpleName();
    private ReactApplicationContext reactContext;

    public AHRNDataProviderModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "AHRNDataProviderModule";
    }

    @ReactMethod
    public void fetch(final String scheme, final Promise promise) {
        LogUtil.d(TAG, "fetch >>> in thread name : " + Thread.currentThread().getName());
        if (TextUtils.isEmpty(scheme)) {
            promise.reject("-1", "非法scheme");
            return;
        }
        // The catch covers only synchronous work; the install listener and the UI-thread callback
        // settle the promise themselves. For example, a scheme whose host parses to null makes
        // url.indexOf throw and ends up here as a rejection.
        try {
            if (AHRNDataProvider.isRNURI(AHBaseApplication.getContext(), scheme)) {
                handleFetchData(this.reactContext, scheme, promise);
            } else if (scheme.startsWith(AHClientConfig.getInstance().getExportScheme() + "://rn_")) {
                String url = Uri.parse(scheme).getHost();
                // Takes the host text after the first "rn_": host "rn_article" gives index 0 + 3,
                // so bundleName is "article".
                String bundleName = url.substring(url.indexOf("rn_") + 3, url.length());
                RNBundleUpdateManager.getInstance().getOrInstallBundleInfo(bundleName, new IRNBundleInstallListener() {
                    @Override
                    public void onBundleInstall(String module, String version) {
                        // Once the bundle is available, the unchanged scheme goes through the same
                        // path as a recognised RN URI.
                        handleFetchData(reactContext, scheme, promise);
                    }

                    @Override
                    public void onError(String module, int errorCode, String msg) {
                        promise.reject("-1", msg);
                    }

                    // Does nothing; only onBundleInstall and onError settle the promise.
                    @Override
                    public void complete() {

                    }
                });
            } else {
                Uri uri = Uri.parse(scheme);
                String result = PluginDataHelper.getData(uri);
                if (!TextUtils.isEmpty(result)) {
                    promise.resolve(result);
                } else {
                    promise.reject("-1", "找不到相关数据");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            promise.reject("-1", "获取数据失败");
        }
    }

    /**
     * Rejects at once when no activity is attached, because the provider call is posted to that
     * activity's UI thread.
     */
    private void handleFetchData(ReactApplicationContext reactContext, final String scheme, final Promise promise) {
        Activity activity = reactContext.getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AHRNDataProvider.fetch(AHBaseApplication.getContext(), scheme, new AHRNDataProvider.DataCallBack() {
                        @Override
                        public void onReceiveData(String strData) {
                            try {
                                if (strData == null) {
                                    promise.reject("-1", "获取不到对应数据");
                                } else {
                                    // Non-empty text that does not start with "{" is resolved as
                                    // is. An empty string falls into the JSON branch, where
                                    // parsing throws and the promise is rejected.
                                    if (!TextUtils.isEmpty(strData) && !strData.startsWith("{")) {
                                        promise.resolve(strData);
                                    } else {
                                        JSONObject jsonObject = new JSONObject(strData);
                                        // A JSON body whose returncode reads as "-1" (string or
                                        // number) is rejected with the whole body as the message.
                                        // Any other returncode, including a missing one (optString
                                        // gives ""), resolves.
                                        if (jsonObject.optString("returncode").equals("-1")) {
                                            promise.reject("-1", strData);
                                        } else {
                                            promise.resolve(strData);
                                        }
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                promise.reject("-1", "访问失败");
                            }
                        }
                    });
                }
            });
        } else {
            promise.reject("-1", " Activity is Null ! ");
        }
    }


}
