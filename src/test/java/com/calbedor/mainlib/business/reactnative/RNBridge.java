package com.calbedor.mainlib.business.reactnative;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bridge side of RN modules for tests: a context whose JS modules record each call
 * (e.g. [emit, rn_ad_event, {..}]) and whose queues run at once; with {@link JavaMaps} and {@link NoJniArray} as shadows,
 * Arguments makes Java maps instead of native ones.
 */
public final class RNBridge {
    public final List<List<Object>> jsCalls = new ArrayList<>();
    public final ReactApplicationContext context;

    public RNBridge(Context app) {
        context = new ReactApplicationContext(app);
        context.initializeWithInstance(proxy(CatalystInstance.class));
    }

    @SuppressWarnings("unchecked")
    private <T> T proxy(final Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object self, Method method, Object[] args) {
                Class<?> r = method.getReturnType();
                if (JavaScriptModule.class.isAssignableFrom(type)) {
                    List<Object> call = new ArrayList<>();
                    call.add(method.getName());
                    call.addAll(Arrays.asList(args == null ? new Object[0] : args));
                    jsCalls.add(call);
                } else if (method.getName().equals("getJSModule")) {
                    return proxy((Class<?>) args[0]);
                } else if (method.getName().equals("runOnQueue")) {
                    ((Runnable) args[0]).run();
                } else if (r.isInterface()) {
                    return proxy(r);
                } else if (r == boolean.class) {
                    return method.getName().equals("isOnThread");
                }
                return null;
            }
        });
    }

    /** CatalystInstance names NativeArray, whose class start would load the JNI library. */
    @Implements(className = "com.facebook.react.bridge.NativeArray")
    public static class NoJniArray {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Implements(Arguments.class)
    public static class JavaMaps {
        @Implementation
        public static WritableMap createMap() {
            return new JavaOnlyMap();
        }

        @Implementation
        public static WritableArray createArray() {
            return new JavaOnlyArray();
        }
    }
}
