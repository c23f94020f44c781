package com.calbedor.framework.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds the views plugins offer under a route ("host/path" of an inside-scheme URL). A plugin
 * registers its view classes when it loads; a route nobody registered cannot be built.
 */
public class PluginViewFactory {
    private static final Map<String, Class<? extends View>> sViews = new ConcurrentHashMap<>();

    public static void registerView(String route, Class<? extends View> viewClass) {
        sViews.put(route, viewClass);
    }

    static String route(Uri uri) {
        String path = uri.getPath() == null ? "" : uri.getPath();
        return uri.getHost() + path;
    }

    /**
     * @throws IllegalArgumentException when no view is registered for the intent's route
     * @throws ReflectiveOperationException when the view cannot be built with a Context
     */
    public static View loadView(Context context, Intent intent) throws Exception {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null) {
            throw new IllegalArgumentException("no route");
        }
        Class<? extends View> viewClass = sViews.get(route(uri));
        if (viewClass == null) {
            throw new IllegalArgumentException("no plugin view for " + uri);
        }
        return viewClass.getConstructor(Context.class).newInstance(context);
    }
}
