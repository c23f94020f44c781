package com.calbedor.mainlib.business.reactnative.view;

import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * For tests of app code that builds RN's JNI-backed WritableNativeMap/WritableNativeArray itself:
 * shadows that keep their entries in Java instead of the native library the JVM cannot load.
 */
public final class JavaNativeCollections {
    private JavaNativeCollections() {
    }


    @Implements(className = "com.facebook.react.bridge.NativeMap")
    public static class NativeMapClass {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Implements(className = "com.facebook.react.bridge.ReadableNativeMap")
    public static class ReadableMap {
        final Map<String, Object> entries = new HashMap<>();

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        public boolean hasKey(String name) {
            return entries.containsKey(name);
        }

        @Implementation
        public String getString(String name) {
            return (String) entries.get(name);
        }
    }

    @Implements(className = "com.facebook.react.bridge.WritableNativeMap")
    public static class WritableNativeMap extends ReadableMap {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected void __constructor__() {
        }

        @Implementation
        public void putString(String key, String value) {
            entries.put(key, value);
        }
    }

    @Implements(className = "com.facebook.react.bridge.ReadableNativeArray")
    public static class ReadableArray {
        final List<Object> items = new ArrayList<>();

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        public int size() {
            return items.size();
        }

        @Implementation
        public ReadableNativeMap getMap(int index) {
            return (ReadableNativeMap) items.get(index);
        }
    }

    @Implements(className = "com.facebook.react.bridge.WritableNativeArray")
    public static class WritableNativeArray extends ReadableArray {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected void __constructor__() {
        }

        @Implementation
        public void pushMap(WritableMap map) {
            items.add(map);
        }
    }
}
