/*
 * Gives React Native request signing and user-id encoding, each result passed as a string to the
 * callback. Both signing methods copy the map into a HashMap for the sign helper, the second with
 * a caller-supplied key. Each method returns without calling the callback when its input is null
 * or empty. The signing methods also skip the callback when the helper throws, and log the
 * exception instead.
 */
package com.calbedor.mainlib.business.reactnative.module;

import android.text.TextUtils;
import android.util.Log;

import com.calbedor.mainlib.common.util.PlatformEncryption;
import com.calbedor.mainlib.common.util.SignHelper;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;

public class AHRNEncryptModule extends ReactContextBaseJavaModule {
  public AHRNEncryptModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override public String getName() {
    return "AHRNEncryptModule";
  }

  @ReactMethod public void apiSign(ReadableMap params, Callback callback) {
    if (params == null) {
      return;
    }
    HashMap<String, Object> paramMap = params.toHashMap();
    // An empty map ends the call without a reply, so a script waiting on the callback gets
    // nothing.
    if (paramMap.size() == 0) {
      return;
    }
    try {
      String result = SignHelper.getInterfaceSign(paramMap);
      callback.invoke(result);
    } catch (Exception e) {
      Log.i("ReactNative", null, e);
    }
  }

  @ReactMethod public void apiSignWithKey(ReadableMap params, String key, Callback callback) {
    if (params == null) {
      return;
    }
    HashMap<String, Object> paramMap = params.toHashMap();
    if (paramMap.size() == 0) {
      return;
    }
    try {
      String result = SignHelper.getInterfaceSign(paramMap, key);
      callback.invoke(result);
    } catch (Exception e) {
      Log.i("ReactNative", null, e);
    }
  }

  @ReactMethod public void encryptionUserId(String userid, Callback callback) {
    if (!TextUtils.isEmpty(userid)) {
      String result = PlatformEncryption.encode(userid);
      callback.invoke(result);
    }
  }
}
