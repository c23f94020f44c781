package com.calbedor.channeltool;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the channels the APK was stamped with: an empty entry "META-INF/<key>_<value>" per key.
 */
public class ChannelHelper {
    /**
     * The value of each key in order; "" for a key the APK does not carry or when the APK cannot
     * be read.
     */
    public static String[] getChannels(Context context, String... keys) {
        String[] values = new String[keys.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = "";
        }
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return values;
        }
        try (ZipFile zip = new ZipFile(apk)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (!name.startsWith("META-INF/")) {
                    continue;
                }
                String file = name.substring("META-INF/".length());
                for (int i = 0; i < keys.length; i++) {
                    String prefix = keys[i] + "_";
                    if (values[i].isEmpty() && file.startsWith(prefix) && file.length() > prefix.length()) {
                        values[i] = file.substring(prefix.length());
                    }
                }
            }
        } catch (IOException ignored) {
        }
        return values;
    }
}
