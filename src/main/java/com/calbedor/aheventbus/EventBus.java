package com.calbedor.aheventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's event bus: objects register their {@link Subscribe} methods, and each posted event goes
 * to every registered method whose parameter type accepts it.
 */
public class EventBus {

    private static final String TAG = "EventBus";
    private static volatile EventBus sDefault;

    private final Map<Object, List<Method>> mSubscribers = new LinkedHashMap<>();
    private final Map<Class<?>, Object> mStickyEvents = new ConcurrentHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    protected EventBus() {
    }

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBus.class) {
                if (sDefault == null) {
                    sDefault = new EventBus();
                }
            }
        }
        return sDefault;
    }

    public void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class) && m.getParameterTypes().length == 1
                        && Modifier.isPublic(m.getModifiers()) && !Modifier.isStatic(m.getModifiers())) {
                    methods.add(m);
                }
            }
        }
        if (methods.isEmpty()) {
            throw new IllegalArgumentException(subscriber.getClass() + " has no public @Subscribe methods");
        }
        synchronized (this) {
            if (mSubscribers.containsKey(subscriber)) {
                throw new IllegalStateException(subscriber.getClass() + " is already registered");
            }
            mSubscribers.put(subscriber, methods);
        }
        for (Method m : methods) {
            if (m.getAnnotation(Subscribe.class).sticky()) {
                for (Object event : mStickyEvents.values()) {
                    if (m.getParameterTypes()[0].isInstance(event)) {
                        deliver(subscriber, m, event);
                    }
                }
            }
        }
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return mSubscribers.containsKey(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    public void post(Object event) {
        List<Object> targets = new ArrayList<>();
        List<Method> methods = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Object, List<Method>> entry : mSubscribers.entrySet()) {
                for (Method m : entry.getValue()) {
                    if (m.getParameterTypes()[0].isInstance(event)) {
                        targets.add(entry.getKey());
                        methods.add(m);
                    }
                }
            }
        }
        for (int i = 0; i < targets.size(); i++) {
            deliver(targets.get(i), methods.get(i), event);
        }
    }

    /**
     * Posts the event and keeps it as the last one of its type for sticky subscribers registered later.
     */
    public void postSticky(Object event) {
        mStickyEvents.put(event.getClass(), event);
        post(event);
    }

    private void deliver(final Object subscriber, final Method method, final Object event) {
        ThreadMode mode = method.getAnnotation(Subscribe.class).threadMode();
        if (mode == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isRegistered(subscriber)) {
                        invoke(subscriber, method, event);
                    }
                }
            });
        } else {
            invoke(subscriber, method, event);
        }
    }

    private void invoke(Object subscriber, Method method, Object event) {
        try {
            method.setAccessible(true);
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "subscriber " + method + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "cannot call " + method, e);
        }
    }
}
