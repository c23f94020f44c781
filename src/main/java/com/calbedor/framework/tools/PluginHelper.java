package com.calbedor.framework.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

/**
 * Reaches plugin components from the host. Plugin providers are declared by the host (its
 * ProviderProxy stubs), so the host's resolver serves their URIs.
 */
public class PluginHelper {
    public static ContentResolver getContentResolver(Context context, Uri uri) {
        return context.getApplicationContext() != null
                ? context.getApplicationContext().getContentResolver() : context.getContentResolver();
    }

    /**
     * The URI through which a plugin's provider is reached from the host. The host declares the
     * plugin providers under their own authorities, so the URI stays as it is.
     */
    public static Uri replacePluginUri(Context context, Uri uri) {
        return uri;
    }
}
