/*
 * Stand-in for Tinker's com.tencent.tinker.lib.tinker.TinkerApplicationHelper (hot-fix framework,
 * not served here): reads the loaded patch's resource and library paths from the loader's result
 * intent. With no patch loaded (no result intent, or none of these extras) both are null.
 */
package com.tencent.tinker.lib.tinker;

import android.content.Intent;

import com.tencent.tinker.entry.ApplicationLike;

import java.util.List;

public class TinkerApplicationHelper {
    public static final String INTENT_PATCH_RESOURCE_PATH = "intent_patch_resource_path";
    public static final String INTENT_PATCH_LIBS_PATHS = "intent_patch_libs_paths";

    public static String getPatchResPath(ApplicationLike applicationLike) {
        Intent intent = applicationLike == null ? null : applicationLike.getTinkerResultIntent();
        return intent == null ? null : intent.getStringExtra(INTENT_PATCH_RESOURCE_PATH);
    }

    public static List<String> getPatchLibsPaths(ApplicationLike applicationLike) {
        Intent intent = applicationLike == null ? null : applicationLike.getTinkerResultIntent();
        if (intent == null) {
            return null;
        }
        return intent.getStringArrayListExtra(INTENT_PATCH_LIBS_PATHS);
    }
}
